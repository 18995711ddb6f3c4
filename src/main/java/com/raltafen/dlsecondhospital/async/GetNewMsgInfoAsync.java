/*
 * Asks the server for the newest system and personal message summary and passes it to an UpdateUi
 * callback as a LastMsgData object. The constructor builds a request body from the user and
 * session ids and re-arms the shared GlobalInfo.HttpThread flag. doInBackground submits an
 * HttpTask and polls until the listener stores the reply, and onPostExecute decodes it on the UI
 * thread. The callback is invoked only when the reply carries respCode "0000" and a non-empty data
 * field. Every other outcome shows a prompt or toast without calling back, and a cleared flag
 * skips handling altogether.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.LastMsgData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewMsgInfoAsync extends AsyncTask<Integer, Integer, String>{

    public String api_intf = "/user/newInfo";
    private String url = GlobalInfo.base_url+api_intf;
    private String content = "";
    private String currentTimestamp ="";
    private boolean tag = false;
    /**
     * Written by the NetReturnListener and polled by doInBackground; volatile makes a write made
     * from another thread visible to the loop.
     */
    private volatile String str = null;
    private Context context;

    private UpdateUi updateUi;




    /**
     * http请求
     */
    public GetNewMsgInfoAsync(String userId, String userSessionId, Context context,UpdateUi cb){

        updateUi = cb;
        // Shared with the other request tasks: clearing it elsewhere ends this task's wait and
        // suppresses its result handling.
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", userId);
            jo.put("userSessionId", userSessionId);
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
        // Minutes, seconds and milliseconds of now: 10:00:07.250 gives "0007250", which is passed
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

        // Waits up to 60 sleeps of 500 ms, about 30 seconds, and returns null on timeout, which
        // onPostExecute treats as a network failure.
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
    }

    protected void onPostExecute(String str) {
        if(GlobalInfo.HttpThread){
            // Replies of "1", null or the empty string go to the retry toast.
            if(!("1".equals(str))&&(str!=null)&&(!"".equals(str))){
                try {

                    String data = Utils.ReturnNetJson(str);
                    JSONObject lastData = new JSONObject(data);
                    String respCode = lastData.optString("respCode");			//获取处理结果

                    String respDesc = lastData.optString("respDesc");			//结果描述
                    String msgExt = lastData.optString("msgExt");				//预留字段



                    // Only "0000" is success; other codes are shown as code|description.
                    if(("0000").equals(respCode)){
                        String da = lastData.optString("data");						//数据内容
                        Utils.Log("GetNewMsgInfoAsync da = "+da);
                        if(!Utils.strNullMeans(da)){
                            JSONObject jo = new JSONObject(da);
                            //系统消息和个人消息实体为LastMsgData
                            String lastSysMsgTitle = jo.optString("lastSysMsgTitle");	//系统消息标题
                            // optString returns an empty string for a missing key, so absent
                            // titles, dates or has-flags reach LastMsgData as "" rather than null;
                            // the values are copied as text without checks.
                            String lastSysMsgDate = jo.optString("lastSysMsgDate");
                            String lastPerMsgTitle = jo.optString("lastPerMsgTitle");
                            String lastPerMsgDate = jo.optString("lastPerMsgDate");
                            String hasPerMsg = jo.optString("hasPerMsg");
                            String hasSysMsg = jo.optString("hasSysMsg");
                            /*设置对应值*/
                            LastMsgData lmd = new LastMsgData();
                            lmd.setLastSysMsgTitle(lastSysMsgTitle);
                            lmd.setLastSysMsgDate(lastSysMsgDate);
                            lmd.setLastPerMsgTitle(lastPerMsgTitle);
                            lmd.setLastPerMsgDate(lastPerMsgDate);
                            lmd.setHasPerMsg(hasPerMsg);
                            lmd.setHasSysMsg(hasSysMsg);

                            // This is the only callback in the task.
                            updateUi.updateUI(lmd);
                        } else {
                            // Success with empty data shows a data error and leaves the UI without
                            // an update.
                            Utils.ShowPromptDialog(
                                    context,
                                    1,
                                    "提示",
                                    "数据错误！",
                                    "确定"
                            );
                        }

                    } else {
                        //错误
                        Utils.ShowPromptDialog(
                                context,
                                1,
                                "提示",
                                respCode+"|"+respDesc,
                                "确定"
                        );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Decoding and parsing failures show the same data error prompt.
                    Utils.ShowPromptDialog(
                            context,
                            1,
                            "提示",
                            "数据错误！",
                            "确定"
                    );
                }
            } else {
                Utils.Toast(context, "网络异常，点击重新加载");
            }
        }
    }
}
