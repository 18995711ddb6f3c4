package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the patient's doctor contacts from /doctor/getDoctorAddressList into the shared
 * GlobalInfo.mDoctorList and then calls UpdateUi with an empty string. The request is sent the
 * same way as in the other tasks: a body built in the constructor, an HttpTask whose listener
 * fills the volatile str field, and a 30-second poll. onPostExecute reads two arrays, follow-up
 * doctors and consult doctors, and fills an ECContacts for each entry. Each contact is tagged with
 * its group's label, and GlobalInfo.isDoctor is set once either group has entries.
 */
public class GetDoctorAddressListAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/doctor/getDoctorAddressList";
	private String url = GlobalInfo.base_url + api_intf;

	private Context context;
	private String content = "";
	private UpdateUi updateUi;
	private String currentTimestamp = "";
	private boolean tag = false;
	private volatile String str = null;

	public GetDoctorAddressListAsync(String userId, String userSessionId,
			String myHisId, Context context, UpdateUi update) {
		super();
		this.updateUi = update;
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("myHisId", myHisId);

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
		// Up to 60 sleeps of 500 ms. The loop ends early when a reply arrives or
		// GlobalInfo.HttpThread is cleared.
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

		if (!GlobalInfo.HttpThread) {
			return;
		}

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
					// The payload carries IM passwords, so only its arrival is logged
					Utils.Log("GetDoctorAddressListAsync da received");
					if (Utils.strNullMeans(da)) {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					} else {
						JSONObject json2 = new JSONObject(da);

						// The old list is replaced before parsing. An exception after this point
						// leaves it holding whatever had been added, for example the follow-up
						// doctors but none of the consult doctors.
						GlobalInfo.mDoctorList = new ArrayList<ECContacts>();
						// 随访医生
						JSONArray followArray = json2
								.optJSONArray("followupDoctorList");

						List<ECContacts> dtList;
						if (followArray != null && followArray.length() > 0) {
							dtList = new ArrayList<ECContacts>();
							for (int i = 0; i < followArray.length(); i++) {
								ECContacts dt = new ECContacts();
								JSONObject joDt = followArray.getJSONObject(i);
								dt.setJobNumber(joDt.optString("jobNumber"));
								dt.setName(joDt.optString("name"));
								dt.setPosition(joDt.optString("position"));
								dt.setHospitalName(joDt
										.optString("hospitalName"));
								dt.setOfficeName(joDt.optString("officeName"));
								dt.setGoodAt(joDt.optString("goodAt"));
								dt.setImageUrl(joDt.optString("imageUrl"));
								dt.setPhoneNumber(joDt.optString("phoneNumber"));
								String imVoip = joDt.optString("imVoip");
								// A voip id without '#' gets the fixed prefix and '#' put in
								// front, so "8001" becomes "YOUR_APP_ID#8001". Ids that already
								// contain '#' stay as they are.
								if (imVoip.indexOf("#") == -1) {
									imVoip = "YOUR_APP_ID#"
											+ imVoip;
								}
								Utils.Log("医生通讯录 imVoip= " + imVoip);
								dt.setImVoip(imVoip);
								dt.setImPwd(joDt.optString("imPwd"));
								dt.setDoctorId(joDt.optString("doctorId"));
								dt.setTitle(joDt.optString("title"));
								dt.setMemo(joDt.optString("memo"));
								dt.setFlag("随访医生");
								// The sort letter is the first character of the pinyin of the
								// name's first character. A contact with an empty name keeps
								// jpName unset.
								if (dt.getName().length() > 0) {
									dt.setJpName(Utils.toPinYin(dt.getName()
											.charAt(0)).substring(0, 1));
								}
								dtList.add(dt);
							}
							// Set only when this group has entries. Nothing here sets it back to
							// false.
							GlobalInfo.isDoctor = true;
							GlobalInfo.mDoctorList.addAll(dtList);
						}

						// 问诊医生
						JSONArray consultArray = json2
								.optJSONArray("consultDoctorList");

						// Consult doctors are appended after follow-up doctors, so list order is
						// follow-up first. A doctor in both arrays appears twice.
						if (consultArray != null && consultArray.length() > 0) {
							dtList = new ArrayList<ECContacts>();
							for (int i = 0; i < consultArray.length(); i++) {
								ECContacts dt = new ECContacts();
								JSONObject joDt = consultArray.getJSONObject(i);
								dt.setJobNumber(joDt.optString("jobNumber"));
								dt.setName(joDt.optString("name"));
								dt.setPosition(joDt.optString("position"));
								dt.setHospitalName(joDt
										.optString("hospitalName"));
								dt.setOfficeName(joDt.optString("officeName"));
								dt.setGoodAt(joDt.optString("goodAt"));
								dt.setImageUrl(joDt.optString("imageUrl"));
								dt.setPhoneNumber(joDt.optString("phoneNumber"));
								String imVoip = joDt.optString("imVoip");
								if (imVoip.indexOf("#") == -1) {
									imVoip = "YOUR_APP_ID#"
											+ imVoip;
								}
								Utils.Log("医生通讯录 imVoip= " + imVoip);
								dt.setImVoip(imVoip);
								dt.setImPwd(joDt.optString("imPwd"));
								dt.setDoctorId(joDt.optString("doctorId"));
								dt.setTitle(joDt.optString("title"));
								dt.setMemo(joDt.optString("memo"));
								dt.setFlag("问诊医生");
								if (dt.getName().length() > 0) {
									dt.setJpName(Utils.toPinYin(dt.getName()
											.charAt(0)).substring(0, 1));
								}
								dtList.add(dt);
							}
							GlobalInfo.isDoctor = true;
							GlobalInfo.mDoctorList.addAll(dtList);
						}

						// The argument carries no data; the contacts reach callers only through
						// GlobalInfo.mDoctorList.
						updateUi.updateUI("");
					}

				} else {
					Utils.Log("respCode = " + respCode + "|" + "respDesc = "
							+ respDesc);
					// Code "1020" is treated like an empty result: the callback fires and
					// GlobalInfo.mDoctorList keeps its previous contents. Other codes show
					// code|desc in a dialog.
					if ("1020".equals(respCode)) {
						updateUi.updateUI("");
					} else {
						Utils.ShowPromptDialog(context, 1, "提示", respCode + "|"
								+ respDesc, "确定");
					}

				}
			} catch (Exception e) {
				// Any parse failure shows the generic data-error prompt, and no callback fires.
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
