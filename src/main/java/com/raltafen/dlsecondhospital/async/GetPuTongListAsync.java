/*
 * Fetches the general appointment schedule for one hospital, office and date, and passes the
 * daypart array to an UpdateUi callback. Unlike the other tasks, the reply is parsed in
 * doInBackground. There, officeLocation is copied onto the first daypart, and every daypart object
 * gets a "size" field holding the sum of its time spans' remainCount. Server errors are stored in
 * errorInfo for onPostExecute to show. onPostExecute reads the response field, not its argument,
 * to detect network failure, and otherwise calls updateUI with the array, which may be null. The
 * constructor sets the shared GlobalInfo.HttpThread flag, and the result is ignored if that flag
 * is cleared before the task ends.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPuTongListAsync extends AsyncTask<Integer, Integer, JSONArray> {
    public String api_intf = "/user/generalHY";
    private String url = GlobalInfo.base_url + api_intf;

    private String content = "";
    private String currentTimestamp = "";

    private Context context;
    private boolean tag = false;

    private String response = null;//获取的信息
    private String errorInfo = null;

    private UpdateUi updateUi;

    /**
     * No dialog flag is taken, so the progress dialog is always shown and closed.
     */
    public GetPuTongListAsync(String userId, String userSessionId, String hospitalId, String officeId, String date, Context context, UpdateUi updateUi) {
        this.updateUi = updateUi;
        GlobalInfo.HttpThread = true;
        this.context = context;
        this.response = null;
        //Post请求的参数
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSessionId);
            loginObject.put("hospitalId", hospitalId);
            loginObject.put("officeId", officeId);
            loginObject.put("date", date);
            // Produced from the five fields by Utils.SendNetJson. If a put throws, content stays
            // "".
            content = Utils.SendNetJson(loginObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONArray doInBackground(Integer... params) {
        // Start time for the two elapsed-time log lines below.
        long nowTime = System.currentTimeMillis();
        //开始联网获取信息
        SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        currentTimestamp = dateFormater.format(new Date());
        new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
            @Override
            public void netReturn(String msg) {
                response = msg;
            }
        }, 0));
        int num = 0;
        // Same wait as the other tasks: up to 60 sleeps of 500 ms, about 30 seconds, or until
        // GlobalInfo.HttpThread is cleared.
        while (response == null) {
            if (num >= 60 || !GlobalInfo.HttpThread) break;

            try {
                Thread.sleep(500);
                num++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.e("Time", "net===" + (System.currentTimeMillis() - nowTime));
        JSONArray daypartList = null;
        // Nothing to parse, so daypartList stays null, and onPostExecute detects this case from
        // the response field itself.
        if ("1".equals(response) || response == null || "".equals(response)) {

        } else {
            try {
                JSONObject json1 = Utils.ReturnNetJsonTwo(response);
                // Returns before errorInfo is set. The response is non-empty here, so
                // onPostExecute calls updateUI(null) without any error dialog.
                if (json1 == null) return null;
                String respCode = json1.optString("respCode");
                String respDesc = json1.optString("respDesc");
                json1.optString("msgExt");
                if ("0000".equals(respCode)) {
                    JSONObject data = json1.optJSONObject("data");
                    if (data != null) {
                        daypartList = data.optJSONArray("daypartList");
                        if (daypartList != null && daypartList.length() > 0) {
                            // Only element 0 carries officeLocation, so consumers have to read it
                            // from the first daypart.
                            daypartList.getJSONObject(0).put("officeLocation", data.optString("officeLocation"));
                            //增加号源总数
                            for (int i = 0; i < daypartList.length(); i++) {
                                JSONObject tempJSON = daypartList.optJSONObject(i);
                                int size = 0;
                                if (tempJSON != null) {
                                    JSONArray timeSpanList = tempJSON.optJSONArray("timeSpanList");
                                    if (timeSpanList != null && timeSpanList.length() > 0) {
                                        for (int j = 0; j < timeSpanList.length(); j++) {
                                            // optInt yields 0 when remainCount is missing or not
                                            // numeric.
                                            size = size + timeSpanList.optJSONObject(j).optInt("remainCount");
                                        }
                                    }
                                    tempJSON.put("size", size);
                                }
                            }
                        }
                    } else {
                        // A success code without a data object is reported as a data error, and
                        // the returned array stays null.
                        errorInfo = "数据错误！";
                    }
                } else {
                    errorInfo = respCode + "|" + respDesc;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("Time", "data===" + (System.currentTimeMillis() - nowTime));
        }
        return daypartList;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        Utils.closePromptDialog();
        if (GlobalInfo.HttpThread) {
            // The field is checked instead of result because a null result can also mean an empty
            // or failed parse.
            if ("1".equals(response) || response == null || "".equals(response)) {
                Utils.Toast(context, "网络异常，点击重新加载");
            } else {
                // The error dialog is shown first, and the callback below still runs with whatever
                // result there is, often null.
                if (!Utils.strNullMeans(errorInfo)) {
                    Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
                }
                if (updateUi != null) {
                    updateUi.updateUI(result);
                }
            }
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
    }


}
