/*
 * Loads the detail of one consultation order. The order, expert and patient fields are copied into
 * an OrderInfo for a NetUpdateUi callback. The constructor packs user id, session id and order id
 * into a body and sets the shared GlobalInfo.HttpThread flag. onPreExecute opens a cancellable
 * prompt. doInBackground sends the HttpTask and polls for up to 30 seconds. onPostExecute closes
 * the prompt and chooses among cancel, network failure, success and error, each ending in exactly
 * one callback. The second callback argument is true only for cancel or network failure.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.OrderInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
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
 * 咨询订单详情（订单、专家和就诊人），成功时回调 OrderInfo，失败回调 null。
 * （/consult/consultOrder 是提交咨询订单的接口，所以用 /consult/consultOrderDetail。）
 */
public class ConsultOrderAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/consult/consultOrderDetail";
	/**
	 * Fixed when the instance is created; the public api_intf can be changed afterwards without
	 * affecting the request.
	 */
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * Volatile so the polling loop sees the value the listener writes; null means still waiting.
	 */
	private volatile String str = null;
	private Context context;
	private NetUpdateUi updateUi;

	public ConsultOrderAsync(String userId, String userSessionId, String consultOrderId, Context context, NetUpdateUi updateUi) {
		this.updateUi = updateUi;
		// The static flag is shared by all such tasks; constructing this one sets it true, which
		// lets any task still waiting keep waiting.
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("consult_order_id", consultOrderId);
			// A failed put leaves content as "" and that body is still sent.
			content = Utils.SendNetJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		// The pattern yields minutes, seconds and milliseconds: 14:03:09.250 → "0309250".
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
		// Exits on a reply, on 60 × 500 ms ≈ 30 s without one (str stays null), or when the flag
		// is cleared. An InterruptedException skips num++, so that round is not counted.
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
		if (!GlobalInfo.HttpThread) {
			updateUi.updateUI(null, true);
			return;
		}
		// Treated as a network failure: toast, then null with true.
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
			updateUi.updateUI(null, true);
			return;
		}
		try {
			String json = Utils.ReturnNetJson(str);
			JSONObject json1 = new JSONObject(json);
			String respCode = json1.optString("respCode");
			String respDesc = json1.optString("respDesc");
			if ("0000".equals(respCode)) {
				String da = json1.optString("data");
				Utils.Log("ConsultOrderAsync da = " + da);
				if (!Utils.strNullMeans(da)) {
					JSONObject data = new JSONObject(da);
					OrderInfo info = new OrderInfo();
					// Every field goes through optString, so a key missing from data is stored as
					// "" rather than null; values are copied as text without conversion.
					info.setOrderNo(data.optString("orderNo"));
					info.setStatus(data.optString("status"));
					info.setCost(data.optString("cost"));
					info.setCreateDate(data.optString("createDate"));
					info.setServerTime(data.optString("serverTime"));
					info.setBeginTime(data.optString("beginTime"));
					info.setEndTime(data.optString("endTime"));
					info.setName(data.optString("name"));
					info.setPosition(data.optString("position"));
					info.setOfficeName(data.optString("officeName"));
					info.setSubOfficeName(data.optString("subOfficeName"));
					info.setGoodAt(data.optString("goodAt"));
					info.setPatientName(data.optString("patientName"));
					info.setPatientGender(data.optString("patientGender"));
					info.setPatientAge(data.optString("patientAge"));
					// Only this path delivers a non-null OrderInfo.
					updateUi.updateUI(info, false);
					return;
				}
				Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
			} else {
				// 0001/0002 为登录失效，提示框给出重新登录
				Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after either dialog or after an exception while parsing; the callback receives
		// null and false.
		updateUi.updateUI(null, false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
