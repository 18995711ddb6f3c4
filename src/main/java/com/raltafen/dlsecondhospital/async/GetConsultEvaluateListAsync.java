/*
 * Fetches one page of a doctor's consultation evaluations and passes the total count and the page
 * as EvaluateInfo beans to a NetUpdateUi callback. The constructor builds the paging request and
 * sets the static GlobalInfo.HttpThread flag. doInBackground sends it through TaskExecutor and
 * polls the volatile str field for the listener's reply. onPostExecute parses the reply into a map
 * and hands it on. The showDialog flag decides whether the progress prompt is shown and closed at
 * all.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.EvaluateInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConsultEvaluateListAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/consult/getConsultEvaluateList";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	private boolean tag = false;
	/**
	 * This one flag gates both opening and closing the prompt, so a quiet refresh neither shows
	 * the prompt nor closes one opened elsewhere.
	 */
	private boolean showDialog = true;
	private volatile String str = null;
	private Context context;
	private NetUpdateUi updateUi;
	
	/**
	 * 获取问诊评价列表
	 * @param showDialog
	 * @param userId
	 * @param userSessionId
	 * @param doctorId
	 * @param pageNum
	 * @param pageSize
	 * @param context
	 * @param uu
	 */
	public GetConsultEvaluateListAsync(boolean showDialog, String userId, String userSessionId, String doctorId, String pageNum, String pageSize,
			Context context, NetUpdateUi uu) {
		this.updateUi = uu;
		// Setting the shared flag true here keeps the polling loop running until a reply or the
		// time limit.
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.str = null;
		this.showDialog = showDialog;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			loginObject.put("doctorId", doctorId);
			// pageNum and pageSize are sent as strings, exactly as passed in.
			loginObject.put("pageNum", pageNum);
			loginObject.put("pageSize", pageSize);
			
			// A JSONException leaves content as "".
			this.content = Utils.SendNetJson(loginObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		// The timestamp keeps only minutes, seconds and milliseconds, e.g. 12:34:56.789 becomes
		// "3456789".
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp, new NetReturnListener() {
			@Override
			public void netReturn(String string) {
				str = string;
			}
		}, 0));
		
		// wait up to 60 x 500 ms for the response
		int num = 0;
		// The loop waits at most 60 × 500 ms, about 30 s; an interrupt skips the increment, so it
		// does not count toward the limit.
		while (str == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500L);
				num = num + 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		if (showDialog) {
			Utils.closePromptDialog();
		}
		// When the shared flag is cleared, the method ends without calling updateUI at all.
		if (GlobalInfo.HttpThread) {
	        // null (timeout), "" and "1" are treated as a network failure and reported with true.
	        if ("1".equals(str) || str == null || "".equals(str)) {
	            Utils.Toast(this.context, "网络异常，点击重新加载");
	            this.updateUi.updateUI(null, true);
	        } else {
	        	try {
	        		JSONObject json1 = new JSONObject(Utils.ReturnNetJson(str));
	        		String respCode = json1.optString("respCode");
	        		String respDesc = json1.optString("respDesc");
	        		json1.optString("msgExt");
	        		// Only respCode "0000" is parsed further; other codes show respCode|respDesc
	        		// and fall through to updateUI(null, false).
	        		if ("0000".equals(respCode)) {
	        			String da = json1.optString("data");
						Utils.Log("GetConsultEvaluateListAsync da = "+da);
						if (Utils.strNullMeans(da)) {
							Utils.ShowPromptDialog(this.context, 1, "提示", "数据错误！", "确定");
						} else {
							JSONObject data = new JSONObject(da);
							// count stays a string and is "" when absent.
							String count = data.optString("count");
							JSONArray evaluateArray = data.optJSONArray("list");
							List<EvaluateInfo> evaluateInfoList = new ArrayList<EvaluateInfo>();
							// A missing or empty list leaves evaluateInfoList empty, not null, so
							// every success passes a list.
							if (evaluateArray != null) {
			                    if (evaluateArray.length() > 0) {
			                        for (int i = 0; i < evaluateArray.length(); i++) {
			                        	EvaluateInfo evaluate = new EvaluateInfo();
										// getJSONObject throws for an element that is not an
										// object; the catch then drops the whole page and reports
										// null with false.
										JSONObject joUser = evaluateArray.getJSONObject(i);
										evaluate.setName(joUser.optString("name"));
										evaluate.setContent(joUser.optString("content"));
										evaluate.setTime(joUser.optString("time"));
										
										evaluateInfoList.add(evaluate);
			                        }
			                    }
			                }
							// Key 0 holds count as a String and key 1 holds the
							// List<EvaluateInfo>, e.g. {0:"12", 1:[ten items]} for a first page of
							// ten out of twelve.
							HashMap<Integer,Object> map = new HashMap<Integer,Object>();
							map.put(0, count);
							map.put(1, evaluateInfoList);
							this.updateUi.updateUI(map, false);
							return;
						}
	        		} else {
	        			Utils.ShowPromptDialog(this.context, 1, "提示", respCode + "|" + respDesc, "确定");
	        		}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
	        	// Reached after a data-error prompt, a non-success code or an exception.
	        	this.updateUi.updateUI(null, false);
	        }
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			// The prompt is shown only when showDialog is true, which matches the close in
			// onPostExecute.
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
