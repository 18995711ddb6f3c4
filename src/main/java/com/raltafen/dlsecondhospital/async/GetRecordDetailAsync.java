/*
 * Fetches the detail of one registration record from the /user/ghDetail endpoint and hands it to
 * an UpdateUi callback as a GuahaoDetailInfo bean. The constructor serializes the user id, session
 * id and record id into the request body. doInBackground submits the request through TaskExecutor,
 * then polls the volatile response field until the listener fills it, 30 seconds pass, or
 * GlobalInfo.HttpThread is cleared. onPostExecute runs on the UI thread. It unwraps the reply and
 * calls updateUI with the filled bean on success, or with null when the response code or parsing
 * fails; a transport failure only produces a toast.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.GuahaoDetailInfo;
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

public class GetRecordDetailAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/user/ghDetail";
	/**
	 * Built once at construction from GlobalInfo.base_url, so assigning api_intf afterwards does
	 * not change the address used.
	 */
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;// true - 有弹窗，灰色提示
	/** 上下文 */
	private Context context;
	/** 监听接口 更新界面 */
	private UpdateUi updateUi;

	public GetRecordDetailAsync(Context context, String userId,
			String userSessionId, String recordId, UpdateUi updateUi) {
		this.updateUi = updateUi;
		// Shared flag read by the polling loop and by onPostExecute; constructing any of these
		// tasks sets it to true again, and clearing it elsewhere stops the wait and suppresses all
		// UI handling.
		GlobalInfo.HttpThread = true;
		this.context = context;
		response = null;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("userId", userId);
			jsonData.put("userSessionId", userSessionId);
			jsonData.put("recordId", recordId);
			// If building the JSON throws, content stays "" and the request is still sent with
			// that empty body.
			content = Utils.SendNetJson(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private volatile String response = null;// 网络返回信息

	@Override
	protected String doInBackground(Integer... params) {
		// 当前时间戳（分、秒、毫秒）
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		// Minutes, seconds and milliseconds only, e.g. 12:34:56.789 gives "3456789"; passed to
		// HttpTask with the request.
		currentTimestamp = dateFormater.format(new Date());
		// The request itself runs on TaskExecutor; this thread only waits, and the listener's
		// write to the volatile field is what ends the wait.
		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {

					@Override
					public void netReturn(String result) {
						response = result;
					}
				}, 0));

		int num = 0;// 请求超过30秒终止
		// At most 60 sleeps of 500 ms, about 30 seconds; an interrupted sleep skips num++, so that
		// pass does not count, and a timeout returns null.
		while (response == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		if (tag) {
			Utils.closePromptDialog();
		}
		if (GlobalInfo.HttpThread) {
			// "1", null or empty counts as a network failure; only the toast is shown and updateUi
			// is not called.
			if ("1".equals(response) || response == null
					|| "".equals(response)) {
				Utils.Toast(context, "网络异常，点击重新加载");
			} else {
				try {
					// Utils.ReturnNetJson turns the raw reply into JSON text whose respCode "0000"
					// marks success.
					String cont = Utils.ReturnNetJson(response);

					JSONObject jsonObject = new JSONObject(cont);
					String respCode = jsonObject.optString("respCode");

					if ("0000".equals(respCode)) {

						String da = jsonObject.optString("data");
						Utils.Log("GuahaoDetailAsync da = " + da);
						// Only non-empty data builds the bean; the early return keeps the null
						// callback below from firing after a success.
						if (!Utils.strNullMeans(da)) {
							JSONObject jo = new JSONObject(da);
							GuahaoDetailInfo guahaoDetailInfo = new GuahaoDetailInfo();
							guahaoDetailInfo.setHospital(jo
									.optString("hospital"));
							guahaoDetailInfo.setOffice(jo.optString("office"));
							guahaoDetailInfo.setDoctor(jo.optString("doctor"));
							guahaoDetailInfo.setOutpatientType(jo
									.optString("outpatientType"));
							guahaoDetailInfo.setCharge(jo.optString("charge"));
							guahaoDetailInfo.setPaymentType(jo
									.optString("paymentType"));
							guahaoDetailInfo.setNumberQueue(jo
									.optString("numberQueue"));
							guahaoDetailInfo.setTimeRange(jo
									.optString("timeRange"));
							guahaoDetailInfo.setGetPlace(jo
									.optString("getPlace"));
							guahaoDetailInfo.setDiagnosisPlace(jo
									.optString("diagnosisPlace"));
							guahaoDetailInfo.setName(jo.optString("name"));
							guahaoDetailInfo.setIdCard(jo.optString("idCard"));
							guahaoDetailInfo.setPhoneNumber(jo
									.optString("phoneNumber"));

							guahaoDetailInfo.setDiagnosisType(jo
									.optString("diagnosisType"));
							guahaoDetailInfo.setStatus(jo.optString("status"));
							guahaoDetailInfo.setReserveNo(jo
									.optString("reserveNo"));

							updateUi.updateUI(guahaoDetailInfo);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when respCode is not "0000", data is empty, or any parsing step threw.
				updateUi.updateUI(null);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (tag) {
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
