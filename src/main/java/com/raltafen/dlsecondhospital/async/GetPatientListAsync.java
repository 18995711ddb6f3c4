/*
 * Loads the signed-in user's patient list and stores it, with the default patient, own patient and
 * HIS ids, in GlobalInfo.userInfo. The constructor builds the request body and sets the shared
 * GlobalInfo.HttpThread flag. doInBackground starts an HttpTask through TaskExecutor, whose
 * listener writes the reply into response, and polls that field until it is set. onPostExecute
 * parses the reply, fills the shared user info and then calls updateUI with an empty string, so
 * the callback has to read the new state from GlobalInfo rather than from its argument. Network
 * failures show a toast, and server or parse errors show a prompt dialog.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.PatientInfo;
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

public class GetPatientListAsync extends AsyncTask<Integer, Integer, String> {
    public String api_intf = "/user/patientList";
    /**
     * Concatenated when the object is created, so changing api_intf afterwards does not change the
     * request URL.
     */
    private String url = GlobalInfo.base_url + api_intf;
    private String content = "";
    private String currentTimestamp = "";
    private Context context;
    private boolean tag = false;

    private boolean showDialog = true;

    private String response = null;// 获取的信息

    private UpdateUi updateUi;

    public GetPatientListAsync(boolean showDialog, String userId, String userSessionId, Context context, UpdateUi updateUi) {
        this.updateUi = updateUi;
        // onPostExecute does nothing with the reply unless this shared flag is still true.
        GlobalInfo.HttpThread = true;
        this.context = context;
        this.response = null;
        this.showDialog = showDialog;
        // Post请求的参数
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSessionId);
            // If a put throws, content stays "" and the request is still sent with an empty body.
            content = Utils.SendNetJson(loginObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        // 开始联网获取信息
        SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        // "mmssSSS" keeps only minutes, seconds and milliseconds. At 10:34:56.789 this gives
        // "3456789", which is passed to HttpTask with the request.
        currentTimestamp = dateFormater.format(new Date());
        // The listener runs whenever HttpTask finishes, and its only effect is to store the reply
        // in response for the loop below.
        new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
            @Override
            public void netReturn(String msg) {
                response = msg;
            }
        }, 0));
        // The loop polls every 500 ms up to 60 times, about 30 seconds, and stops early if
        // GlobalInfo.HttpThread is cleared. A timeout returns null. An interrupt skips the
        // increment, so it lengthens the wait.
        int num = 0;
        while (response == null) {
            if (num >= 60 || !GlobalInfo.HttpThread) break;

            try {
                Thread.sleep(500);
                num++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        if (showDialog) {
            Utils.closePromptDialog();
        }
        if (GlobalInfo.HttpThread) {
            // "1", null and "" are all treated as a network failure.
            if ("1".equals(result) || result == null || "".equals(result)) {
                Utils.Toast(context, "网络异常，点击重新加载");
            } else {
                try {
                    // Utils.ReturnNetJson turns the raw reply into JSON text before it is parsed
                    // here.
                    String json = Utils.ReturnNetJson(result);
                    JSONObject json1 = new JSONObject(json);
                    String respCode = json1.optString("respCode");
                    String respDesc = json1.optString("respDesc");
                    json1.optString("msgExt");
                    // Only "0000" counts as success. Any other code is shown to the user as
                    // code|description.
                    if ("0000".equals(respCode)) {
                        String da = json1.optString("data");
                        Utils.Log("GetPatientListAsync da = " + da);
                        if (!Utils.strNullMeans(da)) {
                            JSONObject data = new JSONObject(da);
                            JSONArray userArray = data.optJSONArray("patientList");
                            // A missing patientList leaves the previous list and IDs in
                            // GlobalInfo.userInfo unchanged, yet updateUi is still called.
                            if (userArray != null) {
                                // optString turns missing keys into "". The yibaoCard and
                                // healthCard keys fill the card-number fields.
                                if (userArray.length() > 0) {
                                    List<PatientInfo> patientList = new ArrayList<PatientInfo>();
                                    for (int i = 0; i < userArray.length(); i++) {
                                        PatientInfo patient = new PatientInfo();
                                        JSONObject joUser = userArray.getJSONObject(i);
                                        patient.setId(joUser.optString("id"));
                                        patient.setName(joUser.optString("name"));
                                        patient.setGender(joUser.optString("gender"));
                                        patient.setIdCard(joUser.optString("idCard"));
                                        patient.setMobile(joUser.optString("mobile"));
                                        patient.setAge(joUser.optString("age"));
                                        patient.setHisId(joUser.optString("hisId"));
                                        patient.setAllowOrderFood(joUser.optString("allowOrderFood"));
                                        patient.seteDCode(joUser.optString("eDCode"));
                                        patient.setDefaultCardId(joUser.optString("defaultCardId"));
                                        patient.setIsRealname(joUser.optString("isRealname"));
                                        patient.setRelationShip(joUser.optString("relationShip"));
                                        patient.setYibaoCardNo(joUser.optString("yibaoCard"));
                                        patient.setHealthCardNo(joUser.optString("healthCard"));
                                        patientList.add(patient);
                                    }
                                    // The shared list is replaced as a whole, not merged.
                                    GlobalInfo.userInfo.setPatientList(patientList);
                                    String defaultPatientId = data.optString("defaultPatientId");
                                    String myPatientId = data.optString("myPatientId");
                                    String myHisId = data.optString("myHisId");

                                    GlobalInfo.userInfo.setDefaultPatientId(defaultPatientId);
                                    GlobalInfo.userInfo.setMyPatientId(myPatientId);
                                    GlobalInfo.userInfo.setMyHisId(myHisId);
                                } else {
                                    GlobalInfo.userInfo.setPatientList(new ArrayList<PatientInfo>());
                                    GlobalInfo.userInfo.setDefaultPatientId(data.optString("defaultPatientId"));
                                    GlobalInfo.userInfo.setMyPatientId(data.optString("myPatientId"));
                                    GlobalInfo.userInfo.setMyHisId(data.optString("myHisId"));
                                }
                            }
                            // Called whenever data is non-empty, including when patientList is
                            // absent.
                            updateUi.updateUI("");
                        } else {
                            Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
                        }
                    } else {
                        Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
                    }
                } catch (Exception e) {
                    // Any parse or callback exception ends in the same data-error dialog as an
                    // empty data field.
                    e.printStackTrace();
                    Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
                }
            }
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
        }
    }

}
