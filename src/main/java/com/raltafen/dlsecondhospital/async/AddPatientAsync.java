/*
 * Sends a new patient's details to the server and reports the outcome to the caller. The
 * constructor packs the fields into JSON and sets GlobalInfo.HttpThread to true, a flag that every
 * task of this kind shares. doInBackground waits up to about 30 seconds for the TaskExecutor
 * reply. onPostExecute then either calls updateUi with a two-part string or shows a toast or a
 * dialog.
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
 * 添加就诊人。isDefault 为 "1" 时设为默认就诊人。
 * 成功时回调 "result|respDesc"。
 */
public class AddPatientAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/addPatient";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private volatile String str = null;
	private Context context;
	private UpdateUi updateUi;

	public AddPatientAsync(String userId, String userSessionId, String name, String idCard, String gender, String mobile, String yibaoCardNo, String healthCardNo, String relationShip, String isDefault, Context context, UpdateUi updateUi) {
		this.updateUi = updateUi;
		// Creating any such task sets the shared flag again, so a flag cleared for an earlier
		// request no longer stops this one.
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("name", name);
			data.put("idCard", idCard);
			data.put("gender", gender);
			data.put("mobile", mobile);
			// The server keys are yibaoCard and healthCard, not the parameter names.
			data.put("yibaoCard", yibaoCardNo);
			data.put("healthCard", healthCardNo);
			data.put("relationShip", relationShip);
			data.put("isDefault", isDefault);
			content = Utils.SendNetJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		// Only minutes, seconds and milliseconds are kept, so the stamp repeats every hour; it is
		// passed to HttpTask with the request.
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {
					@Override
					public void netReturn(String _return_str) {
						str = _return_str;
					}
				}, 0));
		// 等待网络返回，每500毫秒查看一次，最多60次（约30秒）
		int num = 0;
		while (str == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		Utils.closePromptDialog();
		// If the flag was cleared while waiting, the result is dropped silently, with no toast and
		// no callback.
		if (!GlobalInfo.HttpThread) {
			return;
		}
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
			return;
		}
		try {
			String json = Utils.ReturnNetJson(str);
			JSONObject json1 = new JSONObject(json);
			String respCode = json1.optString("respCode");
			String respDesc = json1.optString("respDesc");
			// Only respCode "0000" counts as success; any other code shows a dialog with the code
			// and description joined by a bar, so code 0003 with description X shows "0003|X".
			if ("0000".equals(respCode)) {
				String da = json1.optString("data");
				Utils.Log("AddPatientAsync da = " + da);
				if (!Utils.strNullMeans(da)) {
					JSONObject data = new JSONObject(da);
					// 回调 "结果|说明"，结果为 Successed 表示添加成功，否则界面提示说明
					updateUi.updateUI(data.optString("result") + "|" + respDesc);
					return;
				}
				Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
			} else {
				// 0001/0002 为登录失效，提示框给出重新登录
				Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
			}
		} catch (Exception e) {
			// Malformed JSON, whether in the reply from Utils.ReturnNetJson or in the data field,
			// lands here and shows the same data error dialog.
			e.printStackTrace();
			Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
