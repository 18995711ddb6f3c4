/*
 * Shows a wallet balance screen with a return link and a taking button. onCreate registers the
 * screen once with CacheActivityManager and wires the views. Clicks must first pass a fast double
 * click check; then return calls finish() directly, while the taking button opens
 * Utils.ShowTakingDialog. Umeng page and session tracking covers each visible period through
 * onResume and onPause.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class WalletMoneyActivity extends Activity implements OnClickListener {
	private LinearLayout llReturn;
	private TextView tvMoney;
	private Button btnTaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_wallet_money);
		// Guarded so the same instance enters the shared activity list only once.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		initView();
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_wallet_money);
		llReturn.setOnClickListener(this);

		tvMoney = (TextView) findViewById(R.id.tv_money_wallet_money);

		btnTaking = (Button) findViewById(R.id.btn_taking_wallet_money);
		btnTaking.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks act only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				finish();
			} else if (v == btnTaking) {
				Utils.ShowTakingDialog(this);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WalletMoneyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WalletMoneyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back-key event (repeat count 0) is routed through CacheActivityManager instead
		// of finish(), and false is returned without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(WalletMoneyActivity.class);
		}

		return false;
	}

}
