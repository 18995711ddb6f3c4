/*
 * Looks up user info by ZJH and ZJLX through the UserManager interface. The constructor builds the
 * envelope with the fixed service name, an AES-encrypted token and an encrypted DATAPARAM.
 * doInBackground posts it and polls str for up to about 30 s while GlobalInfo.HttpThread is true.
 * onPostExecute parses the outer reply in "publicData_tag" mode. When STATE is "T", it decrypts
 * DATAPARAM and parses it again in "UserInfoByCardNO_tag" mode, handing the UserInfoByCardNOData
 * to UpdateUi; every failure path passes null or shows a toast. A progress dialog opens before the
 * request and closes when the result arrives.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.net.HttpTask;
import com.raltafen.dlsecondhospital.net.NetReturnListener;
import com.raltafen.dlsecondhospital.net.TaskExecutor;
import com.raltafen.dlsecondhospital.publics.sax.SaxData;
import com.raltafen.dlsecondhospital.publics.sax.SaxHandler;
import com.raltafen.dlsecondhospital.publics.sax.SaxParser;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryUserInfoByCardNOAsync extends AsyncTask<Integer, Integer, String> {

	// BindCard.UserInfoByCardNO.Query
	public String api_intf = "UserManager";
	/**
	 * url is built when the field is initialized, so it uses the api_intf value set just above it.
	 */
	private String url = GlobalInfo.zl_url + api_intf;
	private String content = "";// post请求参数
	private String strCon = "";
	private String currentTimestamp = "";// post请求参数
	/**
	 * Volatile so the wait loop sees the value written by the NetReturnListener.
	 */
	private volatile String str = null;//返回
	private UpdateUi  updateUi;
	private Context context;

	public QueryUserInfoByCardNOAsync(String ZJH,String ZJLX,Context context,UpdateUi UI) {
		
		updateUi = UI;
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;

		content = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		content += "<ROOT>";
		content += "<SERVICE><![CDATA[BindCard.UserInfoByCardNO.Query]]></SERVICE>";
		try {
			// If encryption throws, the TOKEN element is dropped and the rest of the envelope is
			// built anyway.
			content += "<TOKEN><![CDATA[" + Utils.encryptAES(GlobalInfo.zl_TOKEN) + "]]></TOKEN>";
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// ZJH and ZJLX are inserted raw, so for ZJH "123" and ZJLX "1" the fragment is
		// <ZJH>123</ZJH><ZJLX>1</ZJLX>.
		strCon = "<ZJH>" + ZJH + "</ZJH>"; 
		strCon += "<ZJLX>" + ZJLX + "</ZJLX>"; 
		try {
			// On an exception, strCon stays plaintext and is sent inside DATAPARAM unencrypted.
			strCon = Utils.encryptAES(strCon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		content += "<DATAPARAM><![CDATA[" + strCon + "]]></DATAPARAM>";
		content += "</ROOT>"; 
	}

	@Override
	protected String doInBackground(Integer... params) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("mmssSSS");
		currentTimestamp = dateFormater.format(new Date());
		new TaskExecutor(context).execute(new HttpTask(null, url, content, currentTimestamp,new NetReturnListener() {
			@Override
			public void netReturn(String msg) {
				str = msg;
			}
		},1));
		int num = 0;
		// The wait is at most 60 × 500 ms; clearing GlobalInfo.HttpThread elsewhere ends it at
		// once and returns null.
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
	protected void onPostExecute(String mString) {
         Utils.closePromptDialog();
		// When the shared flag is cleared, the reply is dropped without a toast or an updateUI
		// call.
		if(GlobalInfo.HttpThread == true){
			if ("1".equals(mString) || mString == null || "".equals(mString)){
				Utils.Toast(context, "网络异常，点击重新加载");
			}else{
				Utils.Log("str = " + mString);
 				// The static parser mode must be set before parserByString; it is switched again
 				// before the second parse.
 				SaxParser.parserTag = "publicData_tag";
 				SaxHandler saxHandle = (SaxHandler) SaxParser.parserByString(mString, new SaxHandler());
 				SaxData.PublicData publicData = saxHandle.getPublicData();
 				Log.i("111", "publicData ==" + publicData.getDATAPARAM());
 				// A non-"T" STATE sends null to updateUI, so callers must handle a null result.
 				if("T".equals(publicData.getSTATE())){
 					SaxParser.parserTag = "UserInfoByCardNO_tag";
 					String decode = "";
 					try {
 						decode = Utils.decryptAES(publicData.getDATAPARAM());
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 					Utils.Log("decode = " + decode);
 					if ("".equals(decode)) {
 						updateUi.updateUI(null);
 						return;
 					}
 	 				// The wrapping DATAPARAM element gives the decrypted fragment a single root. A
 	 				// failed decryption leaves decode as "" and reports null to updateUi.
 	 				SaxHandler saxHandle1 = (SaxHandler) SaxParser.parserByString("<DATAPARAM>"+decode+"</DATAPARAM>",new SaxHandler());
 				    SaxData.UserInfoByCardNOData userInfoByCardNOData = saxHandle1.getUserInfoByCardNOData();
					updateUi.updateUI(userInfoByCardNOData);
				}else{
					updateUi.updateUI(null);
				}
			}
         }
      }

       @Override
       protected void onPreExecute() {
         super.onPreExecute();
       // Shown on every run and closed first thing in onPostExecute.
       Utils.ShowPromptDialog(context,0,"联网中...","","取消");
      	 }
 }
