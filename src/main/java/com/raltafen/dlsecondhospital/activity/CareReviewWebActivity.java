/*
 * Shows a web page of scores for the locally stored user in an embedded web view, with a progress
 * bar that tracks loading and back navigation that walks the page history before closing the
 * screen. onCreate registers the activity with CacheActivityManager and fetches the progress bar
 * before init, because the chrome client set in init drives that bar. The return button and the
 * hardware back key share the same go-back-or-finish logic. onResume and onPause pair analytics
 * page start and end, onStop halts loading, and onDestroy destroys the web view.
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

public class CareReviewWebActivity extends Activity implements View.OnClickListener{
	private HTML5WebView mWeb;
	private LinearLayout llReturn;
	private ProgressBar myProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_care_review_web);
		// The contains check keeps the manager's list from holding this instance twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		// Must be assigned before init, since every progress callback reads myProgressBar.
		myProgressBar = (ProgressBar) findViewById(R.id.web_bean_cockpit_ProgressBar);
		init();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.closePromptDialog();
		// mWeb was bound in init during onCreate, so it is set by the time this runs.
		mWeb.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics start
		// and end form a pair.
		MobclickAgent.onPageStart("HealthWebActivity"); //统计页面
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HealthWebActivity"); 
	    MobclickAgent.onPause(this);
	}
	
	public void init(){
		llReturn = (LinearLayout) findViewById(R.id.title_return_care_review_web);
		llReturn.setOnClickListener(this);
		
		mWeb = (HTML5WebView) findViewById(R.id.h5_web_care_review_web);
		String userId = Utils.readLocalInfo(this, "setting", "userId");
		// The stored userId becomes the id query parameter; for userId 42 the URL is local_host
		// followed by "/patientSys/score.html?id=42".
		mWeb.loadUrl(GlobalInfo.local_host + "/patientSys/score.html?id="+userId);
		mWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!Utils.strNullMeans(title)) {
				}
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
				// later navigation after a finished load brings the bar back with its new
				// progress.
				if (newProgress == 100) {
					myProgressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == myProgressBar.getVisibility()) {
						myProgressBar.setVisibility(View.VISIBLE);
					}
					Utils.Log("newProgress = "+ newProgress);
					myProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				// Web history is used up first; only when none remains is the screen closed,
				// through the manager by class rather than by finishing this instance directly.
				if (mWeb.canGoBack()) {
					mWeb.goBack();
				} else {
					CacheActivityManager.finishSingleActivityByClass(CareReviewWebActivity.class);
				}
			}
			
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mWeb.stopLoading();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mWeb.canGoBack()) {
					mWeb.goBack();
				} else {
					CacheActivityManager.finishSingleActivityByClass(CareReviewWebActivity.class);
				}
				// Returning true consumes the back key, so the default back handling does not also
				// finish the activity.
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
