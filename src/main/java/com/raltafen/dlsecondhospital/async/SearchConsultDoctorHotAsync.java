/*
 * Searches doctor consultations by keyword, one page of ten at a time, and passes the parsed
 * doctor list to a NetUpdateUi callback. The constructor builds the JSON request body and sets the
 * shared GlobalInfo.HttpThread flag to true. onPreExecute shows a progress dialog. doInBackground
 * queues an HttpTask and then polls the str field until the listener fills it, 60 half-second
 * waits pass, or GlobalInfo.HttpThread is cleared elsewhere. onPostExecute closes the dialog and
 * calls updateUI once, with either the list or null and a flag.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.ExpertAdviceInfo;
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

public class SearchConsultDoctorHotAsync extends AsyncTask<Integer, Integer, String> {




	public String api_intf = "/consult/doctorConsults";
	/**
	 * Field initializers run in declaration order, so api_intf is already set here; url is fixed
	 * when the object is built, and changing api_intf afterwards does not change it.
	 */
	private String url = GlobalInfo.base_url + api_intf;

	private String content = "";
	private String currentTimestamp = "";
	/**
	 * Volatile so the polling loop in doInBackground sees the value written by the
	 * NetReturnListener callback.
	 */
	private volatile String str = null;
	private  String errorInfo = null;
	private String keyWord = "";
private NetUpdateUi updateUi;
	private Context context;


	public SearchConsultDoctorHotAsync(String userId,String userSessionId,String keyWord,String pageNum,
									   Context context,NetUpdateUi uu) {
		updateUi = uu;
		// This flag is shared through GlobalInfo; both the wait loop and onPostExecute check it,
		// and clearing it from outside ends the wait early.
		GlobalInfo.HttpThread =true;
		this.context = context;
		this.keyWord = keyWord;
		str=null;



		JSONObject loginObject = null;
		try {
			loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("keyWord", keyWord);
			loginObject.put("pageNum", pageNum);
			// The page size is fixed at ten; only pageNum selects which page comes back.
			loginObject.put("pageSize","10");
			// If building the object throws JSONException, content stays "" and the request is
			// still sent with that empty body.
			content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	@Override
	protected String doInBackground(Integer... params) {

		// "mmssSSS" holds only minutes, seconds and milliseconds, so 10:12:34.567 gives "1234567"
		// and the same text comes back every hour.
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());

		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {

			@Override
			public void netReturn(String Res) {

				str = Res;

			}
		}, 0));

		int num = 0;
		// Each pass sleeps 500 ms, so the wait is at most 60 × 0.5 s = 30 s; on timeout str is
		// still null and that null is returned.
		while (str == null&&num<60&&GlobalInfo.HttpThread == true) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		};

		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		Utils.closePromptDialog();
		// When the shared flag was cleared, the reply is ignored and the callback gets null with
		// true, the same second argument as a network failure.
		if (GlobalInfo.HttpThread != true) {

			updateUi.updateUI(null,true);

		} else {
			// A reply of "1", null or empty counts as a network failure and triggers a retry
			// toast.
			if("1".equals(str)||str==null||"".equals(str)){
				Utils.Toast(context, "网络异常，点击重新加载");
				updateUi.updateUI(null,true);
				return;
			}
			if(!Utils.strNullMeans(errorInfo))
				Utils.ShowPromptDialog(context, 1, "提示",errorInfo,"确定");
			try {
				String json = Utils.ReturnNetJson(str);
				JSONObject jo = new JSONObject(json);
				String respCode = jo.optString("respCode");
				String respDesc = jo.optString("respDesc");
				jo.optString("msgExt");
				Utils.Log(getClass().getSimpleName() + " json = " + json);
				// Only respCode "0000" counts as success; any other code is shown to the user as
				// "code|description".
				if ("0000".equals(respCode)){
					String da = jo.optString("data");

					Utils.Log(getClass().getSimpleName() + " da = " + da);
					if(!Utils.strNullMeans(da)){
						  jo = new JSONObject(da);
						 JSONArray ja = jo.optJSONArray("doctorList");
						List<ExpertAdviceInfo> li = null;
						// li stays null when doctorList is missing or empty, so an empty search
						// reaches the callback as null with false, just like the error path below.
						if(ja!=null&&ja.length()>0){
							li = new ArrayList<>();
							for (int i = 0; i < ja.length(); i++) {
								li.add(new ExpertAdviceInfo(ja.optJSONObject(i)));
							}
						}
						updateUi.updateUI(li,false);


						// Returning here skips the closing updateUI(null,
						// false).
						return;
					}
					else{
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}

				}
				else{
					Utils.ShowPromptDialog(context, 1, "提示", respCode+"|"+respDesc, "确定");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after a dialog, a bad code or any parse exception, and it always reports
			// null with false.
			updateUi.updateUI(null,false);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");

	}






}
