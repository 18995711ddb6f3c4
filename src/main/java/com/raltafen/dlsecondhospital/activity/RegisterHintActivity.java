/*
 * Shows one HTML string resource in a WebView, under a title chosen by the "flag" extra. A flag of
 * "setting" gives one title, and any other value, or no extras at all, gives the other. The
 * content is the same resource in both cases; only the title differs.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 协议页面。注册、实名认证页打开时为隐私条款；设置页打开时 extra "flag" 为 "setting"，显示为注册协议。
 */
public class RegisterHintActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvTitle;
	private WebView wvHint;
	/**
	 * This defaults to empty so that a missing bundle falls to the else branch. A null from
	 * getString falls there too, because equals is called on the literal "setting".
	 */
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_register_hint);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("flag");
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_register_hint);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_register_hint);
		if ("setting".equals(flag)) {
			tvTitle.setText("注册协议");
		} else {
			tvTitle.setText("隐私条款");
		}
		wvHint = (WebView) findViewById(R.id.webview_register_hint);
		// A null base URL is passed, so the page text comes straight from the app's string
		// resource and not from an address.
		wvHint.loadDataWithBaseURL(null, getString(R.string.register_hint_content),
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivity(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterHintActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterHintActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// super is not called for back, so closing goes only through CacheActivityManager.
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}
}
