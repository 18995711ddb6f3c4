/*
 * Lets a signed-in user answer a security question before going on to change the phone number. The
 * question comes from the first entry of GlobalInfo.questionList. When that list is null or empty,
 * GetQuestionAsync fetches it. The user can pick another question in QuestionActivity, and its
 * result replaces questionId, type and the hint. On "next", the trimmed answer, the phone number
 * stored under "loginphone" and the current questionId go to CheckQuestionAsync, and only a
 * "success" result opens ChangePhoneActivity. The screen registers itself in CacheActivityManager,
 * and both the return button and the back key close it by class through that manager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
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

// "更改手机号码"密保验证界面
@SuppressLint("NewApi")
public class PswKeyChangePhoneActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private TextView tvReturn;
    private TextView titleName;
    private PercentLinearLayout ll_back;
    private PercentRelativeLayout pcrlQuestion;

    private TextView tvQuestion;
    private EditText etAnswer;
    private Button btnNext;

    /**
     * type is the question kind that picks the answer hint: "2" gives the short Chinese-or-letters
     * hint and "1" the date hint. Any other value, null included, leaves whatever hint is already
     * set.
     */
    private String type = "";
    /**
     * questionId is sent to CheckQuestionAsync and forwarded to ChangePhoneActivity. It is always
     * updated together with the text in tvQuestion, so the id matches the question on screen.
     */
    private String questionId = "";
    /**
     * Despite its name, this holds the user's trimmed answer, not the question text.
     */
    private String question = "";
    private String oldPhone = "";
    private String newPhone = "";

    private String userId = "";
    private String userSessionId = "";

    //软键盘
    InputMethodManager manager;
    /**
     * mode is copied from the launching intent. A value of 1 switches the title bar to the theme
     * colour with a white back icon, and the value is passed on to QuestionActivity.
     */
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_psw_key_change_phone);
        // The contains check keeps the same instance from being added to CacheActivityManager
        // twice when onCreate runs again.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        userId = Utils.readLocalInfo(PswKeyChangePhoneActivity.this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(
                PswKeyChangePhoneActivity.this, "setting", "userSessionId");
        initView();
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_register);
        llReturn.setOnClickListener(this);
        tvReturn = (TextView) findViewById(R.id.tv_left_register);
        tvReturn.setText("返回");
        titleName = (TextView) findViewById(R.id.title_name_register);
        titleName.setText("密保验证");
        pcrlQuestion = (PercentRelativeLayout) findViewById(R.id.pcrl_question_psw_key);
        pcrlQuestion.setOnClickListener(this);
        tvQuestion = (TextView) findViewById(R.id.tv_question_psw_key);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        btnNext = (Button) findViewById(R.id.btn_next_pswkey);
        btnNext.setText("下一步");
        btnNext.setOnClickListener(this);
        // Without a "mode" extra, mode stays 0 and the title bar keeps the look defined in the
        // layout.
        if (getIntent().hasExtra("mode")){
            mode = getIntent().getIntExtra("mode", 0);
            if (mode == 1){
                findViewById(R.id.rl_return_root).setBackgroundResource(R.color.color_main_theme);
                titleName.setTextColor(getResources().getColor(R.color.color_white));
                ((ImageView)findViewById(R.id.iv_back_pswKey)).setImageResource(R.drawable.dl_second_icon_back_white);
            }
        }
        // Uses the cached first question when the list has entries. Otherwise the async fetch
        // below is expected to fill GlobalInfo.questionList, and its callback reads entry 0, so
        // the list must be non-empty by the time the callback runs.
        if (null != GlobalInfo.questionList && GlobalInfo.questionList.size() > 0) {
            type = GlobalInfo.questionList.get(0).getSecretQuestionType();
            questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
            tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
            if ("2".equals(type)) {
                etAnswer.setHint("请填写2-4个中文，或3到10个字母");
            } else if ("1".equals(type)) {
                etAnswer.setHint("请填写日期，例如20080619");
            }
        } else {
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the fetch alongside other
            // AsyncTasks instead of queueing it on the default serial executor.
            new GetQuestionAsync(PswKeyChangePhoneActivity.this, true, new UpdateUi() {
                @Override
                public void updateUI(Object ob) {
                    type = GlobalInfo.questionList.get(0).getSecretQuestionType();
                    questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
                    tvQuestion.setText(GlobalInfo.questionList.get(0).getSecretQuestion());
                    if ("2".equals(type)) {
                        etAnswer.setHint("请填写2-4个中文，或3到10个字母");
                    } else if ("1".equals(type)) {
                        etAnswer.setHint("请填写日期，例如20080619");
                    }
                }

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click is handled only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            // Request code 100 pairs with the check in onActivityResult, where only result code
            // 101 is applied.
            if (v == pcrlQuestion) {//密保问题
                Intent intent = new Intent(PswKeyChangePhoneActivity.this,
                        QuestionActivity.class);
                intent.putExtra("mode", mode);
                startActivityForResult(intent, 100);
            } else if (v == btnNext) {//下一步
                question = etAnswer.getText().toString().trim();
                // When Utils.strNullMeans is true for the trimmed answer, only a prompt toast
                // appears and no check is sent. Because of the trim, input made only of spaces is
                // treated like empty input.
                if (Utils.strNullMeans(question)) {
                    Utils.Toast(PswKeyChangePhoneActivity.this, "请输入密保答案");
                } else {
                    // The phone number is re-read from the local "loginphone" value on each click.
                    // This replaces whatever onResume loaded into oldPhone from the intent before
                    // the check starts.
                    oldPhone = Utils.readLocalInfo(PswKeyChangePhoneActivity.this, "setting", "loginphone");
                    new CheckQuestionAsync(oldPhone, questionId, question,
                            PswKeyChangePhoneActivity.this, new UpdateUi() {
                        @Override
                        public void updateUI(Object ob) {
                            // The callback casts the result to String. Only the exact text
                            // "success" moves on; any other value, including null, shows the error
                            // toast and keeps this screen open.
                            String result = (String) ob;
                            if ("success".equals(result)) {
                                Intent intent = new Intent(PswKeyChangePhoneActivity.this, ChangePhoneActivity.class);
                                // ChangePhoneActivity receives the old phone number, the question
                                // id and the answer, with the answer stored under the key
                                // "question".
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", oldPhone);
                                bundle.putString("questionId", questionId);
                                bundle.putString("question", question);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Utils.Toast(PswKeyChangePhoneActivity.this, "密保错误");
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else if (v == llReturn) {
                // The return button closes the screen the same way as the back key, by class
                // through CacheActivityManager.
                CacheActivityManager
                        .finishSingleActivityByClass(PswKeyChangePhoneActivity.class);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PswKeyChangePhoneActivity");
        MobclickAgent.onResume(this);
        // Every resume reloads oldPhone and newPhone from the "oldphone" and "newphone" extras. A
        // key missing from the bundle sets the field to null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldPhone = bundle.getString("oldphone");
            newPhone = bundle.getString("newphone");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PswKeyChangePhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 carries a new choice. Any other result leaves the current question
        // unchanged. data.getExtras() is used without a null check, so a 101 result must include
        // the extras.
        if (requestCode == 100 && resultCode == 101) {
            Bundle bundle = data.getExtras();
            questionId = bundle.getString("questionId");
            tvQuestion.setText(bundle.getString("question"));
            type = bundle.getString("questionType");
            if ("2".equals(type)) {
                etAnswer.setHint("请填写2-4个中文，或3到10个字母");
            } else if ("1".equals(type)) {
                etAnswer.setHint("请填写日期，例如20080619");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press, where the repeat count is 0, closes the screen, so
        // holding the key does not trigger it repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(PswKeyChangePhoneActivity.class);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // An activity's onTouchEvent receives only touches that no view consumed. A press on
            // such an area hides the soft keyboard, but only when some view has focus and a window
            // token.
            case MotionEvent.ACTION_DOWN:
                // 隐藏软键盘
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
