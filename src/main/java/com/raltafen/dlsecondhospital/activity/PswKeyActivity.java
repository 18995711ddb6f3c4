/*
 * Runs the first registration step, where the user picks a security question and types an answer.
 * The question defaults to the first entry of the shared GlobalInfo.questionList, fetched with
 * GetQuestionAsync if the list is empty. Tapping the question row opens QuestionActivity under
 * request code 100, and a reply with result 101 replaces the question id, text and type. On
 * "next", the answer is checked against rules chosen by the question type. It is then passed, with
 * the phone, password, question id and question text, to PswKey2Activity.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GetQuestionAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册密保1 输入密保问题，进入输入密保2页面
 *
 */

public class PswKeyActivity extends Activity implements View.OnClickListener {
	private LinearLayout llReturn;
	private PercentRelativeLayout pcrlQuestion;
	private TextView tvQuestion;
	private EditText etAnswer;
	private Button btnNext;

	/**
	 * Question type string: "2" means a free-text answer with character and length limits, "1"
	 * means a date answer, and any other value applies no format check.
	 */
	private String type = "";
	private String questionId = "";
	private String questionStr = "";
	private String answerStr = "";
	private String phone = "";
	private String psw = "";

	InputMethodManager manager;  //为了全局屏蔽软键盘，用来隐藏软键盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_psw_key);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		Bundle bundle = getIntent().getExtras();
		if(null!=bundle){
			phone = bundle.getString("phoneNumber");
			psw = bundle.getString("psw");
		}
		initView();

		// 为了全局屏蔽软键盘，获取输入法服务
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// 初始化页面控件
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pswkey);
		llReturn.setOnClickListener(this);

		pcrlQuestion = (PercentRelativeLayout) findViewById(R.id.pcrl_question_psw_key);
		pcrlQuestion.setOnClickListener(this);

		tvQuestion = (TextView) findViewById(R.id.tv_question_psw_key);
		etAnswer = (EditText) findViewById(R.id.et_answer);
		btnNext = (Button) findViewById(R.id.btn_next_pswkey);
		btnNext.setOnClickListener(this);

		// Uses the cached question list when it is non-empty; otherwise the fetch callback reads
		// index 0 directly, expecting the async task to have filled the list.
		if (GlobalInfo.questionList != null && GlobalInfo.questionList.size() > 0) {
			type = GlobalInfo.questionList.get(0).getSecretQuestionType();
			questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
			tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
			if ("2".equals(type)) { // 填写，限制
				etAnswer.setHint("请填写2-4个中文，或3到10个字母");
			} else if ("1".equals(type)) { // 选择日期
				etAnswer.setHint("请填写日期，例如20080619");
			}
		} else {
			new GetQuestionAsync(this, true, new UpdateUi() {
				public void updateUI(Object ob) {
					type = GlobalInfo.questionList.get(0).getSecretQuestionType();
					questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
					tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
					if ("2".equals(type)) { // 填写，限制
						etAnswer.setHint("请填写2-4个中文，或3到10个字母");
					} else if ("1".equals(type)) { // 选择日期
						etAnswer.setHint("请填写日期，例如20080619");
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onClick(View v) {
		if(!Utils.isNotFastDoubleClick()) {
			return;
		} else {
			if (v == pcrlQuestion) { // 选择问题
				Intent intent = new Intent(this, QuestionActivity.class);
				// Request code 100 is the one onActivityResult checks for, together with result
				// code 101.
				startActivityForResult(intent, 100);
			} else if (v == btnNext) { //下一步
				answerStr = etAnswer.getText().toString().trim();
				// The question text is taken from the TextView, so it is whatever question is
				// currently shown, including one picked in QuestionActivity.
				questionStr = tvQuestion.getText().toString().trim();
				if (Utils.strNullMeans(answerStr)) {
					Utils.Toast(this, "请输入密保答案");
				} else {
					// For type "2", an answer that chineseJudge accepts is length-checked with
					// bounds 2 and 4; otherwise it must pass letterJudge and then the bounds 3 and
					// 10. An answer failing both character checks is rejected without a length
					// check.
					if ("2".equals(type)) {
						if (Utils.chineseJudge(answerStr)) {
							if (!Utils.strMinMaxLength(answerStr, 2, 4)) {
								Utils.Toast(this, "请填写2-4个中文，或3到10个字母");
								return;
							}
						} else {
							if (!Utils.letterJudge(answerStr)) {
								Utils.Toast(this, "请填写2-4个中文，或3到10个字母");
								return;
							} else {
								if (!Utils.strMinMaxLength(answerStr, 3, 10)) {
									Utils.Toast(this, "请填写2-4个中文，或3到10个字母");
									return;
								}
							}
						}
					} else {
						// Type "1" answers must pass dateJudge; other types skip format checks
						// entirely.
						if ("1".equals(type)) {
							if (!Utils.dateJudge(answerStr)) {
								Utils.Toast(this, "请填写日期，例如20080619");
								return;
							}
						}
					}

					// The extra keys here must match the ones PswKey2Activity reads in onCreate:
					// phoneNumber, psw, questionId, answer, questionStr.
					Intent intent = new Intent(this, PswKey2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phoneNumber", phone);
					bundle.putString("psw", psw);
					bundle.putString("questionId", questionId);
					bundle.putString("answer", answerStr);
					bundle.putString("questionStr", questionStr);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if (v == llReturn) { //返回按钮
				CacheActivityManager.finishSingleActivityByClass(PswKeyActivity.class);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PswKeyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PswKeyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the question picked in QuestionActivity and sets the answer hint to match its
		// type, as initView does.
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
			// Finishes this screen through the activity cache on the first back press only; false
			// is returned for every key.
			if ( event.getRepeatCount()==0) {
				CacheActivityManager.finishSingleActivityByClass(PswKeyActivity.class);
			}
		}
		return false;
	}

	// 重写onTouch实现任何地方点击事件都可以隐藏软件盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on any touch-down that reaches the activity, then defers to the
		// superclass.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
