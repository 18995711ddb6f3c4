/*
 * Loads the self-diagnosis page of the hospital portal, found under GlobalInfo.local_host, in a
 * WebView with JavaScript enabled. The return button and the back key share goBack, which walks
 * the WebView history before closing the screen through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 自诊：医院门户的自诊页面（按症状推荐科室）。
 */
public class SelfDiagnosisActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private WebView mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_self_diagnosis);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_self_diagnosis);
		llReturn.setOnClickListener(this);
		mWeb = (WebView) findViewById(R.id.wv_self_diagnosis);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser, which is what gives goBack a history to walk.
		mWeb.setWebViewClient(new WebViewClient());
		mWeb.loadUrl(GlobalInfo.local_host + "/hospital-portal/self-diagnosis.php");
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				goBack();
			}
		}
	}

	private void goBack() {
		if (mWeb.canGoBack()) {
			mWeb.goBack();
		} else {
			CacheActivityManager.finishSingleActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelfDiagnosisActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfDiagnosisActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Back is always consumed, so the platform never finishes this screen on its own;
			// other keys keep their default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
