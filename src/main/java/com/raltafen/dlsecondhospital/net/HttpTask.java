/*
 * Sends one POST with a text body and returns the response text as the task result. doTask runs
 * post on the task's thread, hands the result to the optional NetReturnListener, then returns it
 * so Task.run reports it to the TaskListener; the NetReturnListener therefore sees the result
 * first, on the background thread.
 */
package com.raltafen.dlsecondhospital.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 把 content 以 POST 发到 url（type 0 JSON，1 XML），把返回内容交给 NetReturnListener；
 * 任何失败都返回 "1"
 */
public class HttpTask extends Task<String> {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private String url;
	private String content;
	private String timestamp;// 请求标识
	private NetReturnListener netReturnListener;
	private int type;// 0 JSON，1 XML

	public HttpTask(TaskListener taskListener, String url, String content, String timestamp,
			NetReturnListener netReturnListener, int type) {
		super(taskListener);
		this.url = url;
		this.content = content;
		this.timestamp = timestamp;
		this.netReturnListener = netReturnListener;
		this.type = type;
	}

	@Override
	protected String doTask() throws Exception {
		String result = post();
		// post catches every exception, so doTask throws only when this listener throws, which
		// Task.run turns into taskFailed.
		if (netReturnListener != null) {
			netReturnListener.netReturn(result);
		}
		return result;
	}

	private String post() {
		HttpURLConnection conn = null;
		try {
			Utils.Log("HttpTask " + timestamp + " url = " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Any type other than 1 is sent as JSON.
			if (type == 1) {
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			} else {
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			}
			// Null content becomes an empty body; fixed-length mode sets Content-Length and
			// streams the body instead of buffering it.
			byte[] body = (content == null ? "" : content).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.flush();
			os.close();
			// A non-200 status counts as failure and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "1";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// Bytes are decoded once at the end, so a multibyte UTF-8 character split across two
			// 4096-byte reads still decodes whole.
			String result = new String(bos.toByteArray(), "UTF-8");
			Utils.Log("HttpTask " + timestamp + " result = " + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "1";
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
