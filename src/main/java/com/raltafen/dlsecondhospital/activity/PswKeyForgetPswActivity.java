/*
 * Checks a security-question answer for a user who forgot the password, then opens
 * ResettingPswActivity. The phone number arrives as the "phoneNumber" extra in onCreate. It is
 * sent to CheckQuestionAsync together with the current questionId and the trimmed answer, and only
 * a "success" result continues. The question comes from the first entry of
 * GlobalInfo.questionList, or from GetQuestionAsync when that list is null or empty. Choosing
 * another question in QuestionActivity replaces questionId, type and the hint.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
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
import com.raltafen.dlsecondhospital.async.CheckQuestionAsync;
import com.raltafen.dlsecondhospital.async.GetQuestionAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码的密保验证
 */
public class PswKeyForgetPswActivity extends Activity implements View.OnClickListener {
    private LinearLayout llReturn;
    private TextView tvReturn;
    private TextView titleName;
    private PercentRelativeLayout pcrlQuestion;
    private TextView tvQuestion;
    private EditText etAnswer;
    private Button btnNext;
	private PercentLinearLayout ll_back;
	private TextView tv_question_psw_key ;
	private EditText et_answer;
	private TextView  tv_1 ;
	private TextView  tv_2 ;
    /**
     * type picks the answer hint: "2" gives the Chinese-or-letters hint and "1" the date hint,
     * while other values keep the current hint.
     */
    private String type = "";
    private String questionId = "";
    /**
     * answer is re-read from etAnswer on every "next" click and is forwarded only after a
     * successful check.
     */
    private String  answer = "";
    /**
     * phone keeps the empty default when the intent has no extras, and becomes null when the
     * bundle lacks "phoneNumber". Either value is passed as-is to CheckQuestionAsync.
     */
    private String  phone = "";

    
    //软键盘
    InputMethodManager manager;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the change-phone layout, so it looks up the same view ids as
        // PswKeyChangePhoneActivity.
        setContentView(R.layout.dl_second_psw_key_change_phone);
        if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}  
        // The extras are read before initView, so phone is already set before any click handler
        // can use it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
	    	phone = bundle.getString("phoneNumber");
		}
        initView();
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
    	ll_back = (PercentLinearLayout) findViewById(R.id.pcll_back);
        llReturn = (LinearLayout) findViewById(R.id.ll_return_register);
        llReturn.setOnClickListener(this);
        tvReturn = (TextView) findViewById(R.id.tv_left_register);
        tvReturn.setText("返回");
        titleName = (TextView) findViewById(R.id.title_name_register);
        titleName.setText("密保问题");
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        pcrlQuestion = (PercentRelativeLayout) findViewById(R.id.pcrl_question_psw_key);
        pcrlQuestion.setOnClickListener(this);
        tvQuestion = (TextView) findViewById(R.id.tv_question_psw_key);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        btnNext = (Button) findViewById(R.id.btn_next_pswkey);
        btnNext.setText("下一步");
        btnNext.setOnClickListener(this);
        // As on the change-phone screen, the cached first question is used when present. Otherwise
        // the async callback reads entry 0 of the list it refreshed, which must be non-empty by
        // then.
        if(null != GlobalInfo.questionList && GlobalInfo.questionList.size() > 0){
        	type = GlobalInfo.questionList.get(0).getSecretQuestionType();
        	questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
        	tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
        	if ("2".equals(type)) {
				etAnswer.setHint("请填写2-4个中文，或3到10个字母");
			}else if ("1".equals(type)) {
				etAnswer.setHint("请填写日期，例如20080619");
			}
        }else{
	        // THREAD_POOL_EXECUTOR lets the fetch run alongside other AsyncTasks rather than wait
	        // on the serial executor.
	        new GetQuestionAsync(PswKeyForgetPswActivity.this, true,new UpdateUi() {
				@Override
				public void updateUI(Object ob) {
					type = GlobalInfo.questionList.get(0).getSecretQuestionType();
					questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
					tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
					if ("2".equals(type)) {
						etAnswer.setHint("请填写2-4个中文，或3到10个字母");
					}else if ("1".equals(type)) {
						etAnswer.setHint("请填写日期，例如20080619");
					}
				}
	
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            if (v == pcrlQuestion) {//密保问题
                // Unlike the change-phone screen, no "mode" extra is sent to QuestionActivity
                // here.
                Intent intent = new Intent(this, QuestionActivity.class);
                startActivityForResult(intent, 100);
            } else if (v == btnNext) {//下一步
            	answer = etAnswer.getText().toString().trim();
            	// When Utils.strNullMeans is true for the trimmed answer, only a prompt toast
            	// appears and no request is made.
            	if(Utils.strNullMeans(answer)){
            		Utils.Toast(PswKeyForgetPswActivity.this, "请输入密保答案");
            	}else{
            		new CheckQuestionAsync(phone, questionId,answer, PswKeyForgetPswActivity.this,new UpdateUi() {
            			@Override
            			public void updateUI(Object ob) {
            				String result = (String) ob;
            				// Only the exact text "success" opens the reset screen. Any other
            				// result, null included, shows the error toast and keeps the user
            				// here.
            				if("success".equals(result)){
            					Intent intent = new Intent(PswKeyForgetPswActivity.this, ResettingPswActivity.class);
            					// The answer is forwarded under the key "question", the same key
            					// the change-phone flow uses for its answer.
            					Bundle bundle = new Bundle();
            					bundle.putString("phoneNumber", phone);
            					bundle.putString("questionId", questionId);
            					bundle.putString("question", answer);
            					intent.putExtras(bundle);
            					startActivity(intent);
            				}else{
            					Utils.Toast(PswKeyForgetPswActivity.this, "密保错误");
            				}
            			}
            		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            	}
            }else if (v == llReturn) {
                CacheActivityManager.finishSingleActivityByClass(PswKeyForgetPswActivity.class);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PswKeyForgetPswActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PswKeyForgetPswActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 101 is applied, reading questionId, the question text and
		// questionType. data and its extras are used without null checks.
		if (requestCode == 100 && resultCode == 101) {
			Bundle bundle = data.getExtras();
			questionId = bundle.getString("questionId");
			tvQuestion.setText(bundle.getString("question"));
			type = bundle.getString("questionType");
			if ("2".equals(type)) {
				etAnswer.setHint("请填写2-4个中文，或3到10个字母");
			}else if ("1".equals(type)) {
				etAnswer.setHint("请填写日期，例如20080619");
			}
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press, with repeat count 0, closes the screen through
		// CacheActivityManager.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(PswKeyForgetPswActivity.class);	
		}
		return false;
	}
    
    @Override
  	public boolean onTouchEvent(MotionEvent event) {
  		
  		switch (event.getAction()) {
  		// Only touches that no view consumed reach this method, and a press there hides the soft
  		// keyboard when a focused view with a window token exists.
  		case MotionEvent.ACTION_DOWN:
  			//隐藏软键盘
  			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
  				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
  			          InputMethodManager.HIDE_NOT_ALWAYS); 
  			}
  			break;
  		default:
  			break;			
  		}		
  		return super.onTouchEvent(event);
  	}
}
