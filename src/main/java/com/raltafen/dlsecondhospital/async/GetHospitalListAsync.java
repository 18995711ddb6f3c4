/*
 * Requests the hospital list that matches a keyword and use type and passes it to an UpdateUi
 * callback as HospitalInfo objects. The constructor builds the request body, records whether a
 * progress prompt should be shown and re-arms the shared GlobalInfo.HttpThread flag.
 * doInBackground submits an HttpTask and polls for the reply. onPostExecute closes the prompt and
 * parses the reply on the UI thread. While the flag is still set, each outcome ends in a callback
 * whenever updateUi is not null. Success passes a list, possibly empty; a data error, an error
 * code, a parse failure or a network failure passes null.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.HospitalInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHospitalListAsync extends AsyncTask<Integer, Integer, String>{

    public String api_intf = "/user/hospitalList";
    private String url = GlobalInfo.base_url+api_intf;
    private String content = "";
    private String currentTimestamp ="";
    private boolean tag = false;
    private String str = null;
    private Context context;

    private UpdateUi updateUi;

    /**
     * Controls both the opening of the prompt in onPreExecute and its closing in onPostExecute, so
     * the two stay paired.
     */
    private boolean showDialog = true;



    /**
     * http请求
     */
    public GetHospitalListAsync(boolean isshowDialog, String userId, String userSessionId,
                                String keyWord, String useType,
                                Context context, UpdateUi cb){
        updateUi = cb;
        // Shared cancel flag: set here, then checked by the wait loop and again before any result
        // handling.
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        this.showDialog = isshowDialog;
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", userId);
            jo.put("userSessionId", userSessionId);
            jo.put("keyWord", keyWord);
            jo.put("useType", useType);
            this.content = Utils.SendNetJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected String doInBackground(Integer... params) {
        /**
         * 生成任务时间戳
         */
        SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        // Minutes, seconds and milliseconds of now: 23:59:01.500 gives "5901500", which is sent
        // with the HttpTask.
        currentTimestamp = dateFormater.format(new Date());

        /**
         * 使用线程池执行Http任务
         */
        TaskExecutor taskExecutor = new TaskExecutor(context);
        taskExecutor.execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {

            @Override
            public void netReturn(String good) {
                str = good;
            }
        },0));

        int num = 0;

        // Up to 60 sleeps of 500 ms, about 30 seconds; an interrupted sleep is not counted, and a
        // cleared flag ends the wait early.
        while(str==null&&(num<60)){
            if(GlobalInfo.HttpThread){
                try {
                    Thread.sleep(500);
                    num++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return str;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if(showDialog){
            Utils.ShowPromptDialog(context,
                    0, "联网中...", "", "取消");
        }
    }

    protected void onPostExecute(String str) {
        // To the callback, null means failure, while an empty list means the server answered with
        // no hospitals.
        List<HospitalInfo> lst = null;
        if(showDialog){
            // Closed before the flag check so the prompt does not stay open when handling is
            // skipped.
            Utils.closePromptDialog();
        }
        if(GlobalInfo.HttpThread){
            if(!("1".equals(str))&&(str!=null)&&(!"".equals(str))){
                try {

                    String data = Utils.ReturnNetJson(str);
                    JSONObject lastData = new JSONObject(data);
                    String respCode = lastData.optString("respCode");			//获取处理结果

                    String respDesc = lastData.optString("respDesc");			//结果描述
                    String msgExt = lastData.optString("msgExt");				//预留字段



                    if(("0000").equals(respCode)){
                        String da = lastData.optString("data");					//数据内容 json格式
                        Utils.Log("GetHospitalListAsync da = "+da);
                        if(!Utils.strNullMeans(da)){
                            JSONObject jo = new JSONObject(da);
                            JSONArray ja = jo.optJSONArray("hospitalList");
                            // Created before the array check, so a success without hospitalList,
                            // or with an empty one, hands the caller an empty list rather than
                            // null.
                            lst = new ArrayList<>();
                            if(ja!=null&&ja.length()>0){
                                for(int i=0;i<ja.length();i++){
                                    HospitalInfo hospitalInfo = new HospitalInfo();
                                    // getJSONObject throws on a non-object element. The catch
                                    // below then passes null.
                                    JSONObject joUser = ja.getJSONObject(i);
                                    String hospitalId = joUser.optString("hospitalId");		//医院ID
                                    String hospitalName = joUser.optString("hospitalName");	//医院名称
                                    String hospitalLevel = joUser.optString("hospitalLevel");//医院级别
                                    String hospitalType = joUser.optString("hospitalType");	//医院类型
                                    String imageUrl = joUser.optString("imageUrl");	//医院图片地址
                                    String longitude = joUser.optString("longitude");	//经度
                                    String latitude = joUser.optString("latitude");	//纬度
                                    String easyHospitalName = joUser.optString("easyHospitalName");	//医院简称
                                    String branch = joUser.optString("branch");
                                    hospitalInfo.setHospitalId(hospitalId);
                                    hospitalInfo.setHospitalName(hospitalName);
                                    hospitalInfo.setHospitalLevel(hospitalLevel);
                                    hospitalInfo.setHospitalType(hospitalType);
                                    hospitalInfo.setImageUrl(imageUrl);
                                    hospitalInfo.setLongitude(longitude);
                                    hospitalInfo.setLatitude(latitude);
                                    hospitalInfo.setEasyHospitalName(easyHospitalName);
                                    hospitalInfo.setBranch(branch);
                                    lst.add(hospitalInfo);
                                }
                            }
                        } else {
                            // With empty data the prompt is shown and lst is still null, so the
                            // callback below receives null.
                            Utils.ShowPromptDialog(
                                    context,
                                    1,
                                    "提示",
                                    "数据错误！",
                                    "确定"
                            );
                        }
                        // A null updateUi is allowed; the request then only shows prompts.
                        if(updateUi!=null){
                            updateUi.updateUI(lst);
                        }

                    } else {
                        //错误
                        if(updateUi!=null){
                            // Error codes pass null first; 9999 and 1011 stay silent, and any
                            // other code is shown as code|description.
                            updateUi.updateUI(lst);
                        }
                        if(!"9999".equals(respCode) && !"1011".equals(respCode)){
                            Utils.ShowPromptDialog(
                                    context,
                                    1,
                                    "提示",
                                    respCode+"|"+respDesc,
                                    "确定"
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reset because the loop may have filled part of the list before the
                    // exception, so a partial list is not passed on.
                    lst = null;
                    if(updateUi!=null){
                        updateUi.updateUI(lst);
                    }
                }
            } else {
                // A reply of "1", null or the empty string gets a retry toast, and the callback
                // receives null because lst was never set.
                Utils.Toast(context, "网络异常，点击重新加载");
                if(updateUi!=null){
                    updateUi.updateUI(lst);
                }
            }
        }
    }
}
