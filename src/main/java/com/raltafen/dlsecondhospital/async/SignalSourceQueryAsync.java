/*
 * Queries a doctor's appointment slots from an XML service and passes the parsed
 * SaxData.SignalSourceData to the UI callback. The constructor builds an XML envelope whose TOKEN
 * and DATAPARAM contents pass through Utils.encryptAES. doInBackground sends this envelope and
 * polls the volatile str field until a reply, timeout or cancel. onPostExecute parses the
 * envelope, checks STATE, decrypts DATAPARAM and parses the decrypted text a second time. The
 * static GlobalInfo.HttpThread flag controls both the wait and all UI work.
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
 * 获取医生号源信息接口
 */
public class SignalSourceQueryAsync extends AsyncTask<Integer, Integer, String> {
    public String api_intf = "OutPatient";// 接口名
    private String url = GlobalInfo.zl_url + api_intf;// 发送的路径
    private String content = "";
    private String strCon = "";
    private String currentTimestamp = "";// 请求任务标识
    private Context context;// 上下文对象
    private UpdateUi updateUi;// 请求完毕后设置UI的对象
    private volatile String str = null;

    /**
     * 构造方法
     */
    public SignalSourceQueryAsync(String fuzzyDate, String deptId,
                                  String doctorCode, String yslb, String areaCode, Context context,
                                  UpdateUi updateClass) {
        updateUi = updateClass;
        GlobalInfo.HttpThread = true;
        this.context = context;
        str = null;
        content = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        content += "<ROOT><SERVICE><![CDATA[Register.SignalSource.Query]]></SERVICE>";
        try {
            // If encryptAES throws, the whole TOKEN element is skipped, because the append happens
            // only after encryption returns.
            content += "<TOKEN><![CDATA[" + Utils.encryptAES(GlobalInfo.zl_TOKEN)
                    + "]]></TOKEN>";
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The five parameters are concatenated as given into one fragment, in the order RQ, KSID,
        // YSID, YSXM, HZDW, and are then encrypted as a unit.
        strCon = "<RQ>" + fuzzyDate + "</RQ>";
        strCon += "<KSID>" + deptId + "</KSID>";
        strCon += "<YSID>" + doctorCode + "</YSID>";
        strCon += "<YSXM>" + yslb + "</YSXM>";
        strCon += "<HZDW>" + areaCode + "</HZDW>";
        try {
            // If encryptAES throws, strCon keeps the plain fragment, and that fragment goes into
            // DATAPARAM.
            strCon = Utils.encryptAES(strCon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        content += "<DATAPARAM><![CDATA[" + strCon + "]]></DATAPARAM></ROOT>";
    }

    /**
     * 异步任务开始之前，进行网络提示
     */
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.ShowPromptDialog(context, 0, "联网中...", "", "取消");
    }

    protected String doInBackground(Integer... params) {
        SimpleDateFormat formatter = new SimpleDateFormat("mmssSSS");
        currentTimestamp = formatter.format(new Date());
        TaskExecutor mExecutor = new TaskExecutor(context);
        HttpTask task = new HttpTask(null, url, content, currentTimestamp,
                new NetReturnListener() {
                    @Override
                    public void netReturn(String str) {
                        SignalSourceQueryAsync.this.str = str;
                    }
                }, 1);
        mExecutor.execute(task);
        // 总共30秒判断
        int num = 0;
        // The loop exits on a reply, after 60 sleeps of 500 ms, or when HttpThread is cleared; a
        // timeout or cancel returns null.
        while (str == null && num < 60) {
            // 如果用户取消了联网，直接结束等待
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

        return str;
    }

    /**
     * 请求服务器端成功已经返回联网结果
     */
    protected void onPostExecute(String result) {
        // 关闭提示框
        Utils.closePromptDialog();
        // 网络请求没有被用户终止
        if (GlobalInfo.HttpThread) {
            if (!"1".equals(result) && result != null && !"".equals(result)) {
                Utils.Log("str = " + result);
                // parserTag is a static setting on SaxParser and is assigned before each parse.
                // Each assignment must precede its parserByString call, and the second parse below
                // needs its own value.
                SaxParser.parserTag = "publicData_tag";
                SaxHandler sh = (SaxHandler) SaxParser.parserByString(result, new SaxHandler());
                SaxData.PublicData pd = sh.getPublicData();
                Log.i("111", "publicData ==" + pd.getDATAPARAM());
                // Only a STATE of "T" leads to decryption; any other value results in
                // updateUI(null).
                if ("T".equals(pd.getSTATE())) {// 请求成功
                    // 解密并解析号源数据
                    SaxParser.parserTag = "SignalSource_tag";
                    String result2 = "";
                    try {
                        // A decryption failure leaves result2 as "", and the check below turns
                        // that into updateUI(null).
                        result2 = Utils.decryptAES(pd.getDATAPARAM());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.Log("decode = " + result2);
                    if ("".equals(result2)) {
                        updateUi.updateUI(null);
                        return;
                    }
                    // The decrypted text is wrapped in one DATAPARAM root so it parses as a single
                    // XML document.
                    SaxHandler sh2 = (SaxHandler) SaxParser.parserByString("<DATAPARAM>" + result2
                            + "</DATAPARAM>", new SaxHandler());
                    SaxData.SignalSourceData ssd = sh2.getSignalSourceData();
                    updateUi.updateUI(ssd);
                } else {// 请求失败，或没有获取信息

                    updateUi.updateUI(null);
                }
            } else {// 网络出了异常
                // Unlike the failure branches above, a network error only shows the toast and does
                // not call updateUI.
                Utils.Toast(context, "网络异常，点击重新加载");
            }
        }
    }

}
