/*
 * Looks up one patient record by card number with a plain HTTP GET and hands the parsed JSON
 * object to an UpdateUi callback on the main thread. onPreExecute optionally shows a progress
 * dialog, and doInBackground builds the query and calls sendGet, which returns the whole response
 * body as one string. onPostExecute closes the dialog and then acts only while the shared
 * GlobalInfo.HttpThread flag is still true. The constructor sets that flag to true, so clearing it
 * anywhere before the reply arrives makes the result be dropped without a message.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPatientByIdCard extends AsyncTask<Integer, Integer, JSONObject> {

    private boolean isShowDialog;
    private UpdateUi updateUi;
    /**
     * Built once, when the object is created, from GlobalInfo.local_host as it is at that moment.
     */
    private String url = GlobalInfo.local_host + "/BasicFrame/HttpPost";
    private String response = null;
    private Context context;
    private String servCode;
    private String GUID;
    private String FUNC;
    private String CARDNO;

    public GetPatientByIdCard(boolean isShowDialog, String servCode, String GUID, String FUNC, String CARDNO, Context context,
                              UpdateUi updateUi) {
        this.updateUi = updateUi;
        // Shared static flag that onPostExecute checks before using the result.
        GlobalInfo.HttpThread = true;
        this.context = context;
        this.isShowDialog = isShowDialog;
        response = null;
        this.servCode = servCode;
        this.GUID = "9999";
        this.FUNC = FUNC;
        this.CARDNO = CARDNO;
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        JSONObject jo=null;
        // Params is JSON text URL-encoded with the platform default charset. For example, FUNC "A"
        // and CARDNO "123" give {"FUNC":"A","CARDNO":"123"}, sent as %7B%22FUNC%22%3A%22A%22%2C...
        response=sendGet(url,"servCode="+servCode+"&GUID="+GUID+"&Params="+java.net.URLEncoder.encode("{\"FUNC\":\""+FUNC+"\",\"CARDNO\":\""+CARDNO+"\"}"));
        // sendGet returns "" on failure, so a failed request or unparsable text both leave jo
        // null, and onPostExecute reports that as a network error.
        if(response!=null&&!"".equals(response)){
            try {
                jo=new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jo;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // The dialog is closed even when the flag below makes the result be ignored.
        if(isShowDialog){
            Utils.closePromptDialog();
        }
        if(GlobalInfo.HttpThread){
            if(result==null){
                Utils.Toast(context,"网络异常，点击重新加载");
            }else {
                try {
                    // Exceptions thrown by the callback are caught and printed so they do not
                    // reach the main looper.
                    updateUi.updateUI(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isShowDialog){
            Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
        }
    }

    /**
     * Blocking call that must run off the main thread. It appends param after "?" and returns the
     * body read so far, which is "" if connecting or reading throws.
     */
    public static String sendGet(String url, String param) {
        String result = "";
        BufferedReader in = null;
        try {
            String urlNameString = url + "?" + param;
            // Only the base URL is logged, not the query with the card number.
            Utils.Log("url = "+url);
            URL realUrl = new URL(urlNameString);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body is joined with no
                // separators.
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }
}
