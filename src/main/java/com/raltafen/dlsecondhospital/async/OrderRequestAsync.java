/*
 * Sends a pay-order request and hands the returned charge string to the caller's UpdateUi. The
 * constructor builds a JSON body from the user, session, patient, order and payment fields.
 * doInBackground passes that body to a TaskExecutor/HttpTask, then polls the volatile str field
 * that the listener fills. onPostExecute runs on the UI thread and turns the reply into a toast, a
 * prompt dialog or an updateUI call. The static GlobalInfo.HttpThread flag is shared with the
 * other tasks: the constructor sets it, and clearing it ends the wait and skips all result
 * handling.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付下单的异步任务
 */
public class OrderRequestAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/payOrder";
	/**
	 * Field initializers run in order, so api_intf is already set here; changing api_intf after
	 * construction does not change url.
	 */
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";// post请求参数
	private String currentTimestamp = "";// post请求参数
	private boolean tag = false;
	/**
	 * Volatile so that the polling loop in doInBackground sees the reply the listener stores, even
	 * when another thread writes it.
	 */
	private volatile String str = null;//返回
	private Context context;
	private UpdateUi  updateUi;

	public OrderRequestAsync(final String userId,final String userSessionId,String patientId,String orderNo,String cost,String payPlatformType,String tradeType,Context context,UpdateUi UI) {
		updateUi = UI;
		// This is a static flag, so setting it also re-arms the wait loop of any other task that
		// shares it.
		GlobalInfo.HttpThread = true;
		this.context = context;
		Utils.Log("patientId = " + patientId);
		Utils.Log("orderNo = " + orderNo);
		str = null;
		try {
			JSONObject PayObject = new JSONObject();
			PayObject.put("userId", userId);
			PayObject.put("userSessionId", userSessionId);
			PayObject.put("patientId", patientId);	
			PayObject.put("orderNo", orderNo);
			PayObject.put("cost", cost);
			PayObject.put("payPlatformType", payPlatformType);
			PayObject.put("tradeType", tradeType);
			
			// If a put throws, content stays "" and doInBackground still sends that empty body.
			content = Utils.SendNetJson(PayObject);
		

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		// With this pattern, 12:34:56.789 gives "3456789": minutes, seconds and milliseconds, with
		// no hour or date.
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp,new NetReturnListener() {
			@Override
			public void netReturn(String msg) {
				str = msg;
			}
		},0));

		// 等待网络返回，最多约30秒
		int num = 0;
		// The wait is at most 60 × 500 ms, about 30 s. An interrupted sleep skips num++, so it
		// neither ends the loop nor counts toward the limit.
		while (str == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Null here means a timeout, or that HttpThread was cleared before any reply arrived.
		return str;
	}
	
	@Override
	protected void onPostExecute(String mString) {
		if(GlobalInfo.HttpThread == true){
			// A body of "1" is treated the same as no reply at all.
			if ("1".equals(mString) || mString == null || "".equals(mString)){
				Utils.Toast(context, "网络异常，点击重新加载");
			}else{
				try {
					String json = Utils.ReturnNetJson(mString);
					JSONObject PayObject = new JSONObject(json);
					String respCode = PayObject.optString("respCode");//0000表示成功
					String respDesc = PayObject.optString("respDesc");
					PayObject.optString("msgExt");
					if("0000".equals(respCode)){		
						PayObject = PayObject.optJSONObject("data");
						if(PayObject != null){
							String da = PayObject.optString("charge");
							// A blank charge ends silently, with no dialog and no UI update.
							if(!Utils.strNullMeans(da)){
								updateUi.updateUI(da);
								Utils.Log("OrderRequestAsync da = " + da );
							}
						}else{
							Utils.ShowPromptDialog(context,1,"提示","数据错误！","确定");
						}
					}else{
						Utils.ShowPromptDialog(context,1,"提示",respCode +"|"+respDesc,"确定");
					}

				} catch (Exception e) {
					e.printStackTrace();
				  }
				}
			}
         }

              @Override
              protected void onPreExecute() {
            	  super.onPreExecute();
                 }
}
