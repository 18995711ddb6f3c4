/*
 * Runs the second registration step, where the user re-enters the security answer from the first
 * step and agrees to the privacy terms. onCreate reads the phone, password, question id, answer
 * and question text from the intent extras before initView, which shows the question. On "next",
 * the typed answer is compared with the one passed in, and the agreement flag is checked.
 * RegisterAsync then runs, and its callback starts LoginAsync. The login callback either opens the
 * login screen or saves the credentials, opens the home screen and finishes the registration
 * screens. A shared prompt dialog stays open across both network calls.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.support.percent.PercentRelativeLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.async.RegisterAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册密保2  输入密保答案
 *
 */

public class PswKey2Activity extends Activity implements View.OnClickListener {
	private LinearLayout llReturn;
	private PercentRelativeLayout pcrlQuestion;
	private TextView tvQuestion;
	private EditText etAnswer;
	private ImageButton ibAgreed;
	private TextView tvAgreed;
	private Button btnNext;
	private PercentLinearLayout pcllNoChecked;
	/**
	 * Starts true, so initView hides the "not agreed" notice until the user toggles the agreement
	 * button off.
	 */
	private boolean isAgree = true;

	private String type = "";
	private String questionId = "";
	/**
	 * JPush registration id, sent to both RegisterAsync and LoginAsync.
	 */
	private String regId = "";//推送机制
	private String ques = "";
	/**
	 * Answer typed in the first step; the re-entered answer must equal it exactly, after trimming.
	 */
	private String answer = "";
	private String phoneNumber = "";
	private String password = "";

	InputMethodManager manager;  //为了全局屏蔽软键盘，用来隐藏软键盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_psw_key2);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		regId = JPushInterface.getRegistrationID(getApplicationContext());//推送ID

		Bundle bundle = getIntent().getExtras();
		if(null!=bundle){
			phoneNumber = bundle.getString("phoneNumber");
			password = bundle.getString("psw");
			questionId = bundle.getString("questionId");
			answer = bundle.getString("answer");
			ques = bundle.getString("questionStr");
		}
		initView();

