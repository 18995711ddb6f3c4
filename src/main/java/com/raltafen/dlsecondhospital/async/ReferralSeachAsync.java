/*
 * Queries referral records for one patient card on a background thread and passes a list of
 * ReferralData to the UI callback. The constructor builds the request body once, with the business
 * parameters carried as Base64 JSON under reqJson. onPreExecute opens a progress dialog, and
 * doInBackground submits an HttpTask and polls the shared volatile str field until the listener
 * fills it. onPostExecute then closes the dialog and parses the reply. The static
 * GlobalInfo.HttpThread flag is raised in the constructor and checked both in the wait loop and
 * before any UI work, so clearing it elsewhere ends the wait and suppresses every result.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.ReferralData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.Base64;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊查询
 *
 */
public class ReferralSeachAsync extends AsyncTask<Integer, Integer, String> {
    public String api_intf = "/user/referralSeach";// 接口名
    private String url = GlobalInfo.base_url + api_intf;// 发送的路径
    private String content = "";
    private String currentTimestamp = "";// 请求任务标识
    private Context context;// 上下文对象
    private UpdateUi updateUi;// 请求完毕后设置UI的对象
    private boolean tag = false;
    /**
     * The NetReturnListener callback writes this field and the polling loop in doInBackground
     * reads it; volatile makes the callback's write visible to the polling thread. It stays null
     * until a reply arrives.
     */
    private volatile String str = null;

