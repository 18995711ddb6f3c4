package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.DoctorInfo;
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
 * Fetches one doctor's profile from /user/getDoctorDetail and delivers it to UpdateUi as a
 * DoctorInfo. The request, the HttpTask listener filling the volatile str field and the 30-second
 * poll follow the same pattern as the other tasks. On every failure path except a cleared
 * GlobalInfo.HttpThread flag, onPostExecute calls updateUI(null), so the caller learns the
 * outcome. isShowErr controls the error dialogs.
 */
public class GetDoctorDetailAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/getDoctorDetail";
	private String url = GlobalInfo.base_url + api_intf;

	private Context context;
	private String content = "";
	private UpdateUi updateUi;
	private String currentTimestamp = "";
	private boolean tag = false;
	private volatile String str = null;
	/**
	 * Error dialogs appear only when this is false. Passing true gives quiet failures that still
	 * end in updateUI(null).
	 */
	private boolean isShowErr = false;

	public GetDoctorDetailAsync(String userId, String userSessionId,
			String doctorId, Boolean isShowErr, Context context, UpdateUi update) {
		super();
		this.updateUi = update;
		GlobalInfo.HttpThread = true;
		this.context = context;
		// The parameter is a Boolean, so passing null throws NullPointerException on unboxing
		// here.
		this.isShowErr = isShowErr;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("doctorId", doctorId);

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

		// The progress dialog is already closed; a cleared flag returns with no toast and no
		// callback.
		if (!GlobalInfo.HttpThread) {
			return;
		}

		// "1", null or empty shows the network toast whatever isShowErr is, then reports null.
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
			updateUi.updateUI(null);
		} else {

			try {
				String json = Utils.ReturnNetJson(str);
				JSONObject json1 = new JSONObject(json);
				String respCode = json1.optString("respCode");
				String respDesc = json1.optString("respDesc");
				json1.optString("msgExt");
				if ("0000".equals(respCode)) {
					String da = json1.optString("data");
					Utils.Log("GetDoctorDetailAsync da = " + da);
					// Success code but empty data is reported as null before the optional dialog.
					if (Utils.strNullMeans(da)) {
						updateUi.updateUI(null);
						if (!isShowErr) {
							Utils.ShowPromptDialog(context, 1, "提示", "数据错误！",
									"确定");
						}

					} else {
						JSONObject json2 = new JSONObject(da);

						String internalId = "";// 内部ID
						String name = "";// 姓名
						String position = "";// 职称
						String officeId = "";// 科室id
						String officeName = "";// 科室名称
						String goodat = "";// 擅长
						String resume = "";// 简介
						String hospitalName = "";// 医院名称
						String imageUrl = "";// 头像地址
						String phoneNumber = "";// 微呼电话
						String imVoip = "";// 对方IMVoip帐号
						String isAccept = "";// 是否接受（0为不接受 1为接受）
						String isFavorite = "";// 是否收藏（1为收藏 0为未收藏）
						String officeLocation = "";// 科室位置
						// optString returns "" for missing keys, so an incomplete profile still
						// builds a DoctorInfo with empty fields.
						internalId = json2.optString("internalId");
						name = json2.optString("name");
						position = json2.optString("position");
						officeId = json2.optString("officeId");
						officeName = json2.optString("officeName");
						goodat = json2.optString("goodat");
						resume = json2.optString("resume");
						hospitalName = json2.optString("hospitalName");
						imageUrl = json2.optString("imageUrl");
						phoneNumber = json2.optString("phoneNumber");
						imVoip = json2.optString("imVoip");
						isAccept = json2.optString("isAccept");
						isFavorite = json2.optString("isFavorite");
						officeLocation = json2.optString("officeLocation");
						DoctorInfo doctorInfo = new DoctorInfo(internalId,
								name, position, officeId, officeName, goodat,
								resume, hospitalName, imageUrl, phoneNumber,
								imVoip, isAccept, isFavorite, officeLocation);
						updateUi.updateUI(doctorInfo);
					}

				} else {
					Utils.Log("respCode = " + respCode + "|" + "respDesc = "
							+ respDesc);
					// A non-"0000" code is logged and reported as null. Unlike the address-list
					// task, no code gets special handling.
					updateUi.updateUI(null);
					if (!isShowErr) {
						Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
								+ respDesc, "确定");
					}

				}
			} catch (Exception e) {
				// Parse failures report null without any dialog, even when isShowErr is false.
				e.printStackTrace();
				updateUi.updateUI(null);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
