/*
 * Offers and performs an app update. The constructor immediately shows a dialog through
 * Utils.ShowEnterDialog and passes the answer to the caller's updateUi first. In the forced
 * variant any answer starts the download, and in the optional variant only an Integer 1 does. The
 * download sends the version as a query parameter, writes the response body to update.apk under
 * getFilesDir, and onPostExecute hands the file to the system package installer.
 */
package com.raltafen.dlsecondhospital.async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 版本更新：构造时即弹出更新提示（SysInfoAsync 查到新版本后由设置页创建，不需要 execute）。
 * isForce 为 true 时只有“立即更新”；否则还有“以后再说”，用户的选择（确定为 1）回调给界面。
 * 确定后下载该版本的安装包到应用的 files 目录，下载完成后交给系统安装界面。
 */
public class AsyncDownApp extends AsyncTask<Integer, Integer, String> {

	public String api_intf = "/user/downApp";
	private String url = GlobalInfo.base_url + api_intf;
	private static final String APK_NAME = "update.apk";

	private Context context;
	private UpdateUi updateUi;
	private String version;

	public AsyncDownApp(Context context, boolean isForce, String version, String description,
			UpdateUi updateUi) {
		this.context = context;
		this.updateUi = updateUi;
		this.version = version;
		String content = "发现新版本" + version;
		if (isForce) {
			Utils.ShowEnterDialog(context, content, description, "立即更新", "", "版本更新", 2,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							AsyncDownApp.this.updateUi.updateUI(ob);
							// Every callback of the forced dialog starts the download, whatever
							// value it carries; an AsyncTask runs only once, so a second start
							// would throw IllegalStateException.
							startDown();
						}
					});
		} else {
			Utils.ShowEnterDialog(context, content, description, "立即更新", "以后再说", "版本更新", 1,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							AsyncDownApp.this.updateUi.updateUI(ob);
							if (ob instanceof Integer && ((Integer) ob).intValue() == 1) {
								startDown();
							}
						}
					});
		}
	}

	private void startDown() {
		// The thread pool executor lets the download run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.ShowPromptDialog(context, 0, "正在下载新版本...", "", "取消");
	}

	/**
	 * 下载安装包，成功返回文件路径，失败返回 null
	 */
	@Override
	protected String doInBackground(Integer... params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url + "?version="
					+ URLEncoder.encode(version, "UTF-8")).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as failure and returns null before a file is
			// opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			File file = new File(context.getFilesDir(), APK_NAME);
			// Opening the stream replaces any earlier update.apk.
			fos = new FileOutputStream(file);
			byte[] b = new byte[4096];
			int len;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			fos.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String path) {
		Utils.closePromptDialog();
		if (path == null) {
			Utils.Toast(context, "下载失败，请稍后再试");
			return;
		}
		// 交给系统安装界面（文件在应用 files 目录，需对安装程序可读）
		File file = new File(path);
		// The file is made readable by all because the installer reads it from another app.
		file.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.Toast(context, "安装包已下载：" + path);
		}
	}

}
