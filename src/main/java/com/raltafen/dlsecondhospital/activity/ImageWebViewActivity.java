/*
 * Displays a web page in a WebView, with a title and a progress bar; the title and address come
 * from the "title" and "url" extras. The WebViewClient records in resultUrl the last finished page
 * whose address differs from the opening url, and goBack uses that value. Back first steps through
 * the WebView history, and only when no history is left does the screen close, setting RESULT_OK
 * with that address if one was seen. The return button and the hardware back key both go through
 * goBack.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页显示：首页广告链接、聊天中的问诊表等。extras: "title" 标题, "url" 地址。
 */
public class ImageWebViewActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvTitle;
	private WebView mWeb;
	private ProgressBar myProgressBar;
	/**
	 * These empty defaults apply only when the intent carries no extras bundle at all.
	 */
	private String title = "";
	private String url = "";
	/** 页面跳到的新地址（如填好的问诊表），返回时交给调用方 */
	private String resultUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_image_web_view);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			title = extra.getString("title");
			url = extra.getString("url");
		}
		init();
	}

	private void init() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_image_web);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_image_web);
		tvTitle.setText(title);
		myProgressBar = (ProgressBar) findViewById(R.id.pb_image_web);
		mWeb = (WebView) findViewById(R.id.wv_image_web);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// Links open in this page instead of an outside browser. A page other than the opening one
		// (a questionnaire after submit) is remembered and handed back under "url" on leaving:
		// the chatting screens read it for request 1911.
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				super.onPageFinished(view, pageUrl);
				if (!Utils.strNullMeans(pageUrl) && !pageUrl.equals(url)) {
					resultUrl = pageUrl;
				}
			}
		});
		mWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden, and any lower value shows it again, so a new page load
				// after a finished one brings the bar back.
				if (newProgress == 100) {
					myProgressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == myProgressBar.getVisibility()) {
						myProgressBar.setVisibility(View.VISIBLE);
					}
					myProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		if (!Utils.strNullMeans(url)) {
			mWeb.loadUrl(url);
		}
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
			// If no other page was reached, no result is set, so the caller receives the default
			// cancelled result.
			if (resultUrl != null) {
				Intent data = new Intent();
				data.putExtra("url", resultUrl);
				setResult(RESULT_OK, data);
			}
			CacheActivityManager.finishSingleActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageWebViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageWebViewActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Loading is stopped once the screen is no longer visible, so a page does not keep loading
		// in the background.
		mWeb.stopLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Back is always consumed here, so the WebView history is walked before the activity
			// closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
