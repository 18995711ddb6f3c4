/*
 * Sends a cancel-reservation request carrying the register code, cost, payment type and
 * transaction number, and passes the server's result string to the UI callback. The constructor
 * builds the JSON body and onPreExecute shows a progress dialog. doInBackground submits an
 * HttpTask and polls the volatile str field, and onPostExecute parses the reply on the UI thread.
 * updateUI is called only on success: errors end with a dialog or toast, and nothing happens at
 * all once GlobalInfo.HttpThread is false.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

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

/**
 * 取消预约
 *
 *
 */
public class cancelReserveAsync extends AsyncTask<Integer, Integer, String> {
    public String api_intf = "/user/cancelReserve";// 接口名
    private String url = GlobalInfo.base_url + api_intf;// 发送的路径
    private String content = "";
    private String currentTimestamp = "";// 请求任务标识
    private Context context;// 上下文对象
    private UpdateUi updateUi;// 请求完毕后设置UI的对象
    private boolean tag = false;
    /**
     * The listener callback writes this field and the polling loop reads it; volatile makes the
     * write visible across threads.
     */
    private volatile String str = null;

    /**
     * 构造方法
     *
     * @param userId
     *            用户id
     * @param userSession
     *            会话id
     * @param registerCode
     *            挂号单密码
     * @param cost
     *            挂号费用
     * @param paymentType
     *            支付类型
     * @param transactionNumber
     *            交易序号
     * @param context
     *            上下文对象
     * @param updateClass
     *            请求完毕后设置UI的对象
     */
    public cancelReserveAsync(String userId, String userSession, String registerCode,
                              String cost, String paymentType, String transactionNumber, Context context,
                              UpdateUi updateClass) {
        updateUi = updateClass;
        // Raised for each request; clearing it ends the wait loop and suppresses onPostExecute's
        // handling.
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSession);
            loginObject.put("registerCode", registerCode);
            loginObject.put("cost", cost);
            loginObject.put("paymentType", paymentType);
            loginObject.put("transactionNumber", transactionNumber);
            // The body is built once and reused by doInBackground; a JSONException leaves content
            // empty.
            content = Utils.SendNetJson(loginObject);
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
        SimpleDateFormat formatter = new SimpleDateFormat("mmssSSS");
        // minutes, seconds and milliseconds only, such as "1234567", used as the HttpTask
        // identifier.
        currentTimestamp = formatter.format(new Date());
        TaskExecutor mExecutor = new TaskExecutor(context);
        HttpTask task = new HttpTask(null, url, content, currentTimestamp,
                new NetReturnListener() {
                    @Override
                    public void netReturn(String str) {
                        cancelReserveAsync.this.str = str;
                    }
                }, 0);
        mExecutor.execute(task);
        // 总共30秒判断
        int num = 0;
        // The loop exits on a reply, after 60 sleeps of 500 ms, or when HttpThread is cleared; str
        // stays null on timeout or cancel.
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
            // Null, empty and the literal "1" are all treated as a network error, which only shows
            // a toast.
            if (!"1".equals(str) && str != null && !"".equals(str)) {
                try {
                    // 获取返回信息中的data数据
                    String da = Utils.ReturnNetJson(str);
                    JSONObject job = new JSONObject(da);
                    String respCode = job.optString("respCode");// 获取返回信息中的respCode值
                    String respDesc = job.optString("respDesc");// 获取返回信息中的respDesc值
                    String msgExt = job.optString("msgExt");// 获取返回信息中的msgExt值
                    if ("0000".equals(respCode)) {// 请求成功
                        // 获取返回消息中的data
                        da = job.optString("data");
                        Utils.Log("cancelReserveAsync da = " + da);
                        if (!Utils.strNullMeans(da)) {
                            // 获取返回消息中data中的所有数据
                            JSONObject data = new JSONObject(da);
                            // optString gives "" when result is absent, so the callback can
                            // receive an empty string.
                            String result = data.optString("result");
                            // 设置请求完成后的UI界面
                            updateUi.updateUI(result);//调用接口
                        } else {
                            // On this branch and on the failure branch the callback is never
                            // invoked, so callers cannot rely on updateUI to learn about errors.
                            Utils.ShowPromptDialog(context, 1, "提示", "数据错误！",
                                    "确定");
                        }
                    } else {// 请求失败，或没有获取信息
                        Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
                                        + respDesc,
                                "确定");
                    }
                } catch (Exception e) {
                    // Parse exceptions are only printed; no dialog or callback follows.
                    e.printStackTrace();
                }
            } else {// 网络出了异常
                Utils.Toast(context, "网络异常，点击重新加载");
            }
        }
    }

}
