/*
 * Shows a hospital's guide or introduction page from the portal in an HTML5WebView, with a
 * progress bar and back navigation through web history. onCreate reads the hospitalId and type
 * extras and puts "0" in place of a missing id. It then builds the URL and title from type. init
 * loads that URL and installs a chrome client that drives the progress bar. The title back button
 * and the hardware back key both step back in web history first. They close the screen through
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
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.HTML5WebView;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout llReturn;
	private TextView tvTitle;
	private HTML5WebView mWeb;
	private String url;
	
	private ProgressBar myProgressBar;
	private String hospitalId = "";
	private String titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_health_web);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		// Looked up before init, because the chrome client created there updates it.
		myProgressBar = (ProgressBar) findViewById(R.id.web_bean_cockpit_ProgressBar);
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			hospitalId = extra.getString("hospitalId");
			if(Utils.strNullMeans(hospitalId)){
				hospitalId = "0";
			}
			// Defaults to 2 when absent. Only 2 (guide page) and 3 (introduction page) set url and
			// titleName.
			int type = extra.getInt("type", 2);
			if(type == 2){
				// For example, hospitalId "12" gives local_host +
				// "/hospital-portal/hospital-guide.php?hospital_id=12".
				url = GlobalInfo.local_host + "/hospital-portal/hospital-guide.php?hospital_id="+hospitalId;
				titleName = "院内指南";
			}else if(type == 3){
				url = GlobalInfo.local_host + "/hospital-portal/hospital.php?hospital_id="+hospitalId;
				titleName = "医院介绍";
			}
		}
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
		MobclickAgent.onPageStart("GuideActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}
	
	public void init(){
		llReturn = (LinearLayout) findViewById(R.id.title_return_health_web);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_health_web);
		// titleName comes from the type chosen in onCreate.
		tvTitle.setText(titleName);
		mWeb = (HTML5WebView) findViewById(R.id.h5_web_health_web);
		if(Utils.strNullMeans(hospitalId)){
			hospitalId = "0";
		}
		Utils.Log("hospitalId = " + hospitalId);
		mWeb.loadUrl(url);
		
		mWeb.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again if hidden, so a later
				// navigation after a finished load shows progress again.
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
			// Only the title back area is handled here.
			if(v == llReturn){
				if (mWeb.canGoBack()) {
					mWeb.goBack();// 返回前一个页面
				} else {
					CacheActivityManager
					.finishSingleActivityByClass(GuideActivity.class);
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
				.finishSingleActivityByClass(GuideActivity.class);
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
