/*
 * Fetches itemized charges, grouped by date and then by office, from "/office/oneDayListAll". It
 * passes them to updateUi as a Map from date to a list of OneDayListData. The constructor builds
 * the request JSON and sets GlobalInfo.HttpThread, and onPreExecute shows the prompt dialog.
 * doInBackground sends the request through TaskExecutor and polls for the listener's reply, then
 * onPostExecute closes the dialog and parses the reply on the UI thread. Each office's items get
 * an extra subtotal row, and updateUI receives null whenever no usable data was parsed.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.OneDayListData;
import com.raltafen.dlsecondhospital.bean.OneDayListItem;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneDayListAsync extends AsyncTask<Integer, Integer,String> {

	public String api_intf  = "/office/oneDayListAll";
	private String url      = GlobalInfo.base_url + this.api_intf;
	private String content  = "";
	private String currentTimestamp = "";//用于标记不同的请求

	private boolean tag = false;
	/**
	 * Written by the network listener's thread and polled in doInBackground; volatile makes the
	 * write visible to the loop.
	 */
	private volatile String str = null;

	private UpdateUi updateUi;
	
	private Context context;

	public OneDayListAsync(String userId, String userSessionId,String patientId, String hisId, String date, Context context, UpdateUi updateUi){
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
			loginObject.put("patientId", patientId);
			loginObject.put("hisId", hisId);
			// The date argument is sent under the "inpatientSerial" key.
			loginObject.put("inpatientSerial", date);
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
		// Keeps minutes, seconds and milliseconds; 10:20:30.400 gives "2030400", so the tag
		// repeats every hour.
		this.currentTimestamp = dateFormater.format(new Date());

		//httpTask
		TaskExecutor xtExec = new TaskExecutor(context);
		xtExec.execute(new HttpTask(null, url, this.content, this.currentTimestamp, new NetReturnListener() {

			
			@Override
			public void netReturn(String str) {
				OneDayListAsync.this.str = str;
			}
		}, 0));


		int num = 0;
		// Polls every 500 ms for at most 60 rounds, about 30 seconds, and returns null on timeout;
		// a false HttpThread flag ends it early.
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
		Utils.closePromptDialog();
		// With the flag false the dialog is still closed, but updateUi is never called.
		if(!GlobalInfo.HttpThread){
			return; 
		}else if("1".equals(str) || str==null || "".equals(str)){
			Utils.Toast(this.context, "网络异常，点击重新加载");
			updateUi.updateUI(null);
		}else{
			Map<String, List<OneDayListData>> oneDayListMap = null;
			try {
				str.replace("\\\"", "\"");
				// The reply is unwrapped here rather than through Utils.ReturnNetJson: the outer
				// object's "json" field holds the inner reply as a string, which is parsed again.
				JSONObject person = new JSONObject(str);
				String json = person.optString("json");
				//解析json字符串  扩展字段和 用户json对象
				JSONObject json1 = new JSONObject(json);

				String respCode =json1.optString("respCode");
				String respDesc =json1.optString("respDesc");
				String msgExt  =json1.optString("msgExt");

				if("0000".equals(respCode)){
					//解析用户数据
					String da = json1.optString("data");	
					Utils.Log("OneDayListAsync da = " + da);
					if(!Utils.strNullMeans(da)){
						JSONObject data = new JSONObject(da);
						JSONArray dateList = data.optJSONArray("dateList");
						// Dates become the map keys, and HashMap.put overwrites, so a repeated
						// date keeps only its last entry.
						if (null != dateList && dateList.length() > 0) {
							oneDayListMap = new HashMap<String, List<OneDayListData>>();
							for (int k = 0; k < dateList.length(); k++) {
								JSONObject dateObj = dateList.optJSONObject(k);
								// Null entries in dateList are skipped.
								if (dateObj != null) {
									String date = dateObj.optString("date");
									JSONArray dtArray = dateObj.optJSONArray("officeList");
									ArrayList<OneDayListData> oneDayListDatas = null;
									if(null != dtArray && dtArray.length() > 0){										
										oneDayListDatas = new ArrayList<OneDayListData>();
										for(int i=0; i<dtArray.length();i++){
											JSONObject oneDayJo = dtArray.optJSONObject(i);
											OneDayListData oneDayData = new OneDayListData();
											oneDayData.setOfficeId(oneDayJo.optString("officeId"));
											oneDayData.setOfficeSum(oneDayJo.optString("officeSum"));
											oneDayData.setOfficeName(oneDayJo.optString("officeName"));
											JSONArray itemArray = oneDayJo.optJSONArray("oneDayList");
											// An office with no item array is still added, but its
											// item list stays unset and it gets no subtotal row.
											if (null != itemArray && itemArray.length() > 0) {											
												ArrayList<OneDayListItem> items = new ArrayList<OneDayListItem>();												
												for (int j = 0; j < itemArray.length(); j++) {
													JSONObject jo = itemArray.optJSONObject(j);
													OneDayListItem item = new OneDayListItem();
													item.setEntryName(jo.optString("entryName"));
													item.setMoney(jo.optString("money"));
													item.setAmount(jo.optString("amount"));
													item.setUnit(jo.optString("unit"));
													item.setPrice(jo.optString("price"));
													item.setRate(jo.optString("rate"));
													items.add(item);
												}
												// The subtotal row goes after the items, with money
												// set to officeSum and its other fields unset. For
												// example, two items with officeSum "30.5" give
												// three rows, the last being "小计" with money "30.5".
												OneDayListItem officeTotal = new OneDayListItem();
												officeTotal.setEntryName("小计");
												officeTotal.setMoney(oneDayJo.optString("officeSum"));
												items.add(officeTotal);
												oneDayData.setOneDayListItems(items);
											}
											oneDayListDatas.add(oneDayData);
										}
									}
									// A date whose officeList is missing or empty adds no key; if
									// every date is like that, the map stays empty, not null.
									if (oneDayListDatas != null && oneDayListDatas.size() > 0) {
										oneDayListMap.put(date, oneDayListDatas);
									}
								}
							}
						}
					}else {
						// Blank data shows this dialog, then falls through to updateUI(null)
						// below.
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}
				}else{										
					Utils.Log("respCode = " + respCode + "|" + "respDesc = " + respDesc);
					if("1020".equals(respCode)){
						// The listener is told once, with null, as for any reply without data.
						updateUi.updateUI(null);
						return;
					}else{
						Utils.ShowPromptDialog(context, 1, "提示", respCode+"|"+respDesc, "确定");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after every path but 1020, including error codes and caught exceptions. It passes
			// null when nothing was parsed, and also for an empty dateList, rather than an empty
			// map.
			updateUi.updateUI(oneDayListMap);
		}
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");

	}
}
