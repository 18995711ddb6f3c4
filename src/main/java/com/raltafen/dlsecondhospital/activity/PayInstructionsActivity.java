/*
 * Shows a static payment-instructions page whose only control is a return button. It registers
 * with CacheActivityManager on creation, reports page start and end to MobclickAgent, and closes
 * through CacheActivityManager from either the return button or the back key.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class PayInstructionsActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout llReturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_pay_instructions);
		
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_title_return);
		llReturn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayInstructionsActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayInstructionsActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			// Clicks count only when Utils.isNotFastDoubleClick allows them.
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(PayInstructionsActivity.class);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts; held-key repeats are ignored, and the method returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(PayInstructionsActivity.class);
		}
		return false;
	}
}