    /**
     * 构造方法，初始化接口请求参数
     *
     * @param userId       用户id
     * @param userSession  会话id
     * @param patCardNo    就诊卡号
     * @param context      上下文对象
     * @param updateClass  请求完毕后设置UI的对象
     */
    public ReferralSeachAsync(String userId, String userSession,
                              String patCardNo, Context context,
                              UpdateUi updateClass) {
        updateUi = updateClass;
        // Raised for every new request; the wait loop and onPostExecute both stop acting once it
        // turns false.
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSession);
            JSONObject ParamsObject = new JSONObject();
            // The business parameters travel as Base64 of the UTF-8 bytes of this JSON object
            // holding FUNC and PATCARDNO, stored under reqJson beside the session fields.
            ParamsObject.put("FUNC", "QUERY_TRANSFER");
            ParamsObject.put("PATCARDNO", patCardNo);
            try {
                loginObject
                        .put("reqJson", Base64.encode(ParamsObject.toString().getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                // If this throws, reqJson is left out and the request body is still built without
                // it.
                e.printStackTrace();
            }
            // 只记录业务参数，不记录会话id
            Utils.Log("ReferralSeachAsync = " + ParamsObject.toString());
            // content is built once here and reused unchanged by doInBackground; a JSONException
            // before this point leaves it as the empty string.
            content = Utils.SendNetJson(loginObject);
            Utils.Log(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步任务开始之前，进行网络提示
     */
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
    }

    protected String doInBackground(Integer... params) {
        // The mmssSSS pattern keeps only minutes, seconds and milliseconds, so 10:12:34.567 gives
        // "1234567". That value is the task identifier passed to HttpTask.
        SimpleDateFormat formatter = new SimpleDateFormat("mmssSSS");
        currentTimestamp = formatter.format(new Date());
        TaskExecutor mExecutor = new TaskExecutor(context);
        HttpTask task = new HttpTask(null, url, content, currentTimestamp,
                new NetReturnListener() {
                    @Override
                    public void netReturn(String str) {
                        ReferralSeachAsync.this.str = str;
                    }
                }, 0);
        // The reply comes back only through the listener, not as a return value, so the loop below
        // has to poll str.
        mExecutor.execute(task);
        // 总共30秒判断
        int num = 0;
        // The loop ends as soon as the listener stores a reply, after 60 sleeps of 500 ms, or when
        // HttpThread is cleared. In the last two cases str can still be null.
        while (str == null && num < 60) {
            // 如果用户取消了联网，直接结束等待
            if (GlobalInfo.HttpThread) {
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

        // Returns null on timeout or cancel; onPostExecute handles null the same way as an empty
        // reply.
        return str;
    }

    /**
     * 请求服务器端成功已经返回联网结果
     */
    protected void onPostExecute(String str) {
        // 关闭提示框
        Utils.closePromptDialog();
        // 网络请求没有被用户终止
        if (GlobalInfo.HttpThread) {
            // Null, empty and the literal "1" all go to the network-error branch. If HttpThread is
            // false, neither branch runs and updateUI is never called.
            if (!"1".equals(str) && str != null && !"".equals(str)) {
                try {
                    // 获取返回信息中的data数据
                    String da = Utils.ReturnNetJson(str);
                    JSONObject job = new JSONObject(da);
                    String respCode = job.optString("respCode");// 获取返回信息中的respCode值
                    String respDesc = job.optString("respDesc");// 获取返回信息中的respDesc值
                    String msgExt = job.optString("msgExt");//  获取返回信息中的msgExt值
                    if ("0000".equals(respCode)) {// 请求成功
                        // 获取返回消息中的data
                        String data = job.optString("data");
                        // An empty data field leads to the data-error dialog and then to
                        // updateUI(null) further down.
                        if (!Utils.strNullMeans(data)) {
                            // 获取返回消息中data中的所有数据
                            JSONArray jsonArray = new JSONArray(data);
                            List<ReferralData> list = new ArrayList<>();
                            // Builds one ReferralData per array element. optString yields "" for a
                            // missing key, so absent fields become empty strings instead of
                            // throwing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ReferralData referralData = new ReferralData();
                                String fromAName = jsonArray.getJSONObject(i).optString("FROM_ANAME");
                                String toAName = jsonArray.getJSONObject(i).optString("TO_ANAME");
                                String postManNm = jsonArray.getJSONObject(i).optString("POSTMAN_NM");
                                String postTime = jsonArray.getJSONObject(i).optString("POSTTIME");
                                String sName = jsonArray.getJSONObject(i).optString("SNAME");
                                String inhospno = jsonArray.getJSONObject(i).optString("INHOSPNO");
                                String postReMark = jsonArray.getJSONObject(i).optString("POSTREMARK");
                                String patSrc = jsonArray.getJSONObject(i).optString("PATSRC");
                                String patType = jsonArray.getJSONObject(i).optString("PATTYPE");
                                String postManTel = jsonArray.getJSONObject(i).optString("POSTMAN_TEL");
                                String siStatus = jsonArray.getJSONObject(i).optString("SISTATUS");
                                Utils.Log("from_aName = " + fromAName);
                                Utils.Log("to_aName = " + toAName);
                                Utils.Log("postMan_nm = " + postManNm);
                                Utils.Log("postTime = " + postTime);
                                Utils.Log("sName = " + sName);
                                Utils.Log("inhospno = " + inhospno);
                                Utils.Log("postReMark = " + postReMark);
                                Utils.Log("patSrc = " + patSrc);
                                Utils.Log("patType = " + patType);
                                Utils.Log("postMan_tel = " + postManTel);
                                Utils.Log("siStatus = " + siStatus);
                                referralData.setFrom_aName(fromAName);
                                referralData.setTo_aName(toAName);
                                referralData.setPostMan_nm(postManNm);
                                referralData.setPostTime(postTime);
                                referralData.setsName(sName);
                                referralData.setInhospno(inhospno);
                                referralData.setPostReMark(postReMark);
                                referralData.setPatSrc(patSrc);
                                referralData.setPatType(patType);
                                referralData.setPostMan_tel(postManTel);
                                referralData.setSiStatus(siStatus);

                                list.add(referralData);

                            }
                            // 设置请求完成后的UI界面
                            updateUi.updateUI(list);//调用接口
                            // Returning here skips the updateUI(null) below, so on success the
                            // callback is called exactly once, with the list.
                            return;
                        } else {
                            Utils.ShowPromptDialog(context, 1, "提示", "数据错误！",
                                    "确定");
                        }
                    } else {// 请求失败，或没有获取信息
                        Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
                                        + respDesc,
                                "确定");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the data-error dialog, the failure dialog or any parse exception,
                // so the UI receives null whenever no list was built.
                updateUi.updateUI(null);
            } else {// 网络出了异常
                Utils.Toast(context, "网络异常，点击重新加载");
                updateUi.updateUI(null);
            }
        }
    }

}
