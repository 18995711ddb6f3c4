/*
 * Loads the home page content: the waiting flag, the picture list and the hot office pictures. The
 * constructor builds the body from userId and userSessionId. doInBackground posts it and polls the
 * shared response for up to about 30 seconds. onPostExecute parses the reply into a HomeImageData,
 * stores it in GlobalInfo.homeImageData and reports isWaiting through UpdateUi. isShowDialog
 * decides both whether onPreExecute opens the progress dialog and whether onPostExecute closes it,
 * so the two stay paired.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.HomeImageData;
import com.raltafen.dlsecondhospital.bean.HotOffice;
import com.raltafen.dlsecondhospital.bean.PictureData;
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

/**
 * 首页
 */
public class HomePageInfoAsync extends AsyncTask<Integer, Integer, String> {

	private boolean isShowDialog;
	public String api_intf = "/user/getHomePageInfo";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;
	private volatile String response = null;
	private Context context;
	private int activityType = 0;
	private UpdateUi updateUi;

	public HomePageInfoAsync(boolean isShowDialog, String userId,
			String userSessionId, Context context, UpdateUi updateuiui) {
		this.updateUi = updateuiui;
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;
		response = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			content = Utils.SendNetJson(loginObject);
			content = Utils.SendNetJson(loginObject);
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
					public void netReturn(String str) {
						response = str;
					}
				}, 0));
		int num = 0;
		// Polls every 500 ms for at most 60 rounds. The loop ends early when the listener sets
		// response or when GlobalInfo.HttpThread is cleared.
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
			Utils.Log("HomePageInfoAsync str = " + str);
			if ("1".equals(str) || str == null || "".equals(str)) {
				Utils.Toast(context, "网络异常，点击重新加载");
				// Unlike the detail request, a network failure still calls back, here with the
				// string "0". Every other failure below passes the integer 0, so the receiver sees
				// both forms.
				updateUi.updateUI("0");
			} else {
				try {
					str = Utils.ReturnNetJson(str);
					JSONObject json = new JSONObject(str);
					String respCode = json.optString("respCode");
					String respDesc = json.optString("respDesc");
					String msgExt = json.optString("msgExt");
					if ("0000".equals(respCode)) {
						String da = json.optString("data");
						Utils.Log("HomePageInfoAsync da = " + da);
						if (!Utils.strNullMeans(da)) {
							HomeImageData hid =new HomeImageData();
							JSONObject data = new JSONObject(da);
							// optInt yields 0 when isWaiting is absent or not numeric, so such a
							// reply reports 0 through the callback.
							int isWaiting = data.optInt("isWaiting");
							hid.setIsWaiting(isWaiting);
							List<PictureData> pdl = new ArrayList<>();
							JSONArray pictureList = data.optJSONArray("pictureList");
							// The null check sits in the loop condition, so a missing pictureList
							// leaves an empty list instead of throwing.
							for (int i = 0; pictureList != null && i < pictureList.length(); i++) {
								JSONObject pdobject = pictureList.optJSONObject(i);
								PictureData pictureData = new PictureData();
								String linkTo = pdobject.optString("linkTo");
								String title = pdobject.optString("title");
								// This local url shadows the field only inside the loop. The
								// request has already been sent, so the request address is
								// unaffected.
								String url = pdobject.optString("url");
								pictureData.setLinkTo(linkTo);
								pictureData.setTitle(title);
								pictureData.setUrl(url);
								pdl.add(pictureData);
							}
							hid.setPictureDataList(pdl);
							List<HotOffice> hol = new ArrayList<>();
							JSONArray hotOfficeList = data.optJSONArray("hotPictureList");
							// The hot list is set only when it has at least one entry; otherwise
							// HomeImageData keeps its own default for that list.
							if (hotOfficeList != null && hotOfficeList.length() > 0) {
								for (int i = 0; i < hotOfficeList.length(); i++) {
									JSONObject pdobject = hotOfficeList.optJSONObject(i);
									HotOffice officeData = new HotOffice();
									String title = pdobject.optString("title");
									String url = pdobject.optString("url");
									String keyWord = pdobject.optString("keyword");
									officeData.setTitle(title);
									officeData.setUrl(url);
									officeData.setKeyWord(keyWord);
									hol.add(officeData);
								}
								hid.setHotOfficeList(hol);
							}
							// Stored globally before the callback because the callback carries
							// only isWaiting; the receiver reads the lists from
							// GlobalInfo.homeImageData.
							GlobalInfo.homeImageData = hid;
							updateUi.updateUI(hid.getIsWaiting());
						} else {
							updateUi.updateUI(0);;
						}
					} else {
						// A code other than "0000" first calls back with 0, then shows
						// "respCode|respDesc" in a dialog.
						updateUi.updateUI(0);;
						Utils.ShowPromptDialog(context, 1, "提示", new StringBuilder(String.valueOf(respCode)).append("|")
								.append(respDesc).toString(), "确定");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure calls back with 0 but shows no dialog.
					updateUi.updateUI(0);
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
