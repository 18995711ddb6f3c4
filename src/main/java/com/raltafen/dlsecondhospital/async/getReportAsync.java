/*
 * Fetches one page of reports and hands the parsed result to an UpdateUi callback. The constructor
 * wraps the query fields in XML tags, Base64-encodes them into a JSON object with the user and
 * session ids, and turns that into the request body through Utils.SendNetJson. doInBackground
 * submits an HttpTask and polls the volatile str field, which the listener fills, until a reply
 * arrives, about 30 seconds pass, or GlobalInfo.HttpThread goes false. onPostExecute drops entries
 * whose BLID or YZID is empty for their type, passes on the raw count and the filtered list, and
 * sets GlobalInfo.msgDataLoad to say whether another page may follow.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.bean.ReportInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.sax.DaLianFuErXmlUtils;
import com.raltafen.dlsecondhospital.publics.sax.PullParseUtils;
import com.raltafen.dlsecondhospital.publics.util.Base64;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class getReportAsync extends AsyncTask<Integer, Integer, String> {
	private String url;
	private UpdateUi updateUi;
	public String api_intf = "/user/getReport";
	private String content = "";
	private String currentTimestamp = "";
	private Context context;
	/**
	 * Volatile because the network listener writes it on another thread while doInBackground polls
	 * it.
	 */
	private volatile String str = null;
	private String strCon = "";
	private boolean isShowDialog;

	public getReportAsync(boolean isShowDialog, String userId,
			String userSessionId, String BRID, String TYPE, String RNOM,
			String PAGENOW, String PAGESIZE, Context context, UpdateUi uu) {

		url = GlobalInfo.base_url + api_intf;
		updateUi = uu;
		// Shared flag: while it stays true, the poll loop keeps waiting and onPostExecute handles
		// the reply; turning it false elsewhere ends both.
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;

		// Assume more pages remain until the reply shows otherwise.
		GlobalInfo.msgDataLoad = true;

		str = null;
		try {
			JSONObject loginObject = new JSONObject();
			loginObject.put("userId", userId);
			loginObject.put("userSessionId", userSessionId);
			// 创建xml格式数据请求
			str = null;

			strCon = "<BRID>" + BRID + "</BRID>";
			strCon += "<TYPE>" + TYPE + "</TYPE>";
			strCon += "<RNOM>" + RNOM + "</RNOM>";
			strCon += "<PAGENOW>" + PAGENOW + "</PAGENOW>";
			strCon += "<PAGESIZE>" + PAGESIZE + "</PAGESIZE>";

			Utils.Log("getReportAsync send = " + strCon);
			loginObject.put("reqJson", Base64.encode(strCon.getBytes()));
			content = Utils.SendNetJson(loginObject);
			Utils.Log("content = " + content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		// The pattern keeps only minutes, seconds and milliseconds, e.g. 10:05:07.089 becomes
		// "0507089", so the value repeats every hour.
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {
					@Override
					public void netReturn(String msg) {
						str = msg;
					}
				}, 0));
		int num = 0;
		// 最多等待约30秒，或直到请求被取消
		while (str == null && num < 60) {
			if (GlobalInfo.HttpThread) {
				try {
					Thread.sleep(500);
					num++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		// Still null after a timeout or an early break.
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.closePromptDialog();// 关闭对话框
		// When the flag was cleared, nothing happens beyond closing the dialog and UpdateUi is not
		// called.
		if (GlobalInfo.HttpThread) {
			// A reply of "1", null or empty counts as a network failure; updateUI(null) lets the
			// screen offer a reload.
			if ("1".equals(str) || str == null || "".equals(str)) {
				Utils.Toast(context, "网络异常，点击重新加载");
				updateUi.updateUI(null);
			} else {
				try {
					String json = Utils.ReturnNetJson(str);
					JSONObject json1 = new JSONObject(json);
					String respCode = json1.optString("respCode");
					String respDesc = json1.optString("respDesc");
					String msgExt = json1.optString("msgExt");

					// Any other code shows respCode and respDesc joined by "|", e.g. "1001|busy",
					// and UpdateUi is not called.
					if ("0000".equals(respCode)) {
						String da = json1.optString("data");

						Utils.Log("getReportAsync  da = " + da);

						if (!Utils.strNullMeans(da)) {

							try {
								// 解析xml文件
								List<ReportInfo> infoList = DaLianFuErXmlUtils
										.parseListData(
												PullParseUtils
														.getStringStream(da),
												ReportInfo.class, "");

								// 当选择全部时，只显示已出报告，未出报告没有文件名字
								int size = infoList.size();
								if (infoList != null) {
									int i = 0;
									// i advances only when nothing is removed, because remove
									// shifts the next item into slot i; with two matching items at
									// the front, both go before i moves.
									while (i < infoList.size()) {
										if (("检查").equals(infoList.get(i).getLB())
												&& Utils.strNullMeans(infoList.get(i).getBLID())) {
											infoList.remove(i);
										} else if (("检验").equals(infoList.get(i).getLB()) && Utils.strNullMeans(infoList.get(i).getYZID())) {
											infoList.remove(i);
										} else {
											i++;
										}
									}
								}

								if (infoList != null && infoList.size() > 0) {
									// A page holds 20 items, so fewer than 20 raw items marks the
									// last page. If filtering removes every item, paging still
									// follows the raw count.
									if (size < 20) {
										// 消息全部加载完成
										GlobalInfo.msgDataLoad = false;
									} else {
										GlobalInfo.msgDataLoad = true;
									}
								} else {
									GlobalInfo.msgDataLoad = size >= 20;
								}
								// Index 0 holds the raw count as an Integer, index 1 the filtered
								// list, which may be empty.
								updateUi.updateUI(new Object[] { size, infoList });
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} else {
							updateUi.updateUI(null);
						}
					} else {
						// 提示错误代码和信息
						Utils.ShowPromptDialog(context,
								1,
								"提示",
								new StringBuilder(String.valueOf(respCode))
										.append("|").append(respDesc)
										.toString(), "确定");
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
		// The waiting dialog, type 0 with a 取消 button, is closed again in onPostExecute.
		if (isShowDialog) {
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");// 显示等待对话框
		}

	}

}