		// 为了全局屏蔽软键盘，获取输入法服务
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// 初始化页面控件
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pswkey2);
		llReturn.setOnClickListener(this);

		pcrlQuestion = (PercentRelativeLayout) findViewById(R.id.pcrl_question_psw_key);
		pcrlQuestion.setOnClickListener(this);

		tvQuestion = (TextView) findViewById(R.id.tv_question_psw_key);
		tvQuestion.setText(ques);

		etAnswer = (EditText) findViewById(R.id.et_answer);

		btnNext = (Button) findViewById(R.id.btn_next_pswkey);
		btnNext.setOnClickListener(this);

		ibAgreed = (ImageButton) findViewById(R.id.ib_agreed_pswkey2);
		ibAgreed.setOnClickListener(this);

		tvAgreed = (TextView) findViewById(R.id.tv_agreed_hint_pswkey2);
		// Html.fromHtml with a <u> tag underlines the terms text so it reads as a link to
		// RegisterHintActivity.
		tvAgreed.setText(Html.fromHtml("<u>"+"安和云隐私条款"+"</u>"));
		tvAgreed.setOnClickListener(this);

		pcllNoChecked = (PercentLinearLayout) findViewById(R.id.pcll_no_checked_pswkey2);
		if(isAgree) {
			pcllNoChecked.setVisibility(View.GONE);
		}else {
			pcllNoChecked.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early for rapid repeat taps, and for any tap on the question row, so the
		// question cannot be changed in this step.
		if(!Utils.isNotFastDoubleClick() || v == pcrlQuestion) {
			return;
		} else {
			if (v == ibAgreed) {
				isAgree = !isAgree;
				if (isAgree) {
					ibAgreed.setBackgroundDrawable(getResources().getDrawable(R.drawable.xg_vaccine_icon_selected));
					pcllNoChecked.setVisibility(View.GONE);
				} else {
					ibAgreed.setBackgroundDrawable(getResources().getDrawable(R.drawable.xg_vaccine_icon_selected_off));
					pcllNoChecked.setVisibility(View.VISIBLE);
				}
			} else if (v == tvAgreed) {
				Intent intent = new Intent(this, RegisterHintActivity.class);
				startActivity(intent);
			} else if (v == btnNext) { //注册按钮
				final String answers = etAnswer.getText().toString().trim();
				if (Utils.strNullMeans(answers)) {
					Utils.Toast(this, "请输入密保答案");
				} else {
					// On a mismatch the toast is shown and this screen is finished, so the user
					// leaves this step rather than retrying here.
					if (!answer.equals(answers)) {
						Utils.Toast(this, "请输入上一步填写的答案");
						CacheActivityManager.finishSingleActivityByClass(PswKey2Activity.class);
					} else {
						if (!isAgree) {
							Utils.Toast(this, "请阅读协议");
						} else { //注册
							// The dialog opened here is closed only inside the login callback, on
							// both of its branches.
							Utils.ShowPromptDialog(PswKey2Activity.this, 0, "联网中...",  "", "取消");

							new RegisterAsync(phoneNumber, password, regId, questionId, answers,
									this, new UpdateUi() {
								// This callback treats being called as a successful registration:
								// it records the phone number, shows the success toast and
								// immediately logs in with the same phone, password and push id.
								public void updateUI(Object ob) {
									GlobalInfo.userPhone = phoneNumber;
									Utils.Toast(PswKey2Activity.this,"注册成功，关爱启程");


									new LoginAsync(false, phoneNumber, password, regId, 0,
											PswKey2Activity.this, new UpdateUi() {
										public void updateUI(Object ob) {
											// A "111" result closes the dialog and opens
											// LoginActivity, without saving credentials or
											// finishing the registration screens.
											if ("111".equals(ob)) {
												Utils.closePromptDialog();
												Intent intent = new Intent(PswKey2Activity.this, LoginActivity.class);
												startActivity(intent);
											} else {
												GlobalInfo.userPhone = phoneNumber;
												GlobalInfo.psw = password;
												// Phone, password and autoLogin=true are stored
												// under the "setting" key so later launches can log
												// in without input.
												Utils.saveLocalInfo(PswKey2Activity.this, "setting", "loginphone", phoneNumber);
												Utils.saveLocalInfo(PswKey2Activity.this, "setting", "loginpsw", password);
												Utils.saveLocalInfo(PswKey2Activity.this, "setting", "autoLogin", "true");

												Utils.readLocalInfo(PswKey2Activity.this,
														"setting", "userId");
												Utils.readLocalInfo(PswKey2Activity.this,
														"setting", "userSessionId");
												GlobalInfo.isComeIn = false;

												Utils.closePromptDialog();
												Intent intent = new Intent(PswKey2Activity.this, HomeActivity.class);
												startActivity(intent);
												// All three registration screens are finished once
												// home is shown, so back navigation does not return
												// into the registration flow.
												CacheActivityManager.finishSingleActivityByClass(PswKey2Activity.class);
												CacheActivityManager.finishSingleActivityByClass(PswKeyActivity.class);
												CacheActivityManager.finishSingleActivityByClass(RegisterActivity.class);
											}
										}
									}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}

			} else if (v == llReturn) { //返回按钮
				CacheActivityManager.finishSingleActivityByClass(PswKey2Activity.class);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PswKey2Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PswKey2Activity");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 101 is handled: it replaces the question id, shown text and
		// type, and sets the answer hint ("2" free text, "1" date).
		if(requestCode==100 && resultCode==101){
			Bundle bundle= data.getExtras();
			questionId = bundle.getString("questionId");
			tvQuestion.setText(bundle.getString("question"));
			type = bundle.getString("questionType");
			if("2".equals(type)){  //填写，限制
				etAnswer.setHint("请填写2-4个中文，或3到10个字母");
			}else if("1".equals(type)){ //选择日期
				etAnswer.setHint("请填写日期，例如20080619");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){  //点击返回键事件
			// Only the first back press, not key repeats, finishes this screen through the
			// activity cache; false is returned for every key, so none is marked consumed.
			if ( event.getRepeatCount()==0) {
				CacheActivityManager.finishSingleActivityByClass(PswKey2Activity.class);
			}
		}
		return false;
	}

	// 重写onTouch实现任何地方点击事件都可以隐藏软件盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down that reaches the activity hides the soft keyboard from the focused view's
		// window; the event is still passed to the superclass.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
