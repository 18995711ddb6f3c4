/*
 * Downloads the resource at a URL and, when the last path segment looks like a PDF file name,
 * writes it through Utils.savePdfToFile to a pdf folder under external storage, named after that
 * segment. Any other URL is opened and closed without saving, and the task still succeeds.
 * onPreExecute always shows a progress dialog, and onPostExecute always closes it, calling
 * updateUI("ok") only on success.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GetPdfAsyncTask extends AsyncTask<String, Integer, String> {

    private Context context;
    /**
     * The value passed to the constructor is replaced in doInBackground by a check on the URL.
     */
    private boolean saveTag = false;
    private String pdfUrl;


    UpdateUi updateUi;

    public GetPdfAsyncTask(Context context, String url, boolean saveTag, UpdateUi updateUi) {
        super();
        this.pdfUrl = url;
        this.saveTag = saveTag;
        this.context = context;
        this.updateUi = updateUi;
    }

    @Override
    protected String doInBackground(String... params) {
        URL myFileUrl = null;
        String response = null;
        Utils.Log("pdfUrl = " + pdfUrl);
        String urlArray[] = pdfUrl.split("/");
        // The last segment must be longer than 5 characters and end in lower-case "pdf". For
        // example, "report.pdf" (10 characters) is saved, but "a.pdf" (5 characters) and "X.PDF"
        // are not.
        if (urlArray[urlArray.length - 1].length() > 5 && "pdf".equals(urlArray[urlArray.length - 1].substring(urlArray[urlArray.length - 1].length() - 3, urlArray[urlArray.length - 1].length()))) {
            saveTag = true;
        } else {
            saveTag = false;
        }
        try {
            myFileUrl = new URL(pdfUrl);
            // The stream is opened in both branches, so a non-PDF URL must still be reachable for
            // the task to return "ok".
            InputStream inputStream = myFileUrl.openStream();
            if (saveTag) {
                Utils.savePdfToFile(inputStream, Environment.getExternalStorageDirectory() + "/cetc/pdf/" + urlArray[urlArray.length - 1]);
            } else {
                inputStream.close();
            }
            // Reached only when nothing above threw, so any URL or I/O error leaves response null.
            response = "ok";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog is closed in both cases. On failure only a log line is written.
        if (result != null && result.equals("ok")) {
            Utils.closePromptDialog();
            updateUi.updateUI("ok");
        } else {
            Utils.closePromptDialog();
            Utils.Log("获取图片失败");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
    }

}
