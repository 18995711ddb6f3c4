/*
 * Shows the portal's health wiki list in an HTML5WebView, with a progress bar and back navigation
 * through web history. onCreate registers the screen and finds the progress bar, then init loads a
 * fixed URL and installs a chrome client that drives the bar. The title back button and the
 * hardware back key both go back in web history first. They close the screen through
 * CacheActivityManager only when no history remains.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.HTML5WebView;
import com.umeng.analytics.MobclickAgent;

public class HealthWebActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout llReturn;
	private HTML5WebView mWeb;
	private ProgressBar myProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_health_web);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		// Found before init, because the chrome client created there updates it.
		myProgressBar = (ProgressBar) findViewById(R.id.web_bean_cockpit_ProgressBar);
		init();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Closes any prompt dialog held by Utils when this screen goes away.
		Utils.closePromptDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HealthWebActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HealthWebActivity");
		MobclickAgent.onPause(this);
	}
	
	public void init(){
		llReturn = (LinearLayout) findViewById(R.id.title_return_health_web);
		llReturn.setOnClickListener(this);
		mWeb = (HTML5WebView) findViewById(R.id.h5_web_health_web);
		// Fixed address: local_host plus a page=1 query and a route after '#'.
		mWeb.loadUrl(GlobalInfo.local_host + "/hospital-portal/?page=1#healthWiki/list");
		
		mWeb.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Utils.strNullMeans(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Lower values show it again if hidden and set its
				// progress, so each new navigation shows the bar.
				if (newProgress == 100) {
					myProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					if (View.GONE == myProgressBar.getVisibility()) {// 开始加载网页时显示进度条
						myProgressBar.setVisibility(View.VISIBLE);
					}
					Utils.Log("newProgress = " + newProgress);
					myProgressBar.setProgress(newProgress);// 更新进度值
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(Utils.isNotFastDoubleClick()){
			if(v == llReturn){
				// Steps back through visited pages before leaving the screen.
				if (mWeb.canGoBack()) {
				mWeb.goBack();// 返回前一个页面
				} else {
					CacheActivityManager
					.finishSingleActivityByClass(HealthWebActivity.class);
				}
			}
		}
	}

	public void onStop(){
		super.onStop();
		// Halts any page still loading once the screen is no longer visible.
		mWeb.stopLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mWeb.canGoBack()) {
				mWeb.goBack();// 返回前一个页面
			} else {
				CacheActivityManager
				.finishSingleActivityByClass(HealthWebActivity.class);
			}
			// The back key is always consumed, so the system does not also finish the screen;
			// other keys go to the default handling.
			returnValue = true;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
}
