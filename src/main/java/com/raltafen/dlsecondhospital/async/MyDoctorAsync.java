/*
 * Loads the user's doctor list from "/user/myDoctor" into GlobalInfo.mDoctorList. The constructor
 * builds the request JSON and sets GlobalInfo.HttpThread. onPreExecute opens a "联网中..." prompt
 * dialog, and doInBackground sends the request through TaskExecutor and polls for the listener's
 * reply. onPostExecute closes the dialog and maps each doctor entry to an ECContacts. It then sets
 * GlobalInfo.isDoctor and calls updateUi.updateUI("").
 */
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

public class MyDoctorAsync extends AsyncTask<Integer, Integer,String> {

	public String api_intf  = "/user/myDoctor";
	private String url      = GlobalInfo.base_url + this.api_intf;
	private String content  = "";
	private String currentTimestamp = "";//用于标记不同的请求

	private boolean tag = false;
	/**
	 * Set from the listener's thread and polled by doInBackground until it is non-null.
	 */
	private String str = null;

	private UpdateUi updateUi;
	
	private Context context;

	public MyDoctorAsync(String userId, String userSessionId, Context context, UpdateUi updateUi){
		//回调UI
		this.updateUi = updateUi;

		//设置全局标识，用来进行全局控制
		GlobalInfo.HttpThread = true;

		this.context = context;
		this.str = null;

		try {
			//将信息转化为json格式
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);

			//将json转换为字符串形式
			this.content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {

		//根据时间获取唯一标识
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		// Keeps minutes, seconds and milliseconds only; 09:05:07.042 gives "0507042".
		this.currentTimestamp = dateFormater.format(new Date());

		//httpTask
		TaskExecutor xtExec = new TaskExecutor(context);
		xtExec.execute(new HttpTask(null, url, this.content, this.currentTimestamp, new NetReturnListener() {

			
			@Override
			public void netReturn(String str) {
				MyDoctorAsync.this.str = str;
			}
		}, 0));


		int num = 0;
		// Polls every 500 ms for at most 60 rounds, about 30 seconds, or until
		// GlobalInfo.HttpThread reads false; a timeout returns null.
		while (this.str == null) {
			if (num >= 60 || !GlobalInfo.HttpThread) break;
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();	
			}
		}
		return this.str;
	}

	@Override
	protected void onPostExecute(String str) {
		// The dialog from onPreExecute is closed first, so it goes away on every path, including
		// when the flag is false.
		Utils.closePromptDialog();
		if(!GlobalInfo.HttpThread){
			return; 
		}else if("1".equals(str) || str==null || "".equals(str)){
			Utils.Toast(this.context, "网络异常，点击重新加载");
		}else{
			try {
				//解析json字符串  扩展字段和 用户json对象
				String json = Utils.ReturnNetJson(str);
				JSONObject json1 = new JSONObject(json);

				String respCode =json1.optString("respCode");
				String respDesc =json1.optString("respDesc");
				String msgExt  =json1.optString("msgExt");

				if("0000".equals(respCode)){
					//解析用户数据
					String da = json1.optString("data");	
					Utils.Log("MyDoctorAsync da = " + da);
					if(!Utils.strNullMeans(da)){
						JSONObject data = new JSONObject(da);
						JSONArray dtArray = data.optJSONArray("doctorList");
						// With no doctors, isDoctor and mDoctorList keep their previous values,
						// but updateUI still runs.
						if(null != dtArray && dtArray.length() > 0){
							List<ECContacts> dtList = new ArrayList<ECContacts>();
							for(int i=0;i<dtArray.length();i++){
								ECContacts dt = new ECContacts();
								// getJSONObject throws for a non-object entry; the catch below
								// swallows it, so neither the globals nor the UI are updated.
								JSONObject joDt = dtArray.getJSONObject(i);
								dt.setJobNumber(joDt.optString("jobNumber"));
								dt.setName(joDt.optString("name"));
								dt.setPosition(joDt.optString("position"));
								dt.setHospitalName(joDt.optString("hospitalName"));
								dt.setOfficeName(joDt.optString("officeName"));
								dt.setGoodAt(joDt.optString("goodAt"));
								dt.setImageUrl(joDt.optString("imageUrl"));
								dt.setPhoneNumber(joDt.optString("phoneNumber"));
								dt.setImVoip(joDt.optString("imVoip"));
								dt.setImPwd(joDt.optString("imPwd"));
								dt.setDoctorId(joDt.optString("doctorId"));
								// jpName is the first letter of the pinyin of the name's first
								// character. An empty name leaves jpName unset.
								if(dt.getName().length() > 0){
									dt.setJpName(Utils.toPinYin(dt.getName().charAt(0)).substring(0, 1));
								}
								dtList.add(dt);
							}
							// Both globals are set only after the whole array has parsed.
							GlobalInfo.isDoctor = true;
							GlobalInfo.mDoctorList = dtList;
							
						}
						updateUi.updateUI("");
						
					}else {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}
				}else{										
					Utils.Log("respCode = " + respCode + "|respDesc = " + respDesc);
					// Code 1020 calls updateUI with no dialog and leaves the globals untouched;
					// any other code shows respCode|respDesc.
					if("1020".equals(respCode)){
						updateUi.updateUI("");
					}else{
						Utils.ShowPromptDialog(context, 1, "提示", respCode+"|"+respDesc, "确定");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
