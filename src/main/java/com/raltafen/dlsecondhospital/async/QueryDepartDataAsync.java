/*
 * Queries the department list through the OutPatient interface. The constructor builds the
 * envelope: the fixed service name Register.Depart.Query, an AES-encrypted token, and an encrypted
 * DATAPARAM built from HZDW, CXTS and ZD. doInBackground posts it and polls str for up to 60
 * half-second steps while GlobalInfo.HttpThread stays true. onPostExecute parses the outer reply
 * with SaxParser in "publicData_tag" mode. When STATE is "T", it decrypts DATAPARAM and parses it
 * again in "Depart_tag" mode, then passes the DepartData to UpdateUi; on any other state it passes
 * null.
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

/**
 * 查询科室的异步任务
 */
public class QueryDepartDataAsync extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "OutPatient";
	/**
	 * api_intf is initialized first, so url is fixed at construction; reassigning api_intf later
	 * has no effect.
	 */
	private String url = GlobalInfo.zl_url + api_intf;
	private String content = "";// post请求参数
	private String strCon = "";
	private String currentTimestamp = "";// post请求参数
	private volatile String str = null;//返回
	private UpdateUi  updateUi;
	private Context context;

	public QueryDepartDataAsync(String HZDW,String CXTS,String ZD,Context context,UpdateUi UI) {
		
		updateUi = UI;
		GlobalInfo.HttpThread = true;
		this.context = context;
		str = null;

		content = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		content += "<ROOT>";
		content += "<SERVICE><![CDATA[Register.Depart.Query]]></SERVICE>";
		try {
			// If token encryption throws, the TOKEN element is omitted and the request is still
			// sent.
			content += "<TOKEN><![CDATA[" + Utils.encryptAES(GlobalInfo.zl_TOKEN) + "]]></TOKEN>";
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The values are concatenated without escaping, so a value that contains < or & changes
		// the XML structure.
		strCon = "<HZDW>" + HZDW + "</HZDW>"; 
		strCon += "<CXTS>" + CXTS + "</CXTS>"; 
		strCon += "<ZD>" + ZD + "</ZD>"; 
		try {
			Utils.Log("str = " + strCon);
			// If encryption throws, strCon keeps its plaintext XML, and that text is placed inside
			// DATAPARAM.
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
		// About 30 s at most. An interrupt does not advance num, so it extends the wait.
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
         // The dialog opened in onPreExecute is closed before any result check, so it closes on
         // success and on failure alike.
         Utils.closePromptDialog();
		if(GlobalInfo.HttpThread == true){
			if ("1".equals(mString) || mString == null || "".equals(mString)){
				Utils.Toast(context, "网络异常，点击重新加载");
			}else{
				Utils.Log("str = " + mString);
 				// The static SaxParser.parserTag is set to a different value before each of the
 				// two parses here. Each parse must follow its own assignment.
 				SaxParser.parserTag = "publicData_tag";
 				SaxHandler saxHandle = (SaxHandler) SaxParser.parserByString(mString, new SaxHandler());
 				SaxData.PublicData publicData = saxHandle.getPublicData();
 				Log.i("111", "publicData ==" + publicData.getDATAPARAM());
 				// Any STATE other than "T", including a missing one, sends null to updateUI.
 				if("T".equals(publicData.getSTATE())){
 					SaxParser.parserTag = "Depart_tag";
 					String decode = "";
 					try {
 						// A decryption failure leaves decode as "", which the next check catches.
 						decode = Utils.decryptAES(publicData.getDATAPARAM());
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 					Utils.Log("decode = " + decode);
 					if ("".equals(decode)) {
 						updateUi.updateUI(null);
 						return;
 					}
 	 				// The decrypted payload is wrapped in DATAPARAM so it parses as a single root.
 	 				// If decryption failed, decode is "" and null was already sent to updateUi.
 	 				SaxHandler saxHandle1 = (SaxHandler) SaxParser.parserByString("<DATAPARAM>"+decode+"</DATAPARAM>",new SaxHandler());
 				    SaxData.DepartData departData = saxHandle1.getDepartData();
					updateUi.updateUI(departData);
				}else{
					updateUi.updateUI(null);
				}
			}
         }
      }

       @Override
       protected void onPreExecute() {
         super.onPreExecute();
       Utils.ShowPromptDialog(context,0,"联网中...","","取消");
      	 }
 }
