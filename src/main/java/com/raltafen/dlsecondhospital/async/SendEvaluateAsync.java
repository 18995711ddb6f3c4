/*
 * Sends the user's evaluation text for one consultation order and tells a NetUpdateUi callback
 * whether the server accepted it. It follows the same steps as the other async request here: the
 * constructor builds the body and sets GlobalInfo.HttpThread, onPreExecute shows a dialog, and
 * doInBackground queues an HttpTask and polls str for up to 30 s. onPostExecute reports the result
 * "Successed", or null.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEvaluateAsync extends AsyncTask<Integer, Integer, String> {




	public String api_intf = "/consult/consultOrderEvaluate";
	private String url = GlobalInfo.base_url + api_intf;

	private String content = "";
	private String currentTimestamp = "";
	/**
	 * Volatile so the polling loop sees the value that the listener callback writes.
	 */
	private volatile String str = null;
	private  String errorInfo = null;
	private String keyWord = "";
private NetUpdateUi updateUi;
	private Context context;


	public SendEvaluateAsync(String userId, String userSessionId, String consult_order_id, String evaluate,
							 Context context, NetUpdateUi uu) {
		updateUi = uu;
		GlobalInfo.HttpThread =true;
		this.context = context;
		this.keyWord = keyWord;
		str=null;



		JSONObject loginObject = null;
		try {
			loginObject = new JSONObject();
				loginObject.put("userId",userId);
				loginObject.put("userSessionId",userSessionId);
				loginObject.put("consult_order_id",consult_order_id);
				// The request carries the user identity, the order id and the evaluation text as
				// four string fields.
				loginObject.put("evaluate",evaluate);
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
			public void netReturn(String Res) {

				str = Res;

			}
		}, 0));

		int num = 0;
		// The loop stops when a reply arrives, after 60 sleeps of 500 ms each, or when
		// GlobalInfo.HttpThread becomes false.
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
		// A cleared shared flag means the reply is ignored, and the callback gets null with true.
		if (GlobalInfo.HttpThread != true) {

			updateUi.updateUI(null,true);

		} else {
			// "1", null or an empty reply is treated as a network failure.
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
				if ("0000".equals(respCode)){
					String da = jo.optString("data");

					Utils.Log(getClass().getSimpleName() + " da = " + da);
					if(!Utils.strNullMeans(da)){
						  jo = new JSONObject(da);

						String result = jo.optString("result");
						// Only a result of exactly "Successed" counts as accepted; any other
						// result under respCode "0000" shows no dialog and falls through to
						// updateUI(null,false).
						if("Successed".equals(result)){
							updateUi.updateUI(result,false);
							return;
						}


					}
					else{
						Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
					}

				}
				else{
					// A non-"0000" respCode is shown as "code|description".
					Utils.ShowPromptDialog(context, 1, "提示", respCode+"|"+respDesc, "确定");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			updateUi.updateUI(null,false);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");

	}






}
