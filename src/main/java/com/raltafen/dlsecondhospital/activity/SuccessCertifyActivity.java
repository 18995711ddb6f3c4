/*
 * Shows the page reached after a successful real-name certification. onCreate reads the name and
 * ID number from the launching intent's extras and fills two text views, passing the ID through
 * Utils.getXingstring(identity, 3, 6) first. The activity registers itself with
 * CacheActivityManager, and both the return button and the back key close it through
 * CacheActivityManager.finishSingleActivity. onResume and onPause pair Umeng page start and end
 * calls under the same page name.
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
 * 实名认证成功：extras "name" 姓名，"identity" 身份证号（中间打星显示）。
 */
public class SuccessCertifyActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvName;
	private TextView tvIdentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_success_certify);
		// The contains check keeps a repeated onCreate from adding this activity to the shared
		// list twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		String name = "";
		String identity = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If a key is missing, getString returns null and replaces the empty default, so
			// identity can reach the check below as null.
			name = bundle.getString("name");
			identity = bundle.getString("identity");
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_success_certify);
		llReturn.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name_success_certify);
		tvName.setText(name);
		tvIdentity = (TextView) findViewById(R.id.tv_identity_success_certify);
		if (!Utils.strNullMeans(identity)) {
			tvIdentity.setText(Utils.getXingstring(identity, 3, 6));
		}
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
		MobclickAgent.onPageStart("SuccessCertifyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SuccessCertifyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key closes the page; returning false reports the
		// event as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}
}
