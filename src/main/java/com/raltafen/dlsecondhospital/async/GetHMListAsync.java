/*
 * Requests the expert slot list for one internal id and date and passes the offices that have a
 * non-empty hm value to an UpdateUi callback as OfficeInfo objects. The constructor builds the
 * request body and re-arms the shared GlobalInfo.HttpThread flag. doInBackground submits an
 * HttpTask and polls for the listener's reply, and onPostExecute parses it on the UI thread. A
 * prompt dialog opened in onPreExecute is closed at the start of onPostExecute, before the flag
 * check. The callback is invoked only with a non-empty list; every other outcome ends in a prompt
 * or toast, or in nothing when the flag was cleared.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.OfficeInfo;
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

public class GetHMListAsync extends AsyncTask<Integer, Integer, String>{

    public String api_intf = "/user/expertHMList";
    private String url = GlobalInfo.base_url+api_intf;
    private String content = "";
    private String currentTimestamp ="";
    private boolean tag = false;
    private String str = null;
    private Context context;

    private UpdateUi updateUi;



    /**
     * http请求
     */
    public GetHMListAsync(String userId, String userSessionId, String internalId,String date, Context context,UpdateUi cb){

        updateUi = cb;
        // Re-enables the cancel flag shared with the other request tasks; clearing it later stops
        // the wait and all result handling.
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", userId);
            jo.put("userSessionId", userSessionId);
            jo.put("internalId", internalId);
            jo.put("date",date);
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
        // Minutes, seconds and milliseconds of now: 08:05:03.042 gives "0503042", which is handed
        // to HttpTask with the request.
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

        // At most 60 sleeps of 500 ms, about 30 seconds, before returning null; the loop also ends
        // when the shared flag is cleared.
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
        // A type 0 prompt with a cancel button stays up while the request runs; onPostExecute
        // closes it.
        Utils.ShowPromptDialog(context,
                0, "联网中...", "", "取消");
    }

    protected void onPostExecute(String str) {
        // Closed before the flag check so the prompt does not stay open when handling is skipped.
        Utils.closePromptDialog();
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
                        Utils.Log("GetHMListAsync da = "+da);
                        // Stays null when data is empty or hmList is missing or empty; both cases
                        // reach the same no-slots prompt as a list with no usable entries.
                        List<OfficeInfo> lst = null;
                        if(!Utils.strNullMeans(da)){
                            JSONObject jo = new JSONObject(da);
                            JSONArray ja = jo.optJSONArray("hmList");
                            if(ja!=null&&ja.length()>0){
                                lst = new ArrayList<>();
                                for(int i=0;i<ja.length();i++){
                                    JSONObject object = ja.optJSONObject(i);//只解析对象，其余的忽略
                                    if(object!=null){
                                        String hm = object.optString("hm");//是否可以约号
                                        // Entries whose hm Utils.strNullMeans flags are skipped:
                                        // of three offices where one has an empty hm, two reach
                                        // the list.
                                        if(!Utils.strNullMeans(hm)){
                                            OfficeInfo officeInfo = new OfficeInfo();
                                            String officeId = object.optString("officeId");//科室ID
                                            String officeName = object.optString("officeName");//科室名称
                                            officeInfo.setOfficeId(officeId);
                                            officeInfo.setHm(hm);
                                            officeInfo.setOfficeName(officeName);
                                            lst.add(officeInfo);
                                        }
                                    }
                                }
                            }
                        }
                        // The callback runs only here, with at least one office.
                        if(lst!=null&&lst.size()>0){
                            updateUi.updateUI(lst);
                        } else {
                            //没数据了
                            Utils.ShowPromptDialog(
                                    context,
                                    1,
                                    "提示",
                                    "暂无号源",
                                    "确定"
                            );
                        }

                    } else {
                        //错误
                        Utils.Log("respCode = "+respCode+"|"+"respDesc = "+respDesc);
                        // Code 1020 ends silently; 9999 shows the same no-slots prompt as an empty
                        // success, and other codes show code|description.
                        if(!"1020".equals(respCode)){
                            if("9999".equals(respCode)){
                                Utils.ShowPromptDialog(
                                        context,
                                        1,
                                        "提示",
                                        "暂无号源",
                                        "确定"
                                );
                            } else {
                                Utils.ShowPromptDialog(
                                        context,
                                        1,
                                        "提示",
                                        respCode+"|"+respDesc,
                                        "确定"
                                );
                            }
                        }
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A decoding or parsing failure shows a data error prompt and does not call
                    // back.
                    Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
                }
                return;
            } else {
                // A reply of "1", null or the empty string gets only a retry toast, with no
                // callback.
                Utils.Toast(context, "网络异常，点击重新加载");
                return;
            }
        }
    }
}
