/*
 * Shows an order's code, hospital and amount and lets the user pick a payment channel. The order
 * arrives as a serialized SeachMessageMyData under "seachMessageData" and is forwarded unchanged.
 * Before any further step, the chosen channel is stored in the shared GlobalInfo.payType as 0, 1
 * or 2. The first two channels continue in Pay2Activity. The third starts an asynchronous payment
 * request and hands its XML to an external activity; if the required service package is absent, it
 * copies a bundled installer from assets into private storage and opens the system installer on
 * it.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.PayYinLianAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SeachMessageMyData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Pay1Activity extends Activity implements View.OnClickListener {
	private LinearLayout llReturn;
	private TextView tvOrder, tvHospital, tvMoney;
	private RelativeLayout rlZhifubao, rlWeixin, rlYinlian;

	private SeachMessageMyData seachMessageData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_pay_1);
		// 保存当前activity，方便管理和结束
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		// 获取传递过来的数据
		seachMessageData = (SeachMessageMyData) this.getIntent().getSerializableExtra("seachMessageData");

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pay1Activity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Pay1Activity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pay_1);
		llReturn.setOnClickListener(this);
		tvOrder = (TextView) findViewById(R.id.tv_order_name_pay_1);
		tvHospital = (TextView) findViewById(R.id.tv_order_hospital_pay_1);
		tvMoney = (TextView) findViewById(R.id.tv_order_money_pay_1);

		// 设置订单信息
		tvOrder.setText(seachMessageData.getSiCode());
		// An empty pair of parentheses is removed, so "Hospital()" becomes "Hospital"; parentheses
		// with content are kept.
		tvHospital.setText(seachMessageData.getTargetHospital().replace("()", ""));
		tvMoney.setText(seachMessageData.getOrderAmt() + "元");

		rlZhifubao = (RelativeLayout) findViewById(R.id.rl_zifubao_pay_1);
		rlZhifubao.setOnClickListener(this);
		rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin_pay_1);
		rlWeixin.setOnClickListener(this);
		rlYinlian = (RelativeLayout) findViewById(R.id.rl_yinlian_pay_1);
		rlYinlian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(Pay1Activity.class);
			} else if (rlZhifubao == v) {
				// payType is global state set before the next screen starts, so whatever reads it
				// there sees the current choice.
				GlobalInfo.payType = 0;
				Intent intent = new Intent(this, Pay2Activity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("seachMessageData", seachMessageData);
				intent.putExtras(bd);
				startActivity(intent);
			} else if (rlWeixin == v) {
				GlobalInfo.payType = 1;
				Intent intent = new Intent(this, Pay2Activity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("seachMessageData", seachMessageData);
				intent.putExtras(bd);
				startActivity(intent);
			} else if (rlYinlian == v) {
				GlobalInfo.payType = 2;
				// 判断是否安装银联安全支付服务
				if (isAppInstalled("com.unionpay.upomp.bypay")) {
					payYinLian();
				} else {
					// copyApk deletes the file on any copy error, so the existence check passes
					// only when this copy completed.
					copyApk("pay.apk");
					if (new File(getFilesDir(), "pay.apk").exists()) {
						installApk("pay.apk");
					}
				}
			}
		}
	}

	/**安装拷贝出来的安装包*/
	private void installApk(String apkName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK and NO_HISTORY run the installer in its own task and keep it off the back stack
		// once it is left.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		// 从手机里面安装
		File file = new File(getFilesDir(), apkName);
		try {
			// Write access is limited to the owner while read access is opened to everyone, so the
			// installer, running as another app, can read the file from this app's private
			// directory; failures here are only logged.
			file.setWritable(false, false);
			file.setWritable(true, true);
			file.setReadable(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**从assets拷贝安装包*/
	private void copyApk(String apkName) {
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			is = this.getAssets().open(apkName);
			if (is != null) {
				// 保存到手机里面
				File file = new File(getFilesDir(), apkName);
				if (!file.exists()) {
					file.createNewFile();
				}

				fileOutputStream = new FileOutputStream(file);
				int charb = 0;
				byte[] b = new byte[1024];

				// The file is copied in 1024-byte chunks; read returns -1 at the end of the
				// stream.
				while ((charb = is.read(b)) != -1) { // 分块读取，直到文件结束
					fileOutputStream.write(b, 0, charb);
				}
				is.close();
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, removes the partial file so that onClick
			// does not hand a truncated package to the installer.
			new File(getFilesDir(), apkName).delete();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**银联支付*/
	private void payYinLian() {
		// The callback receives the request XML as a String and passes it under "xml" to whichever
		// activity handles the "yinlian_ggl_pay" action, with request code 100.
		new PayYinLianAsync(Pay1Activity.this, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				String xml = (String) ob;

				Intent mIntent = new Intent("yinlian_ggl_pay");
				Bundle mBundle = new Bundle();
				mBundle.putString("xml", xml);
				mIntent.putExtras(mBundle);
				startActivityForResult(mIntent, 100);
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			data.getExtras().getString("xml");
		}
	}

	/**判断程序是否安装*/
	private boolean isAppInstalled(String packageName) {
		boolean isInstalled = false;
		// A null or empty name returns false without asking the package manager.
		if (packageName == null || "".equals(packageName)) {
			return isInstalled;
		}
		try {
			// Flags 0 requests no extra info; a package that is not installed raises
			// NameNotFoundException, which maps to false.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(packageName, 0);
			if (appInfo != null) {
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event finishes the screen, through the cache manager; super is
		// never called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(Pay1Activity.class);
		}
		return false;
	}
}
