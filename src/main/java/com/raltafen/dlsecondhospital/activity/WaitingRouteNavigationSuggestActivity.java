/*
 * Shows a fixed route-suggestion text from the string resource route_navigation_suggest, with a
 * return button. It registers with CacheActivityManager in onCreate and closes through
 * CacheActivityManager.finishSingleActivity from both the button and the back key. It reports the
 * Umeng page start and end under its class name in onResume and onPause.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 候诊页“路线导航”：前往就诊地点的路线建议。
 */
public class WaitingRouteNavigationSuggestActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_route_navigation);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_route_navigation);
		llReturn.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tv_content_route_navigation);
		tvContent.setText(R.string.route_navigation_suggest);
	}

	@Override
	public void onClick(View v) {
		// A tap counts only when Utils.isNotFastDoubleClick returns true; the return layout is the
		// only view given this listener.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivity(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the onPageEnd string in onPause so Umeng can pair the start and
		// end of the visit.
		MobclickAgent.onPageStart("WaitingRouteNavigationSuggestActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WaitingRouteNavigationSuggestActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}
}
