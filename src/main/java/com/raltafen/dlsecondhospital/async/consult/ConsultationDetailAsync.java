/*
 * Fetches the detail of one consultation from the server and hands it to a NetUpdateUi callback.
 * The constructor builds the request body from the user, session and meeting ids, and sets the
 * shared GlobalInfo.HttpThread flag. doInBackground starts an HttpTask through TaskExecutor and
 * polls the field str until the listener fills it, the flag is cleared or about 30 seconds pass.
 * onPostExecute closes the optional prompt dialog, screens the reply, and maps the nested JSON
 * into a ConsultationDetailInfo. onPreExecute shows that dialog before the background step when
 * isShowDialog is set.
 */
package com.raltafen.dlsecondhospital.async.consult;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.ConsultationDetailInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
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

/**
 * 会诊详情（主题、时间、患者、发起和受邀专家、会诊目的等），成功时回调 ConsultationDetailInfo，失败回调 null。
 */
public class ConsultationDetailAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/consult/consultationDetail";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * Volatile because the listener writes it and the polling loop in doInBackground reads it, and
	 * the loop can only stop early once that write is visible.
	 */
	private volatile String str = null;
	private Context context;
	private NetUpdateUi updateUi;
	private boolean isShowDialog;

	public ConsultationDetailAsync(boolean isShowDialog, String userId, String userSessionId, String meetingId, Context context, NetUpdateUi updateUi) {
		this.updateUi = updateUi;
		// Setting the shared flag here re-arms it for this request. If other code clears it, the
		// wait loop stops and onPostExecute reports null with true instead of parsing.
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("meetingId", meetingId);
			// If a put throws, content keeps its empty-string default and is still sent in
			// doInBackground.
			content = Utils.SendNetJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		// The pattern mmssSSS keeps only minutes, seconds and milliseconds, so 12:34:56.789 gives
		// "3456789". The value goes to HttpTask along with the request.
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
		// Polls every 500 ms for at most 60 rounds, so the longest wait is 60 × 500 ms = 30 s. On
		// timeout str is still null and onPostExecute treats it as a network error. An interrupt
		// skips num++, so that round is not counted.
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
		// Closing the dialog first means every exit path below leaves it dismissed.
		if (isShowDialog) {
			Utils.closePromptDialog();
		}
		// Checked before the reply, so a cleared flag wins even if a response did arrive.
		if (!GlobalInfo.HttpThread) {
			updateUi.updateUI(null, true);
			return;
		}
		// "1", null (for example after the timeout) and "" are handled alike: a toast, then
		// updateUI(null, true).
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
			updateUi.updateUI(null, true);
			return;
		}
		try {
			// Any exception from here down, including malformed JSON, is caught below and ends in
			// updateUI(null, false).
			String json = Utils.ReturnNetJson(str);
			JSONObject json1 = new JSONObject(json);
			String respCode = json1.optString("respCode");
			String respDesc = json1.optString("respDesc");
			// Only respCode "0000" is parsed. Any other code shows a prompt joining code and
			// description, so respCode 0002 with respDesc X shows "0002|X".
			if ("0000".equals(respCode)) {
				String da = json1.optString("data");
				Utils.Log("ConsultationDetailAsync da = " + da);
				// When Utils.strNullMeans(da) is true, the 数据错误 prompt is shown and the method
				// falls through to updateUI(null, false).
				if (!Utils.strNullMeans(da)) {
					JSONObject data = new JSONObject(da);
					ConsultationDetailInfo info = new ConsultationDetailInfo();
					// optString gives "" for missing keys, so absent fields become empty strings
					// rather than null.
					info.setTitle(data.optString("title"));
					info.setCreateDate(data.optString("createDate"));
					info.setBeginDate(data.optString("beginDate"));
					info.setEndDate(data.optString("endDate"));
					info.setPatientName(data.optString("patientName"));
					info.setDoctorName(data.optString("doctorName"));
					info.setHasReport(data.optString("hasReport"));
					info.setIllnessDesc(data.optString("illnessDesc"));
					info.setDestination(data.optString("destination"));
					info.setOpinion(data.optString("opinion"));
					info.setRemark(data.optString("remark"));
					// 会诊专家：发起方一个，受邀方按机构分组，每组按科室列出医生姓名
					JSONObject expertJo = data.optJSONObject("expert");
					// A missing or non-object expert leaves the expert on info unset. A missing
					// launch or invitedList likewise leaves that part unset, while an empty array
					// gives an empty list.
					if (expertJo != null) {
						ConsultationDetailInfo.Expert expert = new ConsultationDetailInfo.Expert();
						JSONObject launchJo = expertJo.optJSONObject("launch");
						if (launchJo != null) {
							ConsultationDetailInfo.Launch launch = new ConsultationDetailInfo.Launch();
							launch.setOrgName(launchJo.optString("orgName"));
							launch.setOfficeName(launchJo.optString("officeName"));
							launch.setDoctorName(launchJo.optString("doctorName"));
							expert.setLaunch(launch);
						}
						JSONArray invitedArray = expertJo.optJSONArray("invitedList");
						if (invitedArray != null) {
							List<ConsultationDetailInfo.Invited> invitedList = new ArrayList<ConsultationDetailInfo.Invited>();
							for (int i = 0; i < invitedArray.length(); i++) {
								JSONObject invitedJo = invitedArray.optJSONObject(i);
								// Non-object entries are skipped, so invitedList can be shorter
								// than invitedArray.
								if (invitedJo == null) {
									continue;
								}
								ConsultationDetailInfo.Invited invited = new ConsultationDetailInfo.Invited();
								invited.setOrgName(invitedJo.optString("orgName"));
								invited.setTotal(invitedJo.optString("total"));
								// doctors is always set on invited, and it stays empty when the
								// list key is absent.
								List<ConsultationDetailInfo.Doctor> doctors = new ArrayList<ConsultationDetailInfo.Doctor>();
								JSONArray doctorArray = invitedJo.optJSONArray("list");
								if (doctorArray != null) {
									for (int j = 0; j < doctorArray.length(); j++) {
										JSONObject doctorJo = doctorArray.optJSONObject(j);
										if (doctorJo == null) {
											continue;
										}
										ConsultationDetailInfo.Doctor doctor = new ConsultationDetailInfo.Doctor();
										doctor.setOfficeName(doctorJo.optString("officeName"));
										List<String> names = new ArrayList<String>();
										JSONArray nameArray = doctorJo.optJSONArray("doctorName");
										if (nameArray != null) {
											for (int k = 0; k < nameArray.length(); k++) {
												names.add(nameArray.optString(k));
											}
										}
										doctor.setDoctorName(names);
										doctors.add(doctor);
									}
								}
								invited.setList(doctors);
								invitedList.add(invited);
							}
							expert.setInvitedList(invitedList);
						}
						info.setExpert(expert);
					}
					// Success returns here and skips the trailing updateUI(null, false).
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
		// Reached after a non-0000 code, empty data or any parse exception. Any prompt has already
		// been shown before this callback.
		updateUi.updateUI(null, false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Prompt type 0 is shown before doInBackground runs and is closed at the start of
		// onPostExecute.
		if (isShowDialog) {
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
