/*
 * Second step of changing the account phone. It shows a back control, a customer-service entry
 * that offers to dial a fixed number, and an entry that opens PswKeyChangePhoneActivity. The old
 * and new numbers arrive as intent extras and are copied into fields in onResume. They are then
 * passed on unchanged to the next step as the "newphone" and "oldphone" extras. The activity
 * registers itself with CacheActivityManager, so the back control and the back key can both close
 * it by class.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改手机号第二步
 */
public class ChangePhone2Activity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private PercentRelativeLayout pcrlKefu, pcrlPswkey;
	/**
	 * Stays "" until onResume finds extras; if the bundle lacks the key, getString sets it to null
	 * instead.
	 */
	private String oldPhone = "";// 老手机号
	private String newPhone = "";// 新手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_change_phone2);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		initView();
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_change_phonenum2);
		llReturn.setOnClickListener(this);
		pcrlKefu = (PercentRelativeLayout) findViewById(R.id.pcrl_kefu_change_phonenum2);
		pcrlKefu.setOnClickListener(this);
		pcrlPswkey = (PercentRelativeLayout) findViewById(R.id.pcrl_pswkey_change_phonenum2);
		pcrlPswkey.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when Utils.isNotFastDoubleClick returns true, so a rapid second
		// tap is dropped.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(ChangePhone2Activity.class);
			} else if (v == pcrlKefu) {// 拨打客服电话
				Utils.ShowEnterDialog(this, "客服电话:", "0000-12345678", "呼叫", "取消", "联系客服", 1, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// Only a dialog result of 1 dials; any other result closes without a call.
						if (1 == (Integer) ob) {
							// Hyphens are removed before the tel: URI is built, so the dialer
							// receives the digits without separators.
							Uri uri = Uri.parse("tel:" + "0000-12345678".replace("-", ""));
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
							startActivity(it);
						}
					}
				});
			} else if (v == pcrlPswkey) {
				Intent it = new Intent(this, PswKeyChangePhoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("newphone", newPhone);
				bundle.putString("oldphone", oldPhone);
				it.putExtras(bundle);
				startActivity(it);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePhone2Activity");
		MobclickAgent.onResume(this);
		// Read on every resume rather than once in onCreate, so the fields are set before any
		// click reaches onClick.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			oldPhone = bundle.getString("oldphone");
			newPhone = bundle.getString("newphone");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePhone2Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 监控/拦截/屏蔽返回键
			CacheActivityManager.finishSingleActivityByClass(ChangePhone2Activity.class);
		}
		// Returning false leaves the key unconsumed, so the framework's default back handling also
		// runs after the cached activity is finished.
		return false;
	}
}
