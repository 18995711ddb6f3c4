/*
 * Fetches the list of secret questions with an empty JSON request. It stores the resulting
 * QuestionData list in GlobalInfo.questionList and passes the same list to an UpdateUi callback.
 * The constructor builds the body and sets the shared GlobalInfo.HttpThread flag, and the tag
 * argument decides whether a progress dialog is shown and later closed. doInBackground starts an
 * HttpTask through TaskExecutor and polls the response field that its listener fills.
 * onPostExecute reports network failures with a toast and non-success codes with a prompt dialog,
 * and only prints parse errors.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.QuestionData;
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
import org.json.JSONObject;

public class GetQuestionAsync extends AsyncTask<Integer, Integer, String> {
    public String api_intf = "/user/seachQuestion";
    private String url = GlobalInfo.base_url + api_intf;
    private String content = "";
    private String currentTimestamp = "";

    private Context context;
    private boolean tag = false;

    /**
     * volatile makes the listener's write visible to the polling loop running on the background
     * thread.
     */
    private volatile String response = null;// 获取的信息

    private UpdateUi updateUi;

    public GetQuestionAsync(Context context, boolean tag, UpdateUi updateUi) {
        this.updateUi = updateUi;
        GlobalInfo.HttpThread = true;
        this.context = context;
        // The same flag controls both showing the dialog in onPreExecute and closing it in
        // onPostExecute, so the two stay paired.
        this.tag = tag;
        response = null;
        // Post请求的参数
        try {
            JSONObject loginObject = new JSONObject();
            // The request carries no parameters, only what Utils.SendNetJson adds around an empty
            // object.
            content = Utils.SendNetJson(loginObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String doInBackground(Integer... params) {
        // 开始联网获取信息
        SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        // "mmssSSS" keeps minutes, seconds and milliseconds. At 10:34:56.789 this is "3456789".
        currentTimestamp = dateFormater.format(new Date());
        new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
            @Override
            public void netReturn(String msg) {
                response = msg;
            }
        }, 0));
        int num = 0;
        // Polls every 500 ms up to 60 times, about 30 seconds, and stops early if
        // GlobalInfo.HttpThread is cleared. A timeout returns null.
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
        if (tag) {
            Utils.closePromptDialog();
        }
        if (GlobalInfo.HttpThread) {
            // "1", null and "" are all treated as a network failure.
            if ("1".equals(result) || result == null || "".equals(result)) {
                Utils.Toast(context, "网络异常，点击重新加载");
            } else {
                try {
                    String json = Utils.ReturnNetJson(result);
                    JSONObject json1 = new JSONObject(json);
                    String respCode = json1.optString("respCode");
                    String respDesc = json1.optString("respDesc");
                    json1.optString("msgExt");
                    // "0000" is the only success code. Anything else is shown as code|description.
                    if ("0000".equals(respCode)) {
                        String da = json1.optString("data");
                        Utils.Log("GetQuestionAsync da = " + da);
                        if (!Utils.strNullMeans(da)) {
                            JSONObject data = new JSONObject(da);
                            List<QuestionData> quesList = new ArrayList<QuestionData>();
                            JSONArray quesArray = data.optJSONArray("questionList");
                            // Each entry gives one QuestionData with its id, text and type.
                            // optString fills missing keys with "".
                            for (int i = 0; i < quesArray.length(); i++) {
                                QuestionData question = new QuestionData();
                                question.setSecretQuestionId(quesArray.getJSONObject(i).optString("secretQuestionId"));
                                question.setSecretQuestion(quesArray.getJSONObject(i).optString("secretQuestion"));
                                question.setSecretQuestionType(quesArray.getJSONObject(i).optString("secretQuestionType"));
                                quesList.add(question);
                            }
                            // The global list is replaced before the callback runs, so the
                            // callback sees the same list either way.
                            GlobalInfo.questionList = quesList;
                            updateUi.updateUI(quesList);
                        } else {
                            Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
                        }
                    } else {
                        Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
                    }
                } catch (Exception e) {
                    // Exceptions are only printed. No dialog is shown and updateUI is not called,
                    // so the screen keeps its previous state.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (tag) {
            Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
        }
    }

}
