/*
 * Searches offices by keyword and hands back the officeList array. Unlike the other requests,
 * parsing runs in doInBackground, which either fills the returned JSONArray or records a message
 * in errorInfo. onPostExecute runs after doInBackground returns; it shows that message and passes
 * the array, possibly null, to UpdateUi.updateUI while GlobalInfo.HttpThread is still set. The
 * progress dialog is opened and closed on every run.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门科室
 */
public class HotOfficeAsync extends AsyncTask<Integer, Integer, JSONArray> {
	
	public String api_intf = "/user/getHotOffice";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private volatile String response = null;
	private Context context;
	/**
	 * Null means there is no error to show. It is set in doInBackground and read in onPostExecute.
	 */
	private String errorInfo = null;
	private UpdateUi updateUi;
	
	public HotOfficeAsync(String userId, String userSessionId, String officeName, Context context, UpdateUi updateuiui) {
		this.updateUi = updateuiui;
		GlobalInfo.HttpThread = true;
		this.context = context;
		response = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("keyWord", officeName);
			content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected JSONArray doInBackground(Integer... params) {
		
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
			@Override
			public void netReturn(String str) {
				response = str;
			}
		}, 0));
		int num = 0;
		while (response == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		JSONArray ja = null;
		// A failed request leaves both ja and errorInfo null, so onPostExecute shows only the
		// network toast.
		if ("1".equals(response) || response == null || "".equals(response)) {
		} else {
			try {
				String str = Utils.ReturnNetJson(response);
				JSONObject json = new JSONObject(str);
				String respCode = json.optString("respCode");
				String respDesc = json.optString("respDesc");
				String msgExt = json.optString("msgExt");
				if ("0000".equals(respCode)) {
					// data is read as an object here, not as a string. Missing data gives the data
					// error message, while a data object without officeList returns null with no
					// message.
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						ja = data.optJSONArray("officeList");
					} else {
						errorInfo = "数据错误！";
					}
				} else {
					errorInfo = new StringBuilder(String.valueOf(respCode)).append("|").append(respDesc).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorInfo = "数据错误！";
			}
		}
		return ja;
	}

	@Override
	protected void onPostExecute(JSONArray str) {
		Utils.closePromptDialog();
		if (GlobalInfo.HttpThread) {
			if ("1".equals(response) || response == null || "".equals(response)) {
				Utils.Toast(context, "网络异常，点击重新加载");
			}
			if (!Utils.strNullMeans(errorInfo)) {
				Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
			}
			// Called in every outcome while HttpThread is set, including failures where str is
			// null, so the receiver must handle null.
			updateUi.updateUI(str);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
