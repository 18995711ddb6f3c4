/*
 * Changes the login password. The old and new entries are validated locally before ForgetPswAsync
 * is called with the user and session ids from local "setting" storage and the phone from
 * GlobalInfo. The old password is compared with the in-memory GlobalInfo.psw rather than checked
 * by a request. On a "success" result the new password is written to GlobalInfo.psw and to the
 * stored "loginpsw" entry, and only this activity is closed.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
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
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 */
@SuppressLint("NewApi")
public class ChangePswActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private EditText etOldPsw;
	private ImageView ivDelOldPsw;
	private EditText etNewPsw;
	private ImageView ivDelNewPsw;
	private Button btnSubmit;

	/**
	 * Both password fields are refilled from the inputs on each submit.
	 */
	private String oldPsw = "";
	private String newPsw = "";

	private String userId = "";
	private String userSessionId = "";
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_change_psw);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		initView();
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_change_psw);
		llReturn.setOnClickListener(this);
		etOldPsw = (EditText) findViewById(R.id.et_oldpsw_change_psw);
		ivDelOldPsw = (ImageView) findViewById(R.id.iv_del_oldpsw_change_psw);
		etOldPsw.addTextChangedListener(Utils.getTextWatcher(etOldPsw, ivDelOldPsw));
		etNewPsw = (EditText) findViewById(R.id.et_newpsw_change_psw);
		ivDelNewPsw = (ImageView) findViewById(R.id.iv_del_newpsw_change_psw);
		etNewPsw.addTextChangedListener(Utils.getTextWatcher(etNewPsw, ivDelNewPsw));
		btnSubmit = (Button) findViewById(R.id.btn_submit_change_psw);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(ChangePswActivity.class);
			} else if (v == btnSubmit) {
				// Both values are trimmed, so leading or trailing spaces are never part of the
				// password that is checked or sent.
				oldPsw = etOldPsw.getText().toString().trim();
				newPsw = etNewPsw.getText().toString().trim();
				if (Utils.strNullMeans(oldPsw)) {
					Utils.Toast(this, "旧密码不能为空");
				} else {
					// The checks run in a fixed order: old password present, old password matches
					// GlobalInfo.psw, new password present, length, character rule, and finally
					// new differs from old. The first check that fails shows its message and stops
					// the rest.
					if (!oldPsw.equals(GlobalInfo.psw)) {
						Utils.Toast(this, "旧密码不正确");
					} else {
						if (Utils.strNullMeans(newPsw)) {
							Utils.Toast(this, "新密码不能为空");
						} else {
							// The bounds 6 and 10 match the dialog text; for example, a
							// 5-character entry stops here before the character rule is tried.
							if (!Utils.strMinMaxLength(newPsw, 6, 10)) {
								Utils.ShowPromptDialog(this, 1, "提示", "密码长度应为6~10个字符", "确定");
							} else {
								if (!Utils.pswJudge(newPsw)) {
									Utils.ShowPromptDialog(this, 1, "提示", "密码需由数字，字母或两者组合，请重新输入", "确定");
								} else {
									// Checked last, so an unchanged password is reported only
									// after it has passed the format checks.
									if (oldPsw.equals(newPsw)) {
										Utils.Toast(this, "您设置的密码相同，请重新输入");
									} else {
										// Argument order: user id, session id, the literal "2",
										// new password, phone, old password, two empty strings,
										// then the context and callback.
										new ForgetPswAsync(userId, userSessionId, "2", newPsw, GlobalInfo.userPhone,
												oldPsw, "", "", ChangePswActivity.this, new UpdateUi() {

													@Override
													public void updateUI(Object ob) {
														String result = (String) ob;
														if ("success".equals(result)) {
															Utils.Toast(ChangePswActivity.this, "密码修改成功");
															// Updating GlobalInfo.psw means a later change in
															// the same session checks against the new password.
															GlobalInfo.psw = newPsw;
															Utils.saveLocalInfo(ChangePswActivity.this, "setting",
																	"loginpsw", newPsw);
															// Unlike the back control, which finishes by class,
															// this finishes this specific instance.
															CacheActivityManager
																	.finishSingleActivity(ChangePswActivity.this);
														} else {
															Utils.Toast(ChangePswActivity.this, "密码修改失败");
														}
													}
												}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePswActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePswActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 监控/拦截/屏蔽返回键
			CacheActivityManager.finishSingleActivityByClass(ChangePswActivity.class);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白位置隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			// As on the phone screen, the keyboard is hidden only on touch down when a focused
			// view with a window token exists.
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
