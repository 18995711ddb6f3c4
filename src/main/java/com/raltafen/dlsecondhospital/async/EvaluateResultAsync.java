/*
 * Asks the server for the evaluation result of one consultation order and passes it to a
 * NetUpdateUi callback. The constructor builds the request body and sets the static
 * GlobalInfo.HttpThread flag. onPreExecute shows a progress prompt. doInBackground starts the HTTP
 * request through TaskExecutor and polls the volatile str field that the listener fills.
 * onPostExecute closes the prompt, unwraps and parses the reply, and calls updateUI exactly once
 * on each path.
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

public class EvaluateResultAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/consult/evaluateResult";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * The network listener writes this field and doInBackground polls it; it is volatile so the
	 * loop sees the write from whichever thread delivers it.
	 */
	private volatile String str = null;
	private String errorInfo = null;
	private String keyWord = "";
	private Context context;
	private NetUpdateUi updateUi;

	/**
     * 评价结果
     * @param userId
     * @param userSessionId
     * @param consult_order_id
     */
    public EvaluateResultAsync(String userId, String userSessionId, String consult_order_id,
                               Context context, NetUpdateUi uu) {
        this.updateUi = uu;
        // The shared flag is raised here, at construction, so the polling loop starts with it
        // true; every task in this package sets it the same way.
        GlobalInfo.HttpThread = true;
        this.context = context;
        this.keyWord = keyWord;
        this.str = null;

        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("userId", userId);
            loginObject.put("userSessionId", userSessionId);
            loginObject.put("consult_order_id", consult_order_id);

            // If a put throws, content keeps its empty default and an empty body is sent.
            this.content = Utils.SendNetJson(loginObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected String doInBackground(Integer... params) {
		// The "mmssSSS" pattern keeps only minutes, seconds and milliseconds, so 12:34:56.789
		// gives "3456789" and values repeat every hour.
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
		// The loop stops on a reply, after 60 sleeps of 500 ms (about 30 s, with str still null),
		// or when the shared flag is cleared; an interrupt skips the increment and so does not
		// count toward the limit.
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
        if (!GlobalInfo.HttpThread)
        {
            // With the flag cleared, any reply is ignored and the callback gets null with true.
            this.updateUi.updateUI(null, true);
        }
        else
        {
            // A timeout (null), an empty reply or the literal "1" all count as a network failure,
            // and true as the second argument marks that case.
            if ("1".equals(str) || str == null || "".equals(str))
            {
                Utils.Toast(this.context, "网络异常，点击重新加载");
                this.updateUi.updateUI(null, true);
                return;
            }

            if (!Utils.strNullMeans(this.errorInfo))
            {
                Utils.ShowPromptDialog(this.context, 1, "提示", this.errorInfo, "确定");
            }

            try
            {
                // A failure while unwrapping or parsing goes to the catch and then to
                // updateUI(null, false).
                String json = Utils.ReturnNetJson(str);
                JSONObject json1 = new JSONObject(json);
                String respCode = json1.optString("respCode");
                String respDesc = json1.optString("respDesc");
                json1.optString("msgExt");

                Utils.Log(this.getClass().getSimpleName() + " json = " + json);

                // Only respCode "0000" leads to reading data; any other code, including a missing
                // one read as "", shows respCode|respDesc, e.g. "E1|bad".
                if ("0000".equals(respCode))
                {
                    String da = json1.optString("data");
                    Utils.Log(this.getClass().getSimpleName() + " da = " + da);
                    if (Utils.strNullMeans(da))
                    {
                    	Utils.ShowPromptDialog(this.context, 1, "提示", "数据错误！", "确定");
                    }
                    else
                    {
                    	JSONObject data = new JSONObject(da);
						String evaluate = data.optString("evaluate");
						String evaluate_date = data.optString("evaluate_date");
						// Missing fields read as "", so evaluate "5" with no evaluate_date gives
						// "5|".
						this.updateUi.updateUI(evaluate+"|"+evaluate_date, false);
						return;
                    }
                }
                else
                {
                    Utils.ShowPromptDialog(this.context, 1, "提示", respCode + "|" + respDesc, "确定");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Reached after a data-error prompt, a non-success code or an exception.
            this.updateUi.updateUI(null, false);
        }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
	}

}
