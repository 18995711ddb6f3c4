/*
 * Decides where the app starts, based on values saved under "setting". The user sees the welcome
 * slides until isfirst is "false". After that, the app attempts a silent login when autoLogin is
 * "true" and both phone and password are stored, and it opens the login screen in every other
 * case. Every branch ends in goTo, which starts the next screen and then closes this one.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：首次进入 -> WelcomeActivity；保存过登录信息 -> 静默登录(LoginAsync type 1) -> HomeActivity，
 * 失败 -> LoginActivity；否则 -> LoginActivity。
 */
public class InitActivity extends Activity {

	private String phoneNumber = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_init);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		// The silent login skips LoginActivity, which otherwise sets the version for the update check.
		try {
			// A failure here only leaves VERSION at its previous value, and startup continues.
			GlobalInfo.VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WelcomeActivity saves isfirst=false when its slideshow is left.
		String isFirst = Utils.readLocalInfo(this, "setting", "isfirst");
		if (!"false".equals(isFirst)) {
			goTo(WelcomeActivity.class);
			return;
		}

		// LoginActivity saves these after a successful login.
		String autoLogin = Utils.readLocalInfo(this, "setting", "autoLogin");
		phoneNumber = Utils.readLocalInfo(this, "setting", "loginphone");
		password = Utils.readLocalInfo(this, "setting", "loginpsw");
		if ("true".equals(autoLogin) && !Utils.strNullMeans(phoneNumber)
				&& !Utils.strNullMeans(password)) {
			// The push registration id is sent along with the login request.
			String regId = JPushInterface.getRegistrationID(getApplicationContext());
			new LoginAsync(false, phoneNumber, password, regId, 1, this, new UpdateUi() {
				@Override
				public void updateUI(Object ob) {
					// The callback treats the string "111" as a failed login and sends the user to
					// enter credentials. Any other result counts as success, and the saved phone
					// and password are copied into GlobalInfo for later requests.
					if ("111".equals(ob)) {
						goTo(LoginActivity.class);
					} else {
						GlobalInfo.userPhone = phoneNumber;
						GlobalInfo.psw = password;
						GlobalInfo.isComeIn = false;
						goTo(HomeActivity.class);
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			goTo(LoginActivity.class);
		}
	}

	private void goTo(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		CacheActivityManager.finishSingleActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InitActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InitActivity");
		MobclickAgent.onPause(this);
	}
}
