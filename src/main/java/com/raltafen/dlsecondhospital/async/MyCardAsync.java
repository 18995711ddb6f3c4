/*
 * Fetches a patient's card list from "/user/patientCard" and stores it in shared GlobalInfo state.
 * The constructor builds the JSON request body and sets GlobalInfo.HttpThread to true.
 * doInBackground hands the request to a TaskExecutor, then polls until the listener stores the
 * reply, the wait runs out or the flag reads false. onPostExecute parses the reply on the UI
 * thread, replaces GlobalInfo.myCardList and defaultCardId, and calls updateUi.updateUI with an
 * empty string.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.CardInfo;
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

public class MyCardAsync extends AsyncTask<Integer, Integer,String>{

	public String api_intf  = "/user/patientCard";
	private String url      = GlobalInfo.base_url + this.api_intf;
	private String content  = "";
	private String currentTimestamp = "";//用于标记不同的请求

	private boolean tag = false;
	/**
	 * Written by the network listener and read by the polling loop on another thread; volatile
	 * makes that write visible to the loop.
	 */
	private volatile String str = null;
	private String msgType = ""; 

	private UpdateUi updateUi;
	
	private Context context;

	/**
	 * GlobalInfo.HttpThread is static, so building this task also sets it back to true for any
	 * other task that polls it.
	 */
	public MyCardAsync(String userId, String userSessionId, String patientId, Context context, UpdateUi updateUi){
		//回调UI
		this.updateUi = updateUi;

		//设置全局标识，用来进行全局控制
		GlobalInfo.HttpThread = true;

		this.context = context;
		this.msgType = msgType;
		this.str = null;

		try {
			//将信息转化为json格式
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("patientId", patientId);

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
		// The pattern keeps only minutes, seconds and milliseconds, so 12:34:56.789 gives
		// "3456789"; the tag repeats every hour.
		this.currentTimestamp = dateFormater.format(new Date());

		//httpTask
		TaskExecutor xtExec = new TaskExecutor(context);
		xtExec.execute(new HttpTask(null, url, this.content, this.currentTimestamp, new NetReturnListener() {

			
			@Override
			public void netReturn(String str) {
				MyCardAsync.this.str = str;
			}
		}, 0));


		int num = 0;
		// Waits in 500 ms steps, at most 60 of them, about 30 seconds. An interrupted sleep skips
		// num++, so interrupts do not count toward the limit. A timeout returns null.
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

				// Only "0000" is success; any other code shows respCode|respDesc in a dialog and
				// skips updateUI.
				if("0000".equals(respCode)){
					//解析用户数据
					String da = json1.optString("data");	
					Utils.Log("MyCardAsync da = " + da);
					if(!Utils.strNullMeans(da)){
						JSONObject data = new JSONObject(da);
						JSONArray mcArray = data.optJSONArray("cardList");
						// A missing or empty cardList clears the existing global list in place and
						// leaves defaultCardId as it was.
						if(null != mcArray && mcArray.length() > 0){
							List<CardInfo> cardList = new ArrayList<CardInfo>();
							for(int i=0;i<mcArray.length();i++){
								CardInfo  cardInfo = new CardInfo();
								JSONObject joCard = mcArray.optJSONObject(i);
								cardInfo.setCardId(joCard.optString("cardID"));
								cardInfo.setCardType(joCard.optString("cardType"));
								cardInfo.setCardNumber(joCard.optString("cardNumber"));
								cardList.add(cardInfo);
							}
							// The global list is replaced only after every entry has parsed; an
							// exception in the loop is swallowed below, which keeps the old list
							// and skips updateUI.
							GlobalInfo.myCardList = cardList;
							GlobalInfo.defaultCardId = data.optString("defaultCardId");
						}else{
							GlobalInfo.myCardList.clear();
						}
						updateUi.updateUI("");
						
					}else {
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}
				}else{
					Utils.ShowPromptDialog(context, 1, "提示", respCode+"|"+respDesc, "确定");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
