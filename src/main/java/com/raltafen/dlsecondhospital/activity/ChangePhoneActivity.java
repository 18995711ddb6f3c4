/*
 * First step of changing the account phone. The user types a new number, which is checked locally,
 * then checked remotely by CheckPhoneNumberAsync, confirmed in a dialog, and finally submitted
 * with UpdatePhoneNumAsync. Each stage starts only from the callback of the one before, and any
 * failed stage stops with a toast. The current number, question id and answer come from intent
 * extras, while the user id and session id come from local "setting" storage. After a successful
 * change the stored login phone and GlobalInfo.userPhone are updated, cached activities are
 * finished, and LoginActivity is started.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.CheckPhoneNumberAsync;
import com.raltafen.dlsecondhospital.async.UpdatePhoneNumAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改手机号第一步
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private Button btnNext;
	private EditText etPhone;
	private ImageView ivDelPhone;

	/**
	 * Current bound number from the "phoneNumber" extra; it is prefilled into the input and
	 * compared against the entry so the same number is rejected.
	 */
	private String phone = "";// 电话号码
	private String newPhone = "";// 新电话号码
	private String questionId = "";
	/**
	 * Filled from the "question" extra, not an "answer" key, and forwarded unchanged to
	 * UpdatePhoneNumAsync.
	 */
	private String answer = "";

	private String userId = "";
	private String userSessionId = "";
	/**
	 * Set at the end of onCreate and used only by onTouchEvent to hide the keyboard.
	 */
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_change_phone);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("phoneNumber");
			questionId = bundle.getString("questionId");
			answer = bundle.getString("question");
		}
		initView();
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_change_phonenum);
		llReturn.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next_change_phonenum);
		btnNext.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_phone_change_phone);
		ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone_change_phone);
		// The watcher links the input to its clear icon ivDelPhone.
		etPhone.addTextChangedListener(Utils.getTextWatcher(etPhone, ivDelPhone));
		if (!Utils.strNullMeans(phone)) {
			etPhone.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(ChangePhoneActivity.class);
			} else if (v == btnNext) {
				// Trimmed, so an entry of only spaces counts as empty.
				newPhone = etPhone.getText().toString().trim();
				if (Utils.strNullMeans(newPhone)) {
					Utils.Toast(this, "新手机号不能为空");
				} else {
					// Both sides are trimmed text, so surrounding spaces alone never make a number
					// count as new.
					if (phone.equals(newPhone)) {
						Utils.Toast(this, "该手机号与当前绑定的手机号相同");
					} else {
						// Both async tasks run on AsyncTask.THREAD_POOL_EXECUTOR, so they are not
						// queued behind other AsyncTasks on the default serial executor.
						new CheckPhoneNumberAsync(newPhone, ChangePhoneActivity.this, new UpdateUi() {
							@Override
							public void updateUI(Object ob) {
								String type = (String) ob;
								// Any result other than the exact string "success", including
								// null, is reported as the number already being registered.
								if ("success".equals(type)) {
									Utils.ShowEnterDialog(ChangePhoneActivity.this,
											"确定将手机号码改为" + newPhone + "吗？", "", "确定", "取消", "提示", 1, new UpdateUi() {
												@Override
												public void updateUI(Object ob) {
													// Only result 1 from the confirm dialog submits the
													// change; any other choice does nothing.
													if (((Integer) ob).intValue() == 1) {
														new UpdatePhoneNumAsync(userId, userSessionId, newPhone,
																questionId, answer, ChangePhoneActivity.this,
																new UpdateUi() {

																	@Override
																	public void updateUI(Object ob) {
																		String result = (String) ob;
																		// The update step expects exactly "Successed", a
																		// different literal from the check step's "success".
																		if ("Successed".equals(result)) {
																			Utils.Toast(ChangePhoneActivity.this, "修改成功");
																			// 登录号码修改同步
																			Utils.saveLocalInfo(ChangePhoneActivity.this,
																					"setting", "loginphone", newPhone);
																			// The stored "loginphone" and the in-memory
																			// GlobalInfo.userPhone are both set to the new
																			// number, keeping the saved and runtime copies
																			// equal.
																			GlobalInfo.userPhone = newPhone;
																			CacheActivityManager.finishActivity();
																			Intent it = new Intent(ChangePhoneActivity.this,
																					LoginActivity.class);
																			startActivity(it);
																		} else {
																			Utils.Toast(ChangePhoneActivity.this, "修改失败");
																		}
																	}
																}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													}

												}
											});
								} else {
									Utils.Toast(ChangePhoneActivity.this, "该手机号已注册");
								}
							}
						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePhoneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePhoneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 监控/拦截/屏蔽返回键
			CacheActivityManager.finishSingleActivityByClass(ChangePhoneActivity.class);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白位置隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			// Acts on touch down only when a focused view with a window token exists; touches
			// consumed by child views never reach this handler.
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
