/*
 * Loads an expert's bookable dates from /user/expertDate and passes them to an UpdateUi callback
 * as a JSONArray. Unlike its sibling tasks, it parses inside doInBackground. It returns
 * data.dSdListResps with each entry's remainCount set to the sum of its time-span counts, or an
 * empty array on any other outcome. errorInfo is set when the response code is not "0000" or when
 * data is missing. onPostExecute closes the prompt opened in onPreExecute. It then shows a toast
 * on a transport failure, a dialog when errorInfo is set, or passes the array to updateUI.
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

public class GetZhuanJiaGuaHaoDateAsync extends AsyncTask<Integer, Integer, JSONArray> {
	public String api_intf = "/user/expertDate";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/** 上下文 */
	private Context context;
	/** 监听接口 更新界面 */
	private UpdateUi updateUi;

	/**
	 * Written in doInBackground and read in onPostExecute; it stays null when parsing throws, so
	 * the empty array then reaches updateUI.
	 */
	private String errorInfo;

	public GetZhuanJiaGuaHaoDateAsync(String userId, String userSessionId, String hospitalId, String internalId,
			String date, String hm, Context context, UpdateUi updateUi) {

		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		response = null;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("userId", userId);
			jsonData.put("userSessionId", userSessionId);
			jsonData.put("hm", hm);
			jsonData.put("internalId", internalId);
			jsonData.put("hm", hm);
			jsonData.put("date", date);
			content = Utils.SendNetJson(jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private volatile String response = null;// 网络返回信息

	@Override
	protected JSONArray doInBackground(Integer... params) {
		// 当前时间戳（分、秒、毫秒）
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {

			@Override
			public void netReturn(String result) {
				response = result;
			}
		}, 0));

		int num = 0;// 请求超过30秒终止
		while (response == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Fallback result for a timeout, a thrown exception, missing data, or an empty
		// dSdListResps.
		JSONArray qqInfos = new JSONArray();
		try {
			String cont = Utils.ReturnNetJson(response);

			JSONObject jsonObject = new JSONObject(cont);
			String respCode = jsonObject.optString("respCode");
			String respDesc = jsonObject.optString("respDesc");

			if ("0000".equals(respCode)) {
				JSONObject jo = jsonObject.optJSONObject("data");
				if (jo != null) {
					JSONArray ja = jo.optJSONArray("dSdListResps");
					if (ja != null && ja.length() > 0) {

						for (int k = 0; k < ja.length(); k++) {
							JSONObject jsonObject2 = ja.optJSONObject(k);
							if (k == 0) {
								jsonObject2.put("hm", jsonObject2.optString("hm"));
							}
							// 计算当前日期可预约数
							JSONArray ja2 = jsonObject2.optJSONArray("timeSpanList");
							// Stays true until some time span has a non-empty remainCount; only
							// then is the entry's own remainCount replaced.
							boolean tagDouhao = true;
							int count = 0;
							if (ja2 != null) {
								for (int i = 0; i < ja2.length(); i++) {
									JSONObject jo2 = ja2.optJSONObject(i);
									String remainCount = jo2.optString("remainCount");
									if (!Utils.strNullMeans(remainCount)) {
										if (tagDouhao) {
											tagDouhao = false;
										}
										// Example: remainCount values "2", "0", "", "5" give count
										// 7, stored as an integer. A non-numeric value makes
										// parseInt throw, and the whole result falls back to the
										// empty array.
										if (!"0".equals(remainCount)) {
											count += Integer.parseInt(remainCount);
										}
									}
								}
							}
							if (!tagDouhao) {
								jsonObject2.put("remainCount", count);
							}
						}
						// Returns the parsed array itself, with entries changed in place.
						return ja;
					}

				} else {
					errorInfo = "数据错误！";
				}
			} else {
				errorInfo = respCode + "|" + respDesc;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return qqInfos;

	}

	@Override
	protected void onPostExecute(JSONArray ja) {
		Utils.closePromptDialog();
		if (GlobalInfo.HttpThread) {
			if ("1".equals(response) || response == null || "".equals(response)) {
				Utils.Toast(context, "网络异常，点击重新加载");
			} else {
				// When errorInfo is set, only the dialog is shown and updateUI is not called.
				if (errorInfo != null) {
					Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
				} else {
					updateUi.updateUI(ja);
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
