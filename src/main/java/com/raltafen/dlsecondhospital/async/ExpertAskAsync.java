/*
 * Submits an expert consultation order and returns the server's data object to a NetUpdateUi
 * callback. The constructor packs the patient, doctor, symptoms, history, images and cost into one
 * JSON body and sets the static GlobalInfo.HttpThread flag. onPreExecute shows a progress prompt.
 * doInBackground sends the request through TaskExecutor and polls the volatile str field until the
 * listener fills it, a time limit passes or the flag is cleared. onPostExecute closes the prompt,
 * checks the response code and calls updateUI exactly once on each path.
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

public class ExpertAskAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/consult/consultOrder";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * The network listener writes this field and the polling loop reads it; it is volatile so the
	 * loop sees that write across threads.
	 */
	private volatile String str = null;
	private String errorInfo = null;
	private String keyWord = "";
	private Context context;
	private NetUpdateUi updateUi;

	/**
     * 专家问诊
     * @param userId               登录用户ID
     * @param userSessionId        当前有效sessionid
     * @param patientId            就诊人id
     * @param doctorId             接诊医生ID
     * @param consult_diagnosis_id 会诊id
     * @param sub_type             发起主体
     * @param target               目标
     * @param sickness             病症
     * @param sickness_age         病症出现时间
     * @param description          症状体征描述
     * @param family_history       家族史
     * @param treatment            治疗情况
     * @param medicine_history     用药情况
     * @param image_list_json      症状体征图片
     * @param cost                 费用
     */
    public ExpertAskAsync(String userId, String userSessionId, String doctorId, String patientId,
                          String sub_type, String target, String sickness, String description,
                          String sickness_age, String family_history, String treatment,
                          String medicine_history, String image_list_json, String cost,
                          String consult_diagnosis_id, Context context, NetUpdateUi uu ) {
        // The argument order is userId, userSessionId, doctorId, patientId, then sub_type through
        // cost, then consult_diagnosis_id. Callers must follow this signature, not the order of
        // the parameter list above.
        this.updateUi = uu;
        // The shared flag is set true here so the polling loop and onPostExecute start from a live
        // state.
        GlobalInfo.HttpThread = true;
        this.context = context;
        this.keyWord = keyWord;
        this.str = null;

        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSessionId);
            loginObject.put("doctorId", doctorId);
            loginObject.put("patientId", patientId);
            loginObject.put("sub_type", sub_type);
            loginObject.put("target", target);
            loginObject.put("sickness", sickness);
            loginObject.put("description", description);
            loginObject.put("sickness_age", sickness_age);
            loginObject.put("family_history", family_history);
            loginObject.put("treatment", treatment);
            loginObject.put("medicine_history", medicine_history);
            // The image list goes in as a plain string value, so inside loginObject it stays text,
            // not a nested JSON array.
            loginObject.put("image_list_json", image_list_json);
            loginObject.put("cost", cost);

            loginObject.put("consult_diagnosis_id", consult_diagnosis_id);

            // If a put throws, content stays "" and an empty body is sent.
            this.content = Utils.SendNetJson(loginObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected String doInBackground(Integer... params) {
		// The timestamp keeps only minutes, seconds and milliseconds, e.g. 09:05:07.042 becomes
		// "0507042".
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
		// At most 60 sleeps of 500 ms, about 30 s, then str is returned, possibly still null; an
		// interrupted sleep does not advance num.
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
		// A cleared flag means the reply is not examined; the callback gets null with true.
		if (!GlobalInfo.HttpThread) {
            this.updateUi.updateUI(null, true);
        } else {
            // A null from timeout, an empty reply and the literal "1" are all handled as a network
            // failure and reported with true.
            if ("1".equals(str) || str == null || "".equals(str)) {
                Utils.Toast(this.context, "网络异常，点击重新加载");
                this.updateUi.updateUI(null, true);
                return;
            }

            if (!Utils.strNullMeans(this.errorInfo)) {
                Utils.ShowPromptDialog(this.context, 1, "提示", this.errorInfo, "确定");
            }

            try {
                String json = Utils.ReturnNetJson(str);
                JSONObject json1 = new JSONObject(json);
                String respCode = json1.optString("respCode");
                String respDesc = json1.optString("respDesc");
                json1.optString("msgExt");
                Utils.Log(this.getClass().getSimpleName() + " json = " + json);

                // Only "0000" counts as success; other codes, or "" when respCode is absent, are
                // shown as respCode|respDesc.
                if ("0000".equals(respCode)) {
                    String da = json1.optString("data");
                    Utils.Log(this.getClass().getSimpleName() + " da = " + da);
                    if (Utils.strNullMeans(da)) {
                		Utils.ShowPromptDialog(this.context, 1, "提示", "数据错误！", "确定");
                	} else {
                    	JSONObject data = new JSONObject(da);
                    	// The parsed JSONObject itself goes to the callback, which reads the order
                    	// fields from it.
                    	this.updateUi.updateUI(data, false);
                        return;
                    }
                } else {
                    Utils.ShowPromptDialog(this.context, 1, "提示", respCode + "|" + respDesc, "确定");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a data-error prompt, a non-success code or a parse exception; the
            // callback gets null with false.
            this.updateUi.updateUI(null, false);
        }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
