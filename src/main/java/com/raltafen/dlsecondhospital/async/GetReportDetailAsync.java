/*
 * Requests one report's detail from /user/reportDetail and delivers it to an UpdateUi callback as
 * a ReportDetailInfo. The constructor wraps BLID, YZID, LX and XZ in XML elements and
 * Base64-encodes the bytes as reqJson, next to the user id and session id. doInBackground sends
 * the request and polls the volatile response field for up to 30 seconds, the same way its sibling
 * tasks do. onPostExecute pull-parses the returned XML data. A STATE of "T" lets scanning
 * continue; DATAPARAM is decrypted, wrapped in a GROUP root and mapped by
 * PullParseUtils.parseData. Most failure paths end with a dialog or toast and updateUI(null).
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.raltafen.dlsecondhospital.bean.ReportDetailInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.sax.PullParseUtils;
import com.raltafen.dlsecondhospital.publics.util.Base64;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class GetReportDetailAsync extends AsyncTask<Integer, Integer, String> {
	public String api_intf = "/user/reportDetail";
	private String url = GlobalInfo.base_url + api_intf;
	private String content = "";
	private String currentTimestamp = "";
	/** 上下文 */
	private Context context;
	/** 监听接口 更新界面 */
	private UpdateUi updateUi;
	/**
	 * Controls only whether onPreExecute shows the progress prompt; onPostExecute closes the
	 * prompt either way.
	 */
	private boolean isShowDialog;

	/**
	 * 
	 * @param isShowDialog
	 *            是否显示加载框
	 */
	public GetReportDetailAsync(boolean isShowDialog, String userId,
			String userSessionId, String BLID, String YZID, String LX,
			String XZ, Context context, UpdateUi updateUi) {
		
		this.updateUi = updateUi;
		GlobalInfo.HttpThread = true;
		this.context = context;
		this.isShowDialog = isShowDialog;
		response = null;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("userId", userId);
			jsonData.put("userSessionId", userSessionId);
			response=null;
			// Without this, a null XZ would be concatenated as the text "null" inside the element.
			if(Utils.strNullMeans(XZ))XZ="";
			
			// Example: BLID "A1", YZID "B2", LX "3", XZ null gives
			// "<BLID>A1</BLID><YZID>B2</YZID><LX>3</LX><XZ></XZ>".
			strCon="<BLID>"+BLID+"</BLID>";
			strCon=strCon+"<YZID>"+YZID+"</YZID>";
			strCon=strCon+"<LX>"+LX+"</LX>";
			strCon=strCon+"<XZ>"+XZ+"</XZ>";

			// 将xml转换成字节数组
			byte b[] = strCon.getBytes();

			// The bytes come from getBytes() with the platform default charset, and the Base64
			// text becomes the reqJson field.
			String s = Base64.encode(b);
			jsonData.put("reqJson", s);

			content = Utils.SendNetJson(jsonData);
			Utils.Log("content = " + content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Field initializers run before the constructor body, so this "" does not overwrite the XML
	 * the constructor built.
	 */
	private String strCon = "";
	private volatile String response = null;// 网络返回信息

	@Override
	protected String doInBackground(Integer... params) {
		// 当前时间戳（分、秒、毫秒）
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content,
				currentTimestamp, new NetReturnListener() {

					@Override
					public void netReturn(String result) {
						response = result;
					}
				}, 0));

		int num = 0;// 请求超过30秒终止
		while (response == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		Utils.closePromptDialog();
		if (GlobalInfo.HttpThread) {
			if ("1".equals(response) || response == null
					|| "".equals(response)) {
				Utils.Toast(context, "网络异常，点击重新加载");
				// Unlike GetRecordDetailAsync, a transport failure here also notifies the callback
				// with null.
				updateUi.updateUI(null);
			} else {
				try {
					String cont = Utils.ReturnNetJson(response);

					JSONObject jsonObject = new JSONObject(cont);
					String respCode = jsonObject.optString("respCode");
					String respDesc = jsonObject.optString("respDesc");

					if ("0000".equals(respCode)) {

						String da = jsonObject.optString("data");
						Utils.Log("getReportAsync  da = " + da);
						if (!Utils.strNullMeans(da)) {

							try {
								XmlPullParser parser = Xml.newPullParser();
								parser.setInput(
										PullParseUtils.getStringStream(da),
										"UTF-8");
								// Walks every parser event; text events have no name, so name is
								// normalized to "" before the tag checks.
								int event = parser.getEventType();

								String name = "";
								while (event != XmlPullParser.END_DOCUMENT) {
									if (parser.getName() == null)
										name = "";
									else
										name = parser.getName();

									switch (event) {
									case XmlPullParser.START_DOCUMENT:
										break;

									case XmlPullParser.START_TAG:

										if ("STATE".equals(name)) {
											String str_state = parser
													.nextText();
											// Any STATE text other than "T" returns at once, with
											// no dialog and no updateUi call.
											if ("T".equals(str_state)) {

											} else {
												return;
											}
										} else if ("DATAPARAM".equals(name)) {
											/**
											 * 获取 详细信息
											 */
											String str_dataparam = parser
													.nextText();
											// Utils.decryptAES returning "" is treated as failure
											// and reported as null.
											str_dataparam = Utils
													.decryptAES(str_dataparam);
											if ("".equals(str_dataparam)) {
												updateUi.updateUI(null);
												return;
											}

											// The decrypted fields are siblings, so a single GROUP
											// root is added for parseData to map them into one
											// bean.
											str_dataparam = new StringBuffer()
													.append("<GROUP>")
													.append(str_dataparam)
													.append("</GROUP>")
													.toString();
											ReportDetailInfo detailInfo = PullParseUtils
													.parseData(str_dataparam,
															ReportDetailInfo.class,
															"GROUP");

											updateUi.updateUI(detailInfo);

											return;
										}

										break;
									case XmlPullParser.END_TAG:
										break;
									}
									try {
										// A parse error while advancing leaves the loop. Reaching
										// END_DOCUMENT without a DATAPARAM tag also falls through
										// to updateUI(null) below.
										event = parser.next();
									} catch (Exception e) {
										e.printStackTrace();
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();

							}

						} else {
							// Empty data shows a "data error" dialog, then falls through to
							// updateUI(null).
							Utils.ShowPromptDialog(context,
									1, "提示",
									"数据错误！", "确定");
						}
					} else {
						// Shows "respCode|respDesc" from the server, then also falls through to
						// updateUI(null).
						Utils.ShowPromptDialog(context,
								1, "提示",
								respCode + "|" + respDesc, "确定");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateUi.updateUI(null);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog) {
			Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
		}
	}

}
