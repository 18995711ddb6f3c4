/*
 * Fetches one page of the user's guidance messages and hands them to an UpdateUi callback as a
 * list of LeadMsg objects. The constructor turns the user, session and paging values into a
 * request body and resets two shared GlobalInfo flags. doInBackground submits an HttpTask to a
 * TaskExecutor and polls until one of three things happens: the listener stores a reply, the wait
 * runs out, or the shared flag is cleared. onPostExecute then runs on the UI thread, decodes the
 * reply, copies each entry's fields according to its msgType and calls back. GlobalInfo.HttpThread
 * works as a cancel switch: while it is false nothing is handled. GlobalInfo.msgDataLoad tells the
 * list whether another page can be loaded.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.LeadMsg;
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

public class GetGuidanceAsync extends AsyncTask<Integer, Integer, String>{

    public String api_intf = "/user/guidance";
    /**
     * Built once, when the instance is created, from GlobalInfo.base_url as it is at that moment;
     * assigning api_intf later does not change the address that is requested.
     */
    private String url = GlobalInfo.base_url+api_intf;
    private String content = "";
    private String currentTimestamp ="";
    private boolean tag = false;
    /**
     * Reply slot that the NetReturnListener fills and the polling loop in doInBackground reads;
     * volatile makes a write from another thread visible to that loop.
     */
    private volatile String str = null;
    private Context context;

    private UpdateUi updateUi;




    /**
     * http请求
     */
    public GetGuidanceAsync(String userId, String userSessionId, String pageNumber,String pageSize, Context context,UpdateUi cb){

        updateUi = cb;
        // GlobalInfo.HttpThread is shared by the request tasks, so creating this task re-enables
        // handling for any that are still waiting, and clearing it elsewhere cancels this one.
        GlobalInfo.HttpThread = true;
        this.context = context;
        // Each request starts by assuming more pages exist; onPostExecute clears the flag when a
        // page comes back short or empty.
        GlobalInfo.msgDataLoad = true;		//设置加载更多有数据
        str = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", userId);
            jo.put("userSessionId", userSessionId);
            jo.put("pageNumber", pageNumber);
            jo.put("pageSize",pageSize);
            // If a put throws, the exception is only printed and content keeps its initial empty
            // string, which doInBackground still sends.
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
        // Minutes, seconds and milliseconds of the current time: 12:34:56.789 gives "3456789". The
        // value is passed to HttpTask along with the request.
        currentTimestamp = dateFormater.format(new Date());

        /**
         * 使用线程池执行Http任务
         */
        TaskExecutor taskExecutor = new TaskExecutor(context);
        // After construction, the listener is the only code that writes str; the loop below waits
        // on that write.
        taskExecutor.execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {

            @Override
            public void netReturn(String good) {
                str = good;
            }
        },0));

        int num = 0;

        // Waits at most 60 sleeps of 500 ms, about 30 seconds, then returns null. An interrupted
        // sleep does not increment num, so interruptions lengthen the wait instead of ending it.
        while(str==null&&(num<60)){
            if(GlobalInfo.HttpThread){
                try {
                    Thread.sleep(500);
                    num++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // A cleared GlobalInfo.HttpThread ends the wait at once; onPostExecute then checks
                // the same flag and skips all handling.
                break;
            }
        }

        return str;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onPostExecute(String str) {
        // When the shared flag has been cleared, this request produces no callback, toast or
        // dialog.
        if(GlobalInfo.HttpThread){
            // A reply of "1", the empty string, or null when no reply arrived within the wait
            // counts as a network failure and goes to the toast branch.
            if(!("1".equals(str))&&(str!=null)&&(!"".equals(str))){
                try {

                    // Utils.ReturnNetJson turns the raw reply into JSON text; any decoding or
                    // parsing error lands in the catch below.
                    String data = Utils.ReturnNetJson(str);
                    JSONObject lastData = new JSONObject(data);
                    String respCode = lastData.optString("respCode");			//获取处理结果

                    String respDesc = lastData.optString("respDesc");			//结果描述
                    String msgExt = lastData.optString("msgExt");				//预留字段



                    // Only respCode "0000" counts as success; any other code is shown to the user
                    // as code|description.
                    if(("0000").equals(respCode)){
                        String da = lastData.optString("data");						//数据内容
                        Utils.Log("SeachMessageAsync da = "+da);
                        if(!Utils.strNullMeans(da)){
                            JSONObject jo = new JSONObject(da);
                            JSONArray ja = jo.optJSONArray("leadMsgList");
                            if(ja!=null&&ja.length()>0){
                                // A page shorter than 10 entries is taken as the last one: 7
                                // entries clear msgDataLoad, while exactly 10 leave it true so the
                                // caller may request the next page.
                                if(ja.length()<10){
                                    GlobalInfo.msgDataLoad = false;	//一次查询返回小于10条，说明没数据了
                                }
                                List<LeadMsg> lstlm = new ArrayList<>();
                                for(int i=0;i<ja.length();i++){
                                    JSONObject o = ja.optJSONObject(i);//只解析对象，其余的忽略
                                    if(o!=null){
                                        LeadMsg lm = null;
                                        String id = o.optString("id");							//消息ID
                                        String isRead = o.optString("isRead");
                                        // If an entry lacks a content object, con_jo is null and
                                        // the next line throws; the catch then drops the whole
                                        // page and the caller receives null.
                                        JSONObject con_jo = o.optJSONObject("content");
                                        int msgType = con_jo.optInt("msgType");						//消息类型
                                        String receiveTime = con_jo.optString("receiveTime");		//接收时间
                                        String actionTime = con_jo.optString("actionTime");			//就诊时间
                                        int diagnosisRecordId = con_jo.optInt("diagnosisRecordId");	//挂号ID
                                        String office = con_jo.optString("office");					//科室名称
                                        String doctor = con_jo.optString("doctor");					//医生姓名
                                        String msg = con_jo.optString("msg");						//咨询信息
                                        String officeLocation = con_jo.optString("officeLocation");	//位置
                                        String name = con_jo.optString("name");						//患者姓名
                                        String money = con_jo.optString("money");					//费用
                                        int hisId = con_jo.optInt("hisId");							//账单ID
                                        String detail = con_jo.optString("detail");					//账单详情
                                        // This local shadows the request-body field named content
                                        // for the rest of the loop body.
                                        String content = con_jo.optString("content");				//消息内容
                                        String type = con_jo.optString("type");						//账单类型
                                        String moneyType = con_jo.optString("类型");					//费用类型
                                        lm = new LeadMsg();
                                        lm.setId(id);
                                        lm.setIsRead(isRead);
                                        lm.setMsgType(msgType);
                                        lm.setReceiveTime(receiveTime);
                                        lm.setName(name);
                                        // msgType selects which content fields are copied. A
                                        // missing msgType reads as 0 through optInt and matches no
                                        // case, so such an entry keeps only id, isRead, msgType,
                                        // receiveTime and name.
                                        switch (msgType) {
                                            case -1:
                                                lm.setDiagnosisRecordId(diagnosisRecordId);
                                                lm.setOffice(office);
                                                lm.setDoctor(doctor);
                                                lm.setMoney(money);
                                                lm.setActionTime(actionTime);
                                                break;
                                            case 1:
                                                lm.setDiagnosisRecordId(diagnosisRecordId);
                                                lm.setOffice(office);
                                                lm.setDoctor(doctor);
                                                lm.setMsg(msg);
                                                lm.setActionTime(actionTime);
                                                lm.setOfficeLocation(officeLocation);
                                                break;
                                            case 2:
                                                lm.setOffice(office);
                                                lm.setMoney(money);
                                                lm.setType(type);
                                                lm.setDoctor(doctor);
                                                break;
                                            case 3:
                                                lm.setHisId(hisId);
                                                lm.setDetail(detail);
                                                lm.setActionTime(actionTime);
                                                break;
                                            case 4:
                                                lm.setOffice(office);
                                                lm.setMoney(money);
                                                lm.setMoneyType(moneyType);
                                                break;
                                            case 5:
                                                lm.setMoney(money);
                                                lm.setActionTime(actionTime);
                                                break;
                                            // Types 6 and 7 share one field set.
                                            case 6:
                                            case 7:
                                                lm.setHisId(hisId);
                                                lm.setContent(content);
                                                lm.setActionTime(actionTime);
                                                break;
                                            case 8:
                                                lm.setOffice(office);
                                                lm.setContent(content);
                                                break;
                                            case 9:
                                                lm.setOffice(office);
                                                lm.setDoctor(doctor);
                                                lm.setActionTime(actionTime);
                                                break;
                                        }
                                        lstlm.add(lm);
                                    }
                                }
                                updateUi.updateUI(lstlm);
                                return;
                            } else {
                                //没数据了
                                GlobalInfo.msgDataLoad = false;	//设置加载更多没有数据
                            }
                        } else {
                            // A success code with an empty data field passes null to the callback,
                            // then reports a data error.
                            updateUi.updateUI(null);
                            Utils.ShowPromptDialog(
                                    context,
                                    1,
                                    "提示",
                                    "数据错误！",
                                    "确定"
                            );
                            return;
                        }

                    } else {
                        //错误
                        updateUi.updateUI(null);
                        Utils.ShowPromptDialog(
                                context,
                                1,
                                "提示",
                                respCode+"|"+respDesc,
                                "确定"
                        );
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every path that did not return reaches this call, such as an empty page or a
                // parse error. Branches that already called updateUI(null) return first, so the
                // caller receives null once per request.
                updateUi.updateUI(null);
            } else {
                // On network failure the user sees a retry hint and the caller receives null.
                Utils.Toast(context, "网络异常，点击重新加载");
                updateUi.updateUI(null);
            }
        }
    }
}
