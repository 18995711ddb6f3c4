/*
 * Lists three phone entries; tapping one opens a dialog with its title and number and dials when
 * the user confirms. The titles and numbers are parallel arrays, indexed 0 to 2 by the tapped row.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 客服电话
 */
public class CustomerServiceActivity extends Activity implements View.OnClickListener {
	/**
	 * Index i in titles pairs with index i in phones, so both arrays must keep the same length and
	 * the same order as the three rows.
	 */
	private String[] titles = new String[] { "总机电话", "预约电话1", "预约电话2" };
	private String[] phones = new String[] { "0000-11110001", "0000-11110002", "0000-11110001转2136" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service_layout);
		if (!CacheActivityManager.activityList.contains(this))
			CacheActivityManager.addActivity(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tel_one_layout).setOnClickListener(this);
		findViewById(R.id.tel_two_layout).setOnClickListener(this);
		findViewById(R.id.tel_three_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		if (Utils.isNotFastDoubleClick()) {
			// -1 marks the back control or an unmatched view, so no dialog opens for those.
			int index = -1;
			switch (v.getId()) {
			case R.id.ll_back:
				CacheActivityManager.finishSingleActivityByClass(CustomerServiceActivity.class);
				break;
			case R.id.tel_one_layout:
				index = 0;
				break;
			case R.id.tel_two_layout:
				index = 1;
				break;
			case R.id.tel_three_layout:
				index = 2;
				break;

			default:
				break;
			}

			// The dialog opens only when the tapped view carries a tag. Its text comes from the
			// arrays, but the dialed number comes from the tag.
			if (index >= 0 && v.getTag() != null) {
				Utils.ShowHintDialog(this, 8, titles[index], phones[index], new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// The result is compared as a string, so either Integer 1 or "1" places
						// the call.
						if ("1".equals(String.valueOf(ob))) {
							Utils.callPhone(getBaseContext(), String.valueOf(v.getTag()));
						}
					}
				});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerServiceActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerServiceActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 监控/拦截/屏蔽返回键
			CacheActivityManager.finishSingleActivityByClass(CustomerServiceActivity.class);
		}
		// Returning false lets the framework's default back handling run after the cached activity
		// is finished.
		return false;
	}
}
