/*
 * Loads one page of the account's messages and hands them to an UpdateUi callback as a list whose
 * element class depends on type. The constructor stores type and pageSize for later parsing,
 * resets GlobalInfo.msgDataLoad to true and raises GlobalInfo.HttpThread. doInBackground sends the
 * HTTP task and polls the volatile str filled by its listener. onPostExecute builds the list or
 * reports failure. No dialog is opened or closed in this class, and any type other than "2" is
 * parsed as system messages.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.AppointmentMsg;
import com.raltafen.dlsecondhospital.bean.SysMsg;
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

/**
 * 消息列表，分页。type "1" 系统消息，回调 List<SysMsg>；type "2" 预约消息，回调 List<AppointmentMsg>。
 * 返回条数不足 pageSize 时把 GlobalInfo.msgDataLoad 置为 false（没有更多）。失败回调 null。
 */
public class SeachMessageAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/seachMessage";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/**
	 * Volatile because the listener writes it and the polling loop reads it.
	 */
	private volatile String str = null;
	private Context context;
	private UpdateUi updateUi;
	/**
	 * Kept because onPostExecute needs type to pick the item class and pageSize to detect a short
	 * page.
	 */
	private String type;
	private String pageSize;

	public SeachMessageAsync(String userId, String userSessionId, String type, String pageNum, String pageSize, Context context, UpdateUi updateUi) {
		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.type = type;
		this.pageSize = pageSize;
		// Reset for each request, so it turns false only when this request returns a short page;
		// failed requests leave it true.
		GlobalInfo.msgDataLoad = true;		//设置加载更多有数据
		str = null;
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId);
			data.put("userSessionId", userSessionId);
			data.put("type", type);
			data.put("pageNum", pageNum);
			data.put("pageSize", pageSize);
			content = Utils.SendNetJson(data);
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
					public void netReturn(String _return_str) {
						str = _return_str;
					}
				}, 0));
		// 等待网络返回，每500毫秒查看一次，最多60次（约30秒）
		int num = 0;
		// Stops on a reply, a cleared shared flag, or an exhausted count; an interrupted sleep
		// does not advance the count.
		while (str == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		// A cleared flag drops the result with no callback, while the other failure paths call
		// back with null.
		if (!GlobalInfo.HttpThread) {
			return;
		}
		// No reply, an empty reply or exactly "1" is a network failure: a toast, then a null
		// callback.
		if ("1".equals(str) || null == str || "".equals(str)) {
			Utils.Toast(context, "网络异常，点击重新加载");
			updateUi.updateUI(null);
			return;
		}
		try {
			String json = Utils.ReturnNetJson(str);
			JSONObject json1 = new JSONObject(json);
			String respCode = json1.optString("respCode");
			String respDesc = json1.optString("respDesc");
			if ("0000".equals(respCode)) {
				String da = json1.optString("data");
				Utils.Log("SeachMessageAsync da = " + da);
				if (!Utils.strNullMeans(da)) {
					JSONObject data = new JSONObject(da);
					JSONArray array = data.optJSONArray("msgList");
					// 一页不满说明没有更多数据了
					if (array == null || array.length() < Integer.parseInt(pageSize)) {
						GlobalInfo.msgDataLoad = false;
					}
					// Anything but "2", including null or "1", takes the system-message branch.
					if ("2".equals(type)) {
						List<AppointmentMsg> appointList = new ArrayList<AppointmentMsg>();
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jo = array.optJSONObject(i);
								// Entries that are not objects are skipped, so a list can be
								// shorter than the array length used for msgDataLoad.
								if (jo == null) {
									continue;
								}
								AppointmentMsg item = new AppointmentMsg();
								item.setMsgId(jo.optString("msgId"));
								item.setReadFlag(jo.optString("readFlag"));
								item.setMsgTitle(jo.optString("msgTitle"));
								item.setContent(jo.optString("content"));
								item.setTime(jo.optString("time"));
								item.setOrderNo(jo.optString("orderNo"));
								appointList.add(item);
							}
						}
						updateUi.updateUI(appointList);
					} else {
						List<SysMsg> sysList = new ArrayList<SysMsg>();
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jo = array.optJSONObject(i);
								if (jo == null) {
									continue;
								}
								SysMsg item = new SysMsg();
								item.setMsgTitle(jo.optString("msgTitle"));
								item.setType(jo.optString("type"));
								item.setContent(jo.optString("content"));
								item.setPatientName(jo.optString("patientName"));
								item.setIdCard(jo.optString("idCard"));
								item.setTime(jo.optString("time"));
								sysList.add(item);
							}
						}
						updateUi.updateUI(sysList);
					}
					return;
				}
				Utils.ShowPromptDialog(context, 1, "提示", "数据错误！", "确定");
			} else {
				// 0001/0002 为登录失效，提示框给出重新登录
				Utils.ShowPromptDialog(context, 1, "提示", respCode + "|" + respDesc, "确定");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a data-error prompt, a non-"0000" code or any exception; successful
		// parsing has already returned.
		updateUi.updateUI(null);
	}

}
