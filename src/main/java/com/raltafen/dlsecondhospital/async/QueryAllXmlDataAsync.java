/*
 * Runs a generic XML query against GlobalInfo.zl_url and returns its rows as List<T>. The
 * constructor builds a ROOT envelope containing the SERVICE name, an AES-encrypted token and an
 * AES-encrypted DATAPARAM made from the parameter map. doInBackground posts the envelope, polls
 * str for up to about 30 s, and parses the reply on the background thread with DaLianFuErXmlUtils,
 * using mClass, xmlRoot and isHaveRoot. onPreExecute shows a progress dialog only when
 * isShowDialog is true. onPostExecute closes the dialog and then either passes the list to
 * UpdateUi or shows a toast.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.sax.DaLianFuErXmlUtils;
import com.raltafen.dlsecondhospital.publics.sax.PullParseUtils;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通用的XML数据查询异步任务
 */
public class QueryAllXmlDataAsync<T> extends AsyncTask<Integer, Integer, List<T>> {

	private String url = "";
	private String content = "";// post请求参数
	private String currentTimestamp = "";// post请求参数
	private volatile String str = null;//返回
	private UpdateUi  updateUi;
	private boolean isHaveRoot = true;
	private Context context;
	private String xmlRoot="";
	private Class<T> mClass;
	private boolean isShowDialog = false;

	public QueryAllXmlDataAsync(boolean isShowDialog,String Interface,Map<String, String> parameter,String SERVICESTRING,Class<T> mClass,String xmlRoot,boolean isHaveRoot,Context context,UpdateUi UI) {
		
		updateUi = UI;
		url = GlobalInfo.zl_url + Interface;
		GlobalInfo.HttpThread = true;
		this.isHaveRoot = isHaveRoot;
		this.isShowDialog = isShowDialog;
		this.context = context;
		str = null;
		this.mClass = mClass;
		this.xmlRoot = xmlRoot;

		// This local shadows the content field. The field only receives the finished text at the
		// end of the constructor.
		StringBuffer content = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		content.append("<ROOT>");
		content.append("<SERVICE><![CDATA[").append(SERVICESTRING).append("]]></SERVICE>");
		try {
			// If encryption throws, the TOKEN element is left out and the envelope is still built
			// without it.
			content.append("<TOKEN><![CDATA[").append(Utils.encryptAES(GlobalInfo.zl_TOKEN)).append("]]></TOKEN>");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		StringBuffer strCon = new StringBuffer("");
		if (parameter != null && parameter.size() > 0) {
			// Each entry becomes one raw, unescaped element, so {"ZJH":"123"} gives
			// <ZJH>123</ZJH>. Element order follows the map's own iteration order. A null or empty
			// map leaves strCon empty, and it is still encrypted and sent.
			Iterator<String> iterator = parameter.keySet().iterator();
			String key = "";
		    while (iterator.hasNext()) {
			  key = iterator.next();
			  strCon.append("<").append(key).append(">").append(parameter.get(key)).append("</").append(key).append(">");
		  }
		}
		Utils.Log("strCon = " + strCon);
		try {
			// Both appends share one try, so a failed encryption drops DATAPARAM and the closing
			// </ROOT> tag as well.
			content.append("<DATAPARAM><![CDATA[").append(Utils.encryptAES(strCon.toString())).append("]]></DATAPARAM>");
			content.append("</ROOT>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Utils.Log("content = " + content);
		this.content = content.toString();
	}
	
	public QueryAllXmlDataAsync(String Interface,Map<String, String> parameter,String SERVICESTRING,Class<T> mClass,String xmlRoot,Context context,UpdateUi UI) {
		// A shorter form with no progress dialog and isHaveRoot set to true.
		this(false, Interface, parameter, SERVICESTRING, mClass, xmlRoot, true, context, UI);
	}

	@Override
	protected List<T> doInBackground(Integer... params) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp,new NetReturnListener() {
			@Override
			public void netReturn(String msg) {
				str = msg;
			}
		},1));
		int num = 0;
		while (str == null && num < 60 && GlobalInfo.HttpThread) {
			try {
				Thread.sleep(500);
				num++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		List<T> listData = null;
		// Parsing runs here, off the UI thread. The list stays null on timeout, on an empty reply
		// or on "1".
		if (!"1".equals(str) && str != null && !"".equals(str)){
			listData = DaLianFuErXmlUtils.parseListData(PullParseUtils.getStringStream(str), mClass,xmlRoot,isHaveRoot);
		}
		return listData;
	}
	
	@Override
	protected void onPostExecute(List<T> listData) {
         // This dialog is closed even when onPreExecute never showed one.
         Utils.closePromptDialog();
		if(GlobalInfo.HttpThread == true){
			Utils.Log("str = " + str);
			// The check uses the raw reply str, not listData, so a reply whose parse yields null
			// still reaches updateUI(null).
			if ("1".equals(str) || str == null || "".equals(str)){
				Utils.Toast(context, "网络异常，点击重新加载");
			}else{
				updateUi.updateUI(listData);
			}
         }
      }

       @Override
       protected void onPreExecute() {
         super.onPreExecute();
          if(isShowDialog){
          Utils.ShowPromptDialog(context,0,"联网中...","","取消");
          }
      	 }
 }
