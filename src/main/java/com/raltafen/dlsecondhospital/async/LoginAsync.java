/*
 * Logs a user in with phone number and password, then publishes the session globally. The
 * constructor hashes the password and builds the body, and doInBackground sends it and polls the
 * shared response for up to about 30 seconds. On success, onPostExecute fills a UserInfo with its
 * patient list, sets the GlobalInfo login state and SDK values, and saves the ids to local
 * settings. It then reports through UpdateUi: "" for success, "111" for the failures handled
 * without a dialog. isShowDialog and activityType decide which failures those are.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.bean.UserInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Md5Util;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginAsync extends AsyncTask<Integer, Integer, String> {
	
	public String api_intf = "/user/login";
	private String url = GlobalInfo.base_url + api_intf ;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;
	private volatile String response = null;
	private Context context;
	private UpdateUi updateUi;
	/**
	 * The value 1 makes a server error or empty data call back "111" instead of showing a dialog.
	 */
	private int activityType = 0;
	private boolean isShowDialog;

	public LoginAsync(boolean isShowDialog, String phoneNumber, String password,
			String pushToken, int type, Context context, UpdateUi updateuiui) {
		this.updateUi = updateuiui;
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;
		this.activityType = type;
		response = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("phoneNumber", phoneNumber);
			// The password goes into the body as its Md5Util hash, not as entered.
			loginObject.put("password", Md5Util.getMD5ByString(password));
			// The suffix is always appended, so a null pushToken becomes "null|0".
			loginObject.put("pushToken", pushToken + "|0");
			content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
        currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
			@Override
			public void netReturn(String str) {
				response = str;
			}
		}, 0));
		int num = 0;
		// Polls every 500 ms for at most 60 rounds, ending early on a reply or when
		// GlobalInfo.HttpThread is cleared.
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
		if (isShowDialog) {
			Utils.closePromptDialog();
		}
		if (GlobalInfo.HttpThread) {
			if ("1".equals(str) || str == null || "".equals(str)) {
				Utils.Toast(context, "网络异常，点击重新加载");
				// The failure reaches the caller as "111" only when isShowDialog is false;
				// otherwise the toast is the only feedback.
				if (!isShowDialog) {
					updateUi.updateUI("111");
				}
			} else {
				try {
					str = Utils.ReturnNetJson(str);
					JSONObject json = new JSONObject(str);
					String respCode = json.optString("respCode");
					String respDesc = json.optString("respDesc");
					String msgExt = json.optString("msgExt");
					if ("0000".equals(respCode)) {
						String da = json.optString("data");
						if (!Utils.strNullMeans(da)) {
							JSONObject data = new JSONObject(da);
							String session = data.optString("userSessionId");
							String userId = data.optString("userId");
							String userName = data.optString("userName");
							String idCardNumber = data.optString("idCardNumber");
							String imageUrl = data.optString("imageUrl");
							String gender = data.optString("gender");
							String eDCode = data.optString("eDCode");
							String isVerify = data.optString("isVerify");
							String isReserve = data.optString("isReserve");
							String regionInfo = data.optString("regionInfo");
							String isReceiveMsg = data.optString("isReceiveMsg");
							String imVoip = data.optString("imVoip");
							String imPwd = data.optString("imPwd");
							String doctorCount = data.optString("doctorCount");
							String defaultPatientId = data.optString("defaultPatientId");
							String myPatientId = data.optString("myPatientId");
							String myHisId = data.optString("myHisId");
							
							// sdk 请求key
							String zlKey = Utils.decryptAES(data.optString("userRegionInfo"), GlobalInfo.AES_KEY);
							if (!Utils.strNullMeans(zlKey)) {
								GlobalInfo.zl_Key = zlKey;
							}
							// sdk 请求token
							String zlToken = Utils.decryptAES(data.optString("userPersonalInfo"), GlobalInfo.AES_KEY);
							if (!Utils.strNullMeans(zlToken)) {
								GlobalInfo.zl_TOKEN = zlToken;
							}
							
							UserInfo userInfo = new UserInfo();
							userInfo.setUserName(userName);
							userInfo.setIdCardNumber(idCardNumber);
							userInfo.setImageUrl(imageUrl);
							userInfo.setGender(gender);
							userInfo.seteDCode(eDCode);
							userInfo.setIsVerify(isVerify);
							userInfo.setIsReserve(isReserve);
							userInfo.setRegionInfo(regionInfo);
							userInfo.setIsReceiveMsg(isReceiveMsg);
							userInfo.setImVoip(imVoip);
							userInfo.setImPwd(imPwd);
							userInfo.setDefaultPatientId(defaultPatientId);
							userInfo.setMyPatientId(myPatientId);
							userInfo.setMyHisId(myHisId);
							userInfo.setUserSig(data.optString("userSig"));
							JSONArray patientArray = data.optJSONArray("patientList");
							// A missing patientList stores null, not an empty list, so readers of
							// getPatientList must check for null, as the logging below does.
							if (patientArray != null) {
								List<PatientInfo> patientList = new ArrayList<>();
								for (int i = 0; i < patientArray.length(); i++) {
									JSONObject patientobject = patientArray.optJSONObject(i);
									PatientInfo patient = new PatientInfo();
									String id = patientobject.optString("id");
									String name = patientobject.optString("name");
									String genderposition = patientobject.optString("gender");
									String idCard = patientobject.optString("idCard");
									String mobile = patientobject.optString("mobile");
									String age = patientobject.optString("age");
									String hisId = patientobject.optString("hisId");
									String edCodeobject = patientobject.optString("eDCode");
									String defaultCardId = patientobject.optString("defaultCardId");
									String isRealname = patientobject.optString("isRealname");
									String relationShip = patientobject.optString("relationShip");
									String yibaoCard = patientobject.optString("yibaoCard");
									String healthCard = patientobject.optString("healthCard");
									String allowOrderFood = patientobject.optString("allowOrderFood");
									patient.setId(id);
									patient.setName(name);
									patient.setGender(genderposition);
									patient.setIdCard(idCard);
									patient.setMobile(mobile);
									patient.setAge(age);
									patient.setHisId(hisId);
									patient.seteDCode(edCodeobject);
									patient.setDefaultCardId(defaultCardId);
									patient.setIsRealname(isRealname);
									patient.setRelationShip(relationShip);
									patient.setYibaoCardNo(yibaoCard);
									patient.setHealthCardNo(healthCard);
									patient.setAllowOrderFood(allowOrderFood);
									patientList.add(patient);
								}
								userInfo.setPatientList(patientList);
							} else {
								userInfo.setPatientList(null);
							}
							// optString gives "" when doctorCount is missing, and "" is not "0",
							// so a missing count also sets isDoctor. This code only sets the flag
							// to true and never clears it.
							if (!"0".equals(doctorCount)) {
								GlobalInfo.isDoctor = true;
							}
							// Globals are updated before saving and before the callback, so the
							// receiver of updateUI("") already sees the logged-in user.
							GlobalInfo.isLogin = true;
							GlobalInfo.userInfo = userInfo;
							
							if (GlobalInfo.userInfo.getPatientList() != null) {
								Utils.Log("GlobalInfo.userInfo = "+GlobalInfo.userInfo.getPatientList().size());
								for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++) {
									Utils.Log(i + " = "+GlobalInfo.userInfo.getPatientList().get(i).getName());
								}
							}
							
							// userId and the session id are kept only in the "setting" store, not
							// in UserInfo. The consult ids are saved as returned, which may be "".
							Utils.saveLocalInfo(context, "setting", "userId", userId);
							Utils.saveLocalInfo(context, "setting", "userSessionId", session);
							Utils.saveLocalInfo(context, "setting", "consult_userId", data.optString("consult_userId"));
							Utils.saveLocalInfo(context, "setting", "consult_userSessionId", data.optString("consult_userSessionId"));
							Utils.saveLocalInfo(context, "setting", "loginIsNull", "true");
							
							updateUi.updateUI("");
						} else {
							// With empty data, activityType 1 calls back "111"; any other type
							// shows the data error dialog and makes no callback.
							if (activityType == 1) {
								updateUi.updateUI("111");
							} else {
								Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
							}
						}
					} else {
						if (activityType == 1) {
							updateUi.updateUI("111");
						} else {
							// Code "9999" keeps its code, but its server text is replaced by a
							// fixed retry message before the dialog shows "9999|" plus that
							// message.
							if ("9999".equals(respCode)) {
								respDesc = "获取登录信息失败，请稍后再试";
							}
							Utils.ShowPromptDialog(context, 1, "提示", new StringBuilder(String.valueOf(respCode)).append("|")
									.append(respDesc).toString(), "确定");
						}
					}
				} catch (Exception e) {
					// A parse or decryption failure is only logged: no callback and no dialog
					// follow.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog) {
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
