/*
 * Searches offices and doctors by keyword and office id and turns the reply into a sectioned list
 * for the UI. Here doInBackground both waits for the HttpTask reply and parses it. It returns an
 * Object[] holding the flattened JSONObject list, the section titles, the section start positions
 * and a layout type, or null. Parse problems reach onPostExecute through errorInfo and network
 * failure through the volatile str field. From those two fields onPostExecute chooses which
 * message to show, and it always forwards the array, even when null, to updateUI while HttpThread
 * stays true.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室和医生信息查询接口
 */
public class SearchOfficeDoctorAsync extends
        AsyncTask<Integer, Integer, Object[]> {
    public String api_intf = "/user/searchOffice_doctor";// 接口名
    private String url = GlobalInfo.base_url + api_intf;// 发送的路径
    private String content = "";
    private String currentTimestamp = "";// 请求任务标识
    private Context context;// 上下文对象
    private UpdateUi updateUi;// 请求完毕后设置UI的对象
    private volatile String str = null;
    /**
     * Set in doInBackground only for a missing data object or a respCode other than 0000. It stays
     * null on network failure, on exceptions and when the result is empty.
     */
    private String errorInfo = null;
    private String keyWord = "";

    /**
     * 构造方法
     *
     * @param userId      用户id
     * @param userSession 会话id
     * @param officeId    当前用户选中的科室号
     * @param keyWord     查询关键字
     * @param context     上下文对象
     * @param updateClass 请求完毕后设置UI的对象
     */
    public SearchOfficeDoctorAsync(String userId, String userSession,
                                   String officeId, String keyWord, Context context,
                                   UpdateUi updateClass) {
        updateUi = updateClass;
        GlobalInfo.HttpThread = true;
        this.context = context;
        // Kept because doInBackground reads officeList only when the keyword differs from the
        // empty string; a null keyword also counts as different there.
        this.keyWord = keyWord;
        str = null;
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSession);
            loginObject.put("keyWord", keyWord);
            loginObject.put("officeId", officeId);
            // The request body is built once here; a JSONException leaves content as the empty
            // string.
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

    protected Object[] doInBackground(Integer... params) {
        SimpleDateFormat formatter = new SimpleDateFormat("mmssSSS");
        // minutes, seconds and milliseconds only, such as "1234567", used as the HttpTask
        // identifier.
        currentTimestamp = formatter.format(new Date());
        TaskExecutor mExecutor = new TaskExecutor(context);
        HttpTask task = new HttpTask(null, url, content, currentTimestamp,
                new NetReturnListener() {
                    @Override
                    public void netReturn(String str) {
                        SearchOfficeDoctorAsync.this.str = str;
                    }
                }, 0);
        mExecutor.execute(task);
        // 总共30秒判断
        int num = 0;
        // The loop exits when the listener stores a reply, after 60 sleeps of 500 ms, or when
        // HttpThread is cleared; str may still be null afterwards.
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

        // Parsing runs here on the background thread, so onPostExecute receives only the finished
        // array or null.
        if (!"1".equals(str) && str != null && !"".equals(str)) {
            try {
                // 获取返回信息中的data数据
                String da = Utils.ReturnNetJson(str);

                JSONObject job = new JSONObject(da);
                String respCode = job.optString("respCode");
                String respDesc = job.optString("respDesc");
                String msgExt = job.optString("msgExt");
                if ("0000".equals(respCode)) {// 请求成功
                    // optJSONObject yields null when data is missing or not an object, and that
                    // case is reported as a data error.
                    JSONObject data = job.optJSONObject("data");
                    if (data != null) {
                        JSONArray defaultArr = null;
                        // 只有关键字不为空时才取科室列表
                        if (!"".equals(keyWord)) {
                            defaultArr = data.optJSONArray("officeList");
                        }
                        JSONArray doctlrArr = data.optJSONArray("doctorList");

                        List<JSONObject> listData = new ArrayList<JSONObject>();
                        // 设置列表项的分类标题和位置
                        String[] titles = null;
                        int[] positions = null;
                        // Type 0 means both sections, 1 means offices only and 2 means doctors
                        // only. A value of -1 is never returned, because in that case the list is
                        // empty and the method returns null.
                        int type = -1;
                        if (defaultArr != null && defaultArr.length() > 0
                                && doctlrArr != null && doctlrArr.length() > 0) {
                            // 科室和医生都有，医生分类从科室之后开始
                            titles = new String[2];
                            titles[0] = "相关科室";
                            titles[1] = "相关医生";
                            positions = new int[2];
                            // positions[0] stays 0 from array initialisation, and doctors start
                            // right after the offices. For example, 3 offices and 2 doctors give
                            // positions {0, 3} over a 5-item list.
                            positions[1] = defaultArr.length();
                            type = 0;
                            // 添加科室
                            addListData(listData, defaultArr);
                            // 添加医生
                            addListData(listData, doctlrArr);
                        } else if (defaultArr != null && defaultArr.length() > 0) {
                            // 只有科室
                            titles = new String[1];
                            titles[0] = "相关科室";
                            positions = new int[1];
                            type = 1;
                            // 添加科室
                            addListData(listData, defaultArr);

                        } else if (doctlrArr != null && doctlrArr.length() > 0) {
                            // 只有医生
                            titles = new String[1];
                            titles[0] = "相关医生";
                            positions = new int[1];
                            type = 2;
                            // 添加医生
                            addListData(listData, doctlrArr);
                        }
                        // An empty list falls through to return null with errorInfo unset, so the
                        // UI gets null and no dialog is shown.
                        if (listData.size() > 0) {
                            Object[] object = new Object[4];
                            object[0] = listData;
                            object[1] = titles;
                            object[2] = positions;
                            object[3] = type;
                            return object;
                        }
                    } else {
                        errorInfo = "数据错误！";
                    }
                } else {// 请求失败
                    errorInfo = respCode + "|" + respDesc;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 把JSON数组中的对象逐个加入列表
     *
     * @param listData 列表对象
     * @param jsonArr  JSON数组
     */
    public void addListData(List<JSONObject> listData, JSONArray jsonArr) {
        // optJSONObject adds null for elements that are not JSON objects, so listData can hold
        // nulls, and it grows by exactly the array length.
        for (int i = 0; i < jsonArr.length(); i++) {
            listData.add(jsonArr.optJSONObject(i));
        }
    }

    /**
     * 请求服务器端成功已经返回联网结果
     */
    protected void onPostExecute(Object[] obj) {
        // 关闭联网提示框
        Utils.closePromptDialog();
        // 网络请求没有被用户终止
        if (GlobalInfo.HttpThread) {
            // Network failure is judged from the str field rather than from obj, because obj is
            // also null after parse errors and empty results.
            if ("1".equals(str) || str == null || "".equals(str)) {
                Utils.Toast(context, "网络异常，点击重新加载");
            }
            if (!Utils.strNullMeans(errorInfo)) {
                Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
            }
            // 设置请求完成后的UI界面
            updateUi.updateUI(obj);
        }
    }

}
