/*
 * Searches consultation doctors by office and keyword, one page of ten at a time, and passes them
 * as ExpertAdviceInfo beans to a NetUpdateUi callback. The constructor builds the query and sets
 * the static GlobalInfo.HttpThread flag. onPreExecute shows a progress prompt. doInBackground
 * posts the query through TaskExecutor and polls the volatile str field for the listener's reply.
 * onPostExecute closes the prompt, reads the doctorList array and calls updateUI exactly once on
 * each path.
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

public class SearchConsultDoctorAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/consult/getDoctorConsultList";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * The network listener writes this field and doInBackground polls it; it is volatile so the
	 * write is seen across threads.
	 */
	private volatile String str = null;
	private String errorInfo = null;
	private String keyWord = "";
	private Context context;
	private NetUpdateUi updateUi;
	
	/**
	 * 查询会诊医生
	 * @param userId               登录用户ID
	 * @param userSessionId        当前有效sessionid
	 * @param officeId             科室ID
	 * @param keyWord         模糊查询关键字
	 * @param pageNum         当前页
	 */
	public SearchConsultDoctorAsync(String userId, String userSessionId, String officeId, String keyWord, String pageNum,
			Context context, NetUpdateUi uu) {
		this.updateUi = uu;
		// The shared flag is raised here so the polling loop runs until a reply or the time limit.
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.keyWord = keyWord;
		this.str = null;
		
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			// org.json's put removes the key for a null value, so a null keyWord or officeId
			// leaves that field out of the request.
			loginObject.put("keyWord", keyWord);
			loginObject.put("officeId", officeId);
			loginObject.put("pageNum", pageNum);
			// The page size is fixed at ten whatever the caller wants; only pageNum moves through
			// the results.
			loginObject.put("pageSize", "10");
			
			// On a JSONException, content stays "" and an empty body is sent.
			this.content = Utils.SendNetJson(loginObject);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		// The pattern keeps minutes, seconds and milliseconds only, e.g. 10:02:03.004 becomes
		// "0203004".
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
		// Waits at most 60 × 500 ms, about 30 s; an interrupted sleep does not advance num.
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
		Utils.closePromptDialog();
        // With the flag cleared, the reply is skipped and the callback gets null with true.
        if (!GlobalInfo.HttpThread) {
            this.updateUi.updateUI(null, true);
        } else {
            // Time-out (null), "" and "1" are all reported as a network failure with true.
            if ("1".equals(str) || str == null || "".equals(str)) {
                Utils.Toast(context, "网络异常，点击重新加载");
                this.updateUi.updateUI(null, true);
                return;
            }

            if (!Utils.strNullMeans(this.errorInfo)) {
                Utils.ShowPromptDialog(context, 1, "提示", this.errorInfo, "确定");
            }

            try {
                String json = Utils.ReturnNetJson(str);
                JSONObject json1 = new JSONObject(json);
                String respCode = json1.optString("respCode");
                String respDesc = json1.optString("respDesc");
                json1.optString("msgExt");

                Utils.Log(this.getClass().getSimpleName() + " json = " + json);

                // Only "0000" reads data; other codes show respCode|respDesc, e.g. "E2|expired".
                if ("0000".equals(respCode)) {
                    String da = json1.optString("data");
                    Utils.Log(this.getClass().getSimpleName() + " da = " + da);
                    if (Utils.strNullMeans(da)) {
                		Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
                	} else {
                		JSONObject data = new JSONObject(da);
                		// The doctors sit under "doctorList", not "list".
                		JSONArray array = data.optJSONArray("doctorList");
                		// Stays null when doctorList is missing or empty, so the callback gets
                		// null with false both for no matches and for failures.
                		List<ExpertAdviceInfo> expertAdvice = null;
                		if (array != null) {
		                    if (array.length() > 0) {
		                    	expertAdvice = new ArrayList<ExpertAdviceInfo>();
		                        for (int i = 0; i < array.length(); i++) {
		                        	// optJSONObject yields null for an element that is not an
		                        	// object, and that null goes to the ExpertAdviceInfo
		                        	// constructor.
		                        	expertAdvice.add(new ExpertAdviceInfo(array.optJSONObject(i)));
		                        }
		                    }
                		}
                        this.updateUi.updateUI(expertAdvice, false);
                        return;
                    }
                } else {
                    Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a data-error prompt, a non-success code or an exception during
            // parsing.
            this.updateUi.updateUI(null, false);
        }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
