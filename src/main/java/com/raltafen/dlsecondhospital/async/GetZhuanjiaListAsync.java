/*
 * Loads the experts of an office for a date from /user/expertHY and delivers them to an UpdateUi
 * callback as ZhuanJiaInfo beans built in doInBackground. The result is null on a transport
 * failure, a non-success code or missing data; the latter two also set errorInfo. A thrown
 * exception leaves the result null or partly filled. Otherwise the result is a list, possibly
 * empty. onPostExecute closes the prompt from onPreExecute, toasts on transport failure, and
 * otherwise shows any errorInfo dialog. It then still calls updateUI with the result, which may be
 * null.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.ZhuanJiaInfo;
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

public class GetZhuanjiaListAsync extends AsyncTask<Integer, Integer, List<ZhuanJiaInfo>> {
	public String api_intf = "/user/expertHY";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;// true - 有弹窗，灰色提示
	/** 上下文 */
	private Context context;
	/** 监听接口 更新界面 */
	private UpdateUi updateUi;

	public GetZhuanjiaListAsync(String userId, String userSessionId, String hospitalId, String officeId, String date,
			Context context, UpdateUi updateUi) {
		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		response = null;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("userId", userId);
			jsonData.put("userSessionId", userSessionId);
			jsonData.put("officeId", officeId);
			jsonData.put("date", date);
			content = Utils.SendNetJson(jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private volatile String response = null;// 网络返回信息
	/**
	 * Set in doInBackground and read in onPostExecute after it, on the UI thread.
	 */
	private String errorInfo = null;

	@Override
	protected List<ZhuanJiaInfo> doInBackground(Integer... params) {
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

		// 解析途中出错时返回已解析的部分
		List<ZhuanJiaInfo> list = null;
		// A transport failure leaves list null; onPostExecute checks the same condition to show
		// its toast.
		if ("1".equals(response) || response == null || "".equals(response)) {
		} else {
			try {

				// Utils.ReturnNetJsonTwo yields a JSONObject directly, where the sibling tasks use
				// Utils.ReturnNetJson and parse its text.
				JSONObject jsonObject = Utils.ReturnNetJsonTwo(response);
				String respCode = jsonObject.optString("respCode");
				String respDesc = jsonObject.optString("respDesc");

				if ("0000".equals(respCode)) {
					JSONObject jo = jsonObject.optJSONObject("data");
					if (jo == null) {
						errorInfo = "数据错误！";
						return null;
					}
					JSONArray doctorList = jo.optJSONArray("doctorList");
					// Created only after data is present, so an exception from here on returns the
					// beans already added.
					list = new ArrayList<ZhuanJiaInfo>();
					if (doctorList != null && doctorList.length() > 0) {
						for (int k = 0; k < doctorList.length(); k++) {
							ZhuanJiaInfo zj = new ZhuanJiaInfo();
							// officeLocation comes from the enclosing data object and is set only
							// on the first bean; with three doctors, only list.get(0) carries it.
							if (k == 0) {
								zj.setOfficeLocation(jo.optString("officeLocation"));
							}
							// getJSONObject throws for a non-object entry, which stops the loop
							// and keeps the earlier beans.
							JSONObject joUser = doctorList.getJSONObject(k);
							// The server's internalId is stored as the bean's job number.
							zj.setJobNumber(joUser.optString("internalId"));
							zj.setName(joUser.optString("name"));
							zj.setPosition(joUser.optString("position"));
							zj.setGoodAt(joUser.optString("goodAt"));
							zj.setImageUrl(joUser.optString("imageUrl"));
							zj.setPhoneNumber(joUser.optString("phoneNumber"));
							zj.setImVoip(joUser.optString("imVoip"));
							zj.setHm(joUser.optString("hm"));
							zj.setDoctorId(joUser.optString("doctorId"));
							list.add(zj);
						}
					}
					return list;
				} else {
					errorInfo = respCode + "|" + respDesc;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	@Override
	protected void onPostExecute(List<ZhuanJiaInfo> list) {
		Utils.closePromptDialog();
		if (GlobalInfo.HttpThread) {
			if ("1".equals(response) || response == null || "".equals(response)) {
				Utils.Toast(context, "网络异常，点击重新加载");
			} else {
				// The error dialog does not suppress the callback; updateUI still runs, with null
				// for error responses.
				if (!Utils.strNullMeans(errorInfo)) {
					Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
				}
				if (updateUi != null) {
					updateUi.updateUI(list);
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
