/*
 * Final step of password recovery: reads the phone number and the security question id and text
 * from the intent extras, checks the two password fields, and sends the new password with them
 * through ForgetPswAsync. A "success" reply shows a dialog whose 登录 button closes this screen and
 * the three earlier recovery screens through CacheActivityManager; any other reply shows a failure
 * toast. A press on empty space hides the soft keyboard.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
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
import com.raltafen.dlsecondhospital.async.ForgetPswAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 重置密码
 */
public class ResettingPswActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;

	private EditText etPsw, etNewpsw;

	private ImageView ivDelPsw, ivDelNewPsw;

	private Button btnNext;

	/**
	 * Filled from the extras in onCreate; they stay empty only when the intent has no extras at
	 * all, because Bundle.getString returns null for a missing key.
	 */
	private String quesId = "", ques = "", phoneNumber = "";

	/**
	 * Trimmed field contents, read again on each tap of btnNext.
	 */
	private String psw = "", newpsw = "";
	// 创建输入管理器
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_resetting_psw);
		if (!CacheActivityManager.activityList.contains(this))
			CacheActivityManager.addActivity(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			phoneNumber = b.getString("phoneNumber");
			quesId = b.getString("questionId");
			ques = b.getString("question");
		}
		initView();
		// Assigned in onCreate, so onTouchEvent always finds it set.
		manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
	}

	/**
	 * 初始化
	 */
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_resetting_psw);
		llReturn.setOnClickListener(this);

		etPsw = (EditText) findViewById(R.id.et_psw_resetting_psw);
		ivDelPsw = (ImageView) findViewById(R.id.iv_del_psw_resetting_psw);
		etPsw.addTextChangedListener(Utils.getTextWatcher(etPsw, ivDelPsw));

		etNewpsw = (EditText) findViewById(R.id.et_newpsw_resetting_psw);
		ivDelNewPsw = (ImageView) findViewById(R.id.iv_del_newpsw_resetting_psw);
		etNewpsw.addTextChangedListener(Utils
				.getTextWatcher(etNewpsw, ivDelNewPsw));

		btnNext = (Button) findViewById(R.id.btn_next_resetting_psw);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) { // 返回键
				CacheActivityManager.finishSingleActivityByClass(ResettingPswActivity.class);
			} else if (v == btnNext) {
				// Both values are trimmed, so spaces at either end are neither counted nor
				// checked.
				psw = etPsw.getText().toString().trim();
				newpsw = etNewpsw.getText().toString().trim();
				// Checks run in order and stop at the first failure: empty, length 6 to 10,
				// pswJudge, then equality with the second field. Only the first field is checked
				// for content; the second only has to match it. Example: "abc12" fails on length,
				// and "abc123" with "abc124" fails the match.
				if (Utils.strNullMeans(psw)) {
					Utils.Toast(ResettingPswActivity.this, "请输入新密码");
				} else if (!Utils.strMinMaxLength(psw, 6, 10)) {
					Utils.Toast(ResettingPswActivity.this, "密码长度应为6~10个字符");
				} else if (!Utils.pswJudge(psw)) {
					Utils.Toast(ResettingPswActivity.this,
							"密码需由数字，字母或两者组合，请重新输入");
				} else if (!psw.equals(newpsw)) {
					Utils.Toast(ResettingPswActivity.this, "两次密码不一致");
				} else {
					// The phone number and the question id and text from the extras go with the
					// new password; the other arguments are fixed values.
					new ForgetPswAsync("", "", "1", psw, phoneNumber, "",
							quesId, ques, ResettingPswActivity.this,
							new UpdateUi() {

								@Override
								public void updateUI(Object ob) {
									String result = (String) ob;
									// Only the exact string "success" counts; null or any other
									// reply shows the failure toast.
									if ("success".equals(result)) {
										Utils.ShowEnterDialog(
												ResettingPswActivity.this,
												"密码重置成功", "", "登录", "", "",
												4,
												new UpdateUi() {

													@Override
													public void updateUI(
															Object ob) {
														// On a 1 from the dialog the four recovery screens
														// are finished, this one first.
														if (1 == (Integer) ob) {
															CacheActivityManager.finishSingleActivityByClass(ResettingPswActivity.class);
															CacheActivityManager.finishSingleActivityByClass(PswKeyForgetPswActivity.class);
															CacheActivityManager.finishSingleActivityByClass(ForgetPsw2Activity.class);
															CacheActivityManager.finishSingleActivityByClass(ForgetPswActivity.class);
														}
													}
												});
									} else {
										Utils.Toast(ResettingPswActivity.this,
												"密码重置失败");
									}
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResettingPswActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResettingPswActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen; key repeats are ignored, and every key is
		// reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(ResettingPswActivity.class);
		}
		return false;
	}

	/**
	 * 隐藏输入法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
		// space hides the keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
