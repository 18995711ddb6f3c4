/*
 * Sends a password change to /user/modifiPwd and hands the "result" string from the reply's data
 * object to UpdateUi. The constructor builds the request body once; doInBackground starts an
 * HttpTask and polls the volatile str field until its listener fills it. onPostExecute closes the
 * progress dialog opened in onPreExecute, checks the shared GlobalInfo.HttpThread flag, then the
 * reply's respCode.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Md5Util;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/modifiPwd";
	private String url = GlobalInfo.base_url + api_intf;

	private Context context;
	private String content = "";
	private UpdateUi updateUi;
	private String currentTimestamp = "";
	private boolean tag = false;
	/**
	 * Written by the NetReturnListener and read by the polling loop; volatile so a write made on
	 * another thread is seen by the loop.
	 */
	private volatile String str = null;
	private String typeStr = "";

	public ForgetPswAsync(String userId, String userSessionId, String type,
			String password, String phoneNumber, String oldPassword,
			String secretQuestionId, String secretAnswer, Context context,
			UpdateUi update) {
		super();
		this.updateUi = update;
		// Static flag shared by these tasks. Setting it true here lets this request wait and be
		// delivered until something clears it.
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		this.typeStr = type;
		try {
			JSONObject data = new JSONObject();
			data.put("transType", typeStr);
			data.put("newPassword", Md5Util.getMD5ByString(password));
			data.put("phoneNumber", phoneNumber);

			// Type "1" sends the secret question and answer; any other type sends the session and
			// the old password. Both passwords go through Md5Util first. type must be non-null,
			// since only JSONException is caught here.
			if (typeStr.equals("1")) {
				data.put("secretQuestionId", secretQuestionId);
				data.put("secretAnswer", secretAnswer);
			} else {
				data.put("userId", userId);
				data.put("userSessionId", userSessionId);
				data.put("password", Md5Util.getMD5ByString(oldPassword));
			}

			content = Utils.SendNetJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(Integer... params) {

		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());

		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {
					@Override
					public void netReturn(String _return_str) {
						str = _return_str;
					}
				}, 0));
		int num = 0;
		// Waits at most 60 × 500 ms, about 30 seconds. A str still null after that is shown as a
		// network error.
		while (str == null && num < 60
				&& GlobalInfo.HttpThread) {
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

		if (!GlobalInfo.HttpThread) {
			return;
		}

		// The parameter str hides the field. "1", null and empty all count as network failure.
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
		} else {

			try {
				String json = Utils.ReturnNetJson(str);
				JSONObject json1 = new JSONObject(json);
				String respCode = json1.optString("respCode");
				String respDesc = json1.optString("respDesc");
				json1.optString("msgExt");
				if ("0000".equals(respCode)) {
					String da = json1.optString("data");
					if (Utils.strNullMeans(da)) {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					} else {
						JSONObject json2 = new JSONObject(da);
						String result = json2.optString("result");
						updateUi.updateUI(result);
					}

				} else {
					Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
							+ respDesc, "确定");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
