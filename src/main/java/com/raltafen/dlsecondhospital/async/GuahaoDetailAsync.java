/*
 * Fetches the detail of one registration record and hands it to the UI. The constructor packs
 * userId, userSessionId and recordId into the request body. doInBackground sends the body through
 * TaskExecutor and polls the shared volatile response until the listener fills it or a limit is
 * hit. onPostExecute unwraps the reply, copies the data fields into a GuahaoDetailInfo and passes
 * it to UpdateUi.updateUI. GlobalInfo.HttpThread is set true on construction; if it is cleared
 * meanwhile, the wait stops and no UI output follows.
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

import org.json.JSONObject;

/**
 * 获取挂号详情
 */
public class GuahaoDetailAsync extends AsyncTask<Integer, Integer, String> {
	
	public String api_intf = "/user/ghDetail";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;
	/**
	 * The listener writes this field and the polling loop reads it, so volatile makes the write
	 * visible to the waiting thread. It starts as null because null means no answer yet.
	 */
	private volatile String response = null;
	private Context context;
	private UpdateUi updateUi;
	
	/**
	 * @param recordId  挂号记录id
	 */
	public GuahaoDetailAsync(Context context, String userId, String userSessionId, String recordId, UpdateUi updateuiui) {
		this.updateUi = updateuiui;
		GlobalInfo.HttpThread = true;
		this.context = context;
		response = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("recordId", recordId);
			// If building or wrapping the JSON throws, content stays "" and the request is still
			// sent with that empty body.
			content = Utils.SendNetJson(loginObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        // The pattern mmssSSS keeps only minutes, seconds and milliseconds, so 10:12:34.567
        // becomes "1234567".
        currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
			@Override
			public void netReturn(String str) {
				response = str;
			}
		}, 0));
		int num = 0;
		// Polls every 500 ms for at most 60 rounds, about 30 seconds. An interrupt is logged and
		// not counted, so the wait goes on. On timeout it returns null, which onPostExecute treats
		// as a network error.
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
	protected void onPostExecute(String str) {
		if (tag) {
			Utils.closePromptDialog();
		}
		if (GlobalInfo.HttpThread) {
			// "1", null and "" all count as a failed request: only a toast is shown and updateUI
			// is not called.
			if ("1".equals(str) || str == null || "".equals(str)) {
				Utils.Toast(context, "网络异常，点击重新加载");
			} else {
				try {
					str = Utils.ReturnNetJson(str);
					JSONObject json = new JSONObject(str);
					String respCode = json.optString("respCode");
					String respDesc = json.optString("respDesc");
					String msgExt = json.optString("msgExt");
					// Only respCode "0000" counts as success. data is read as a string and parsed
					// again, so an empty data gives the data error dialog instead of a callback.
					if ("0000".equals(respCode)) {
						String da = json.optString("data");
						Utils.Log("GuahaoDetailAsync da = " + da);
						if (!Utils.strNullMeans(da)) {
							JSONObject data = new JSONObject(da);
							GuahaoDetailInfo info = new GuahaoDetailInfo();
							
							String hospital = data.optString("hospital");
							String office = data.optString("office");
							String doctor = data.optString("doctor");
							String outpatientType = data.optString("outpatientType");
							String charge = data.optString("charge");
							String paymentType = data.optString("paymentType");
							String numberQueue = data.optString("numberQueue");
							String timeRange = data.optString("timeRange");
							String getPlace = data.optString("getPlace");
							String diagnosisPlace = data.optString("diagnosisPlace");
							String name = data.optString("name");
							String idCard = data.optString("idCard");
							String phoneNumber = data.optString("phoneNumber");
							String diagnosisType = data.optString("diagnosisType");
							
							String status = data.optString("status");
							String reserveNo = data.optString("reserveNo");
							String currentTime = data.optString("currentTime");
							
							info.setHospital(hospital);
							info.setOffice(office);
							info.setDoctor(doctor);
							info.setOutpatientType(outpatientType);
							info.setCharge(charge);
							info.setPaymentType(paymentType);
							info.setNumberQueue(numberQueue);
							info.setTimeRange(timeRange);
							info.setGetPlace(getPlace);
							info.setDiagnosisPlace(diagnosisPlace);
							info.setName(name);
							info.setIdCard(idCard);
							info.setPhoneNumber(phoneNumber);
							info.setDiagnosisType(diagnosisType);
							info.setStatus(status);
							info.setReserveNo(reserveNo);
							info.setCurrentTime(currentTime);
							updateUi.updateUI(info);
						} else {
							Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
						}
					} else {
						// Joins code and description with a bar, so respCode "1002" and respDesc
						// "busy" show as "1002|busy".
						Utils.ShowPromptDialog(context, 1, "提示", new StringBuilder(String.valueOf(respCode)).append("|")
								.append(respDesc).toString(), "确定");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure ends here with the same dialog as empty data and no
					// callback.
					Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
				}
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
