/*
 * Fetches a hospital's department tree from "/user/department" and hands it to updateUi as an
 * ArrayList of OfficeInfo. Parsing happens in doInBackground, which returns the list, or null on
 * failure with any server error kept in errorInfo. onPostExecute then shows that error or passes
 * the list on. Nested "subOfficeList" arrays become child OfficeInfo lists through the recursive
 * jsonToObject. isShowDialog decides whether onPreExecute opens the prompt dialog and
 * onPostExecute closes it.
 */
package com.raltafen.dlsecondhospital.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeSuperAsync extends AsyncTask<Integer, Integer,ArrayList<OfficeInfo>>{
	public String api_intf  = "/user/department";
	private String url      = GlobalInfo.base_url + this.api_intf;
	private String content  = "";
	private String currentTimestamp = "";//用于标记不同的请求

	private String str = null;
	/**
	 * Set in doInBackground for any respCode other than "0000" and read in onPostExecute;
	 * AsyncTask makes the background thread's writes visible there.
	 */
	private String errorInfo = null;
	private UpdateUi updateUi;
	private Context context;
	private boolean isShowDialog;
	
	public OfficeSuperAsync(boolean isShowDialog, String userId, String userSessionId, String hospitalId, Context context, UpdateUi updateUi) {
		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;
		this.str = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("hospitalId", hospitalId);
			//将json转换为字符串形式
			this.content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}

	@Override
	protected ArrayList<OfficeInfo> doInBackground(Integer... params) {
		//根据时间获取唯一标识
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		this.currentTimestamp = dateFormater.format(new Date());

		//httpTask
		TaskExecutor xtExec = new TaskExecutor(context);
		xtExec.execute(new HttpTask(null, url, this.content, this.currentTimestamp, new NetReturnListener() {
			
			@Override
			public void netReturn(String str) {
				OfficeSuperAsync.this.str = str;
			}
		}, 0));

		int num = 0;
		while (this.str == null) {
			// Polls every 500 ms for at most 60 rounds, about 30 seconds; a false HttpThread flag
			// stops the wait early.
			if (num >= 60 || !GlobalInfo.HttpThread) break;
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();	
			}
		}
		
		// A false flag returns null with errorInfo unset, so onPostExecute shows nothing.
		if(!GlobalInfo.HttpThread) return null;
		if("1".equals(str) || str==null || "".equals(str)){
			
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Utils.Toast(context, "网络异常，点击重新加载");
				}});
			return null;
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
					Utils.Log("OfficeAsync da = " + da);
					if(!Utils.strNullMeans(da)){
						JSONObject data = new JSONObject(da);
						JSONArray jsonArray = data.optJSONArray("officeList");
						// A success reply with no offices returns an empty list; onPostExecute
						// treats it like a failure, but shows no dialog because errorInfo is still
						// null.
						ArrayList<OfficeInfo> list = new ArrayList<OfficeInfo>();
						if(null != jsonArray && jsonArray.length() > 0){
							list = jsonToObject(list, jsonArray);						
						}
						return list;
					}else {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}
				}else{
					// For 9999 the server text is replaced before storing, giving
					// "9999|获取科室信息失败，请稍后再试".
					if ("9999".equals(respCode)) {
						respDesc="获取科室信息失败，请稍后再试";
					}
					errorInfo=respCode+"|"+respDesc;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		return null;
	}
	
	@Override
	protected void onPostExecute(ArrayList<OfficeInfo> result) {
		if(isShowDialog) Utils.closePromptDialog();
		// Both null and empty results land here; only a set errorInfo produces a dialog, and
		// updateUI is not called.
		if (result==null||result.isEmpty()) {
			if(!Utils.strNullMeans(errorInfo)){
				Utils.ShowPromptDialog(context, 1, "提示", errorInfo, "确定");
			}
		}else{
			updateUi.updateUI(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isShowDialog) Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}
	
	/**
	 * Appends one OfficeInfo per entry to list and returns that same list, calling itself on each
	 * "subOfficeList"; an office without children gets null rather than an empty list. Example:
	 * [{"id":"1","name":"A","subOfficeList":[{"id":"2","name":"B"}]}] gives A with a one-item
	 * child list holding B, whose own child list is null.
	 */
	private ArrayList<OfficeInfo> jsonToObject(ArrayList<OfficeInfo> list,JSONArray jsonArray) throws JSONException{
		if(jsonArray==null||jsonArray.length()<=0) return list;
		for(int i=0;i<jsonArray.length();i++){
			JSONObject object = jsonArray.optJSONObject(i);
			String officeId = object.optString("id");
			String officeName = object.optString("name");
			ArrayList<OfficeInfo> subOfficeList=null;
			JSONArray subOfficeArray = object.optJSONArray("subOfficeList");
			if(subOfficeArray!=null && subOfficeArray.length()>0){
				subOfficeList = new ArrayList<OfficeInfo>();
				subOfficeList = jsonToObject(subOfficeList, subOfficeArray);
			}
			OfficeInfo info = new OfficeInfo(officeId, officeName, subOfficeList);
			list.add(info);
		}
		return list;
	}

}
