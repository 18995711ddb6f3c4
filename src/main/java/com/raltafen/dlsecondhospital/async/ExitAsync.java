/*
 * Tells the server to end a user session and always reports back through UpdateUi, whatever
 * happens to the request. It follows the same construct, poll and decode sequence as its sibling
 * tasks, but onPostExecute neither checks GlobalInfo.HttpThread nor shows any prompt or toast. The
 * callback receives the server's result string on a "0000" reply with data, and null in every
 * other case, including timeout.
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
 * 退出登录：通知服务端结束本次会话。
 * 无论结果如何都回调（界面随后清除本地登录信息）：成功时回调 result，其余情况回调 null。
 * 会话已失效（0001/0002）时也照常退出，所以这里不弹重新登录的提示框。
 */
public class ExitAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/exit";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private volatile String str = null;
	private Context context;
	private UpdateUi updateUi;

	public ExitAsync(String userId, String userSessionId, Context context, UpdateUi updateUi) {
		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			// If building the body throws, content stays empty and the request is still sent.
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
		// 等待网络返回，每500毫秒查看一次，最多60次（约30秒）
		int num = 0;
		// If HttpThread is cleared or the 60 polls run out, str stays null and onPostExecute still
		// fires the callback with null.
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
		String result = null;
		if (!("1".equals(str) || null == str || "".equals(str))) {
			try {
				String json = Utils.ReturnNetJson(str);
				JSONObject json1 = new JSONObject(json);
				String respCode = json1.optString("respCode");
				String da = json1.optString("data");
				Utils.Log("ExitAsync respCode = " + respCode + " da = " + da);
				// Both conditions are needed: a non-"0000" code or empty data leaves result null,
				// and any exception from parsing is only logged before the callback.
				if ("0000".equals(respCode) && !Utils.strNullMeans(da)) {
					result = new JSONObject(da).optString("result");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		updateUi.updateUI(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
