/*
 * Second registration step: the user picks a security question and answers it, the answer is
 * validated by the question's type, and after a confirm dialog the app registers and then logs in.
 * The phone number and password come from the launching Intent's extras, and the JPush
 * registration id is read in onCreate. The first entry of GlobalInfo.questionList is shown by
 * default; if the list is empty it is fetched with GetQuestionAsync, and QuestionActivity can
 * replace the choice through onActivityResult. The network steps are nested callbacks: dialog
 * choice 1, then RegisterAsync, then LoginAsync. On a login result other than "111", the
 * credentials are saved under "setting", HomeActivity opens, and both registration screens are
 * finished.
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
import com.raltafen.dlsecondhospital.async.GetQuestionAsync;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.async.RegisterAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class RegisterPswKeyNewActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private PercentRelativeLayout pcrlQuestion;
    private TextView tvQuestion;
    private EditText etAnswer;
    private Button btnNext;
    private ImageButton ibAgreed;
    private TextView tvAgreed;
    private PercentLinearLayout pcllNoChecked;
    /**
     * Starts true, so the not-checked hint starts hidden. ibAgreed toggles it, and the Next button
     * is blocked while it is false.
     */
    private boolean isAgree = true;
    /**
     * Question type code. "2" selects the Chinese-or-letters checks and "1" the date check; any
     * other value, including the empty default, skips format checks.
     */
    private String type = "";
    /**
     * Sent to RegisterAsync. It stays empty until a question is loaded from the list or returned
     * by QuestionActivity.
     */
    private String questionId = "";

    /**
     * JPush registration id, passed to both RegisterAsync and LoginAsync.
     */
    private String regId = "";

    /**
     * Used only to set tvQuestion's first text in initView before a real question replaces it.
     */
    private String ques = "";
    private String answer = "";
    /**
     * phoneNumber and password keep their empty defaults when the Intent has no extras.
     */
    private String phoneNumber = "";
    private String password = "";

    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_register_psw_key);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        regId = JPushInterface.getRegistrationID(getApplicationContext());

        // Extras written by RegisterActivity under the keys "phoneNumber" and "psw".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            password = bundle.getString("psw");
        }
        initView();

        manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //软键盘管理类
    }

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
        tvAgreed.setText(Html.fromHtml("<u>云舟健康隐私条款</u>"));
        tvAgreed.setOnClickListener(this);
        pcllNoChecked = (PercentLinearLayout) findViewById(R.id.pcll_no_checked_pswkey2);
        // Makes the hint's first visibility match isAgree, so both stay in step before any click.
        if (isAgree) {
            pcllNoChecked.setVisibility(View.GONE);
        } else {
            pcllNoChecked.setVisibility(View.VISIBLE);
        }


        // With a cached list, the first question is applied at once. Otherwise the callback below
        // reads index 0, relying on GetQuestionAsync having filled GlobalInfo.questionList before
        // it calls back.
        if (GlobalInfo.questionList != null
                && GlobalInfo.questionList.size() > 0) {

            type = GlobalInfo.questionList.get(0).getSecretQuestionType();
            questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
            tvQuestion.setText(GlobalInfo.questionList.get(0)
                    .getSecretQuestion());

            // The same type-to-hint mapping is repeated in the async callback and in
            // onActivityResult, so changing one place means changing all three.
            if ("2".equals(type)) {
                etAnswer.setHint("请填写2-4个中文，".concat("或3到10个字母"));
            } else if ("1".equals(type)) {
                etAnswer.setHint("请填写日期，例如20080619");
            }
        } else {
            new GetQuestionAsync(this, true, new UpdateUi() {

                @Override
                public void updateUI(Object ob) {

                    type = GlobalInfo.questionList.get(0).getSecretQuestionType();
                    questionId = GlobalInfo.questionList.get(0).getSecretQuestionId();
                    tvQuestion.setText(GlobalInfo.questionList.get(0)
                            .getSecretQuestion());

                    if ("2".equals(type)) {
                        etAnswer.setHint("请填写2-4个中文，".concat("或3到10个字母"));
                    } else if ("1".equals(type)) {
                        etAnswer.setHint("请填写日期，例如20080619");
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {

            // Request code 100 is the one onActivityResult matches to take the chosen question.
            if (v == pcrlQuestion) {
                Intent intent = new Intent(RegisterPswKeyNewActivity.this,
                        QuestionActivity.class);
                startActivityForResult(intent, 100);
            } else if (v == ibAgreed) {
                // Unchecking clears the image with setImageBitmap(null) and shows the hint;
                // checking restores the drawable and hides it.
                isAgree = !isAgree;
                if (isAgree) {
                    ibAgreed.setImageResource(R.drawable.btn_agreement_ok);
                    pcllNoChecked.setVisibility(View.GONE);
                } else {
                    ibAgreed.setImageBitmap(null);
                    pcllNoChecked.setVisibility(View.VISIBLE);
                }
            } else if (v == tvAgreed) {
                Intent intent = new Intent(RegisterPswKeyNewActivity.this,
                        RegisterHintActivity.class);
                startActivity(intent);
            } else if (v == btnNext) {
                // The answer is trimmed before every check. For type "2", a Chinese answer must be
                // 2 to 4 long; otherwise it must pass letterJudge and be 3 to 10 long. For
                // example, "abcd" passes, while "ab" fails on length and gets the toast. Each
                // failure returns early.
                final String answers = etAnswer.getText().toString().trim();
                if (Utils.strNullMeans(answers)) {
                    Utils.Toast(this, "请输入密保答案");
                } else {
                    if ("2".equals(type)) {
                        boolean b = Utils.chineseJudge(answers);
                        if (b) {
                            boolean bool = Utils.strMinMaxLength(answers, 2, 4);
                            if (!bool) {
                                Utils.Toast(this, "请填写2-4个中文，".concat("或3到10个字母"));
                                return;
                            }
                        } else {
                            boolean b2 = Utils.letterJudge(answers);
                            if (!b2) {
                                Utils.Toast(this, "请填写2-4个中文，".concat("或3到10个字母"));
                                return;
                            } else {
                                boolean bool = Utils.strMinMaxLength(answers, 3,
                                        10);
                                if (!bool) {
                                    Utils.Toast(this, "请填写2-4个中文，".concat("或3到10个字母"));
                                    return;
                                }
                            }
                        }
                    } else if ("1".equals(type)) {
                        // For type "1", only dateJudge decides; the hint shows the expected form
                        // as eight digits.
                        boolean b = Utils.dateJudge(answers);
                        if (!b) {
                            Utils.Toast(this, "请填写日期，例如20080619");
                            return;
                        }
                    }

                    // The agreement is checked only after the answer format passes, so an invalid
                    // answer's toast always comes first.
                    if (!isAgree) {
                        Utils.Toast(this, "请阅读协议");
                    } else {

                        // The dialog callback's value is cast to Integer: 0 only logs, 1 starts
                        // registration, and any other value does nothing.
                        Utils.ShowHintDialog(RegisterPswKeyNewActivity.this, 5,
                                "提示", "确定使用该密保答案吗？" , new UpdateUi() {

                                    @Override
                                    public void updateUI(Object ob) {
                                        switch ((Integer) ob) {
                                            case 0:
                                                Utils.Log("00");

                                                break;

                                            case 1:
                                                Utils.Log("11");

                                                // The progress dialog opens before RegisterAsync and
                                                // is closed in both branches of the login callback.
                                                Utils.ShowPromptDialog(RegisterPswKeyNewActivity.this, 0, "联网中...", "", "取消");

                                                // The registration callback does not inspect its
                                                // argument; reaching it leads straight to the
                                                // success toast and an automatic login with the same
                                                // credentials.
                                                new RegisterAsync(
                                                        phoneNumber,
                                                        password,
                                                        regId,
                                                        questionId,
                                                        answers,
                                                        RegisterPswKeyNewActivity.this, new UpdateUi() {

                                                    @Override
                                                    public void updateUI(Object ob) {

                                                        // userPhone is set here, before login, and again in
                                                        // the login success branch.
                                                        GlobalInfo.userPhone = phoneNumber;
                                                        Utils.Toast(RegisterPswKeyNewActivity.this, "注册成功，关爱启程");

                                                        new LoginAsync(
                                                                false,
                                                                phoneNumber,
                                                                password,
                                                                regId,
                                                                0,
                                                                RegisterPswKeyNewActivity.this, new UpdateUi() {
                                                            @Override
                                                            public void updateUI(Object ob) {

                                                                // "111" closes the dialog and opens LoginActivity
                                                                // without finishing either registration screen; any
                                                                // other value follows the logged-in path.
                                                                if ("111".equals(ob)) {

                                                                    Utils.closePromptDialog();

                                                                    Intent intent = new Intent(RegisterPswKeyNewActivity.this,
                                                                            LoginActivity.class);
                                                                    startActivity(intent);
                                                                } else {


                                                                    GlobalInfo.userPhone = phoneNumber;
                                                                    GlobalInfo.psw = password;
                                                                    // The phone, password and an "autoLogin" flag of
                                                                    // "true" are stored under the "setting" name,
                                                                    // alongside GlobalInfo.psw.
                                                                    Utils.saveLocalInfo(RegisterPswKeyNewActivity.this, "setting", "loginphone", phoneNumber);
                                                                    Utils.saveLocalInfo(RegisterPswKeyNewActivity.this, "setting", "loginpsw", password);

                                                                    Utils.saveLocalInfo(RegisterPswKeyNewActivity.this, "setting", "autoLogin", "true");

                                                                    Utils.readLocalInfo(RegisterPswKeyNewActivity.this, "setting", "userId");
                                                                    Utils.readLocalInfo(RegisterPswKeyNewActivity.this, "setting", "userSessionId");

                                                                    GlobalInfo.isComeIn = false;

                                                                    // The dialog is closed before HomeActivity starts.
                                                                    Utils.closePromptDialog();
                                                                    Intent intent = new Intent(RegisterPswKeyNewActivity.this,
                                                                            HomeActivity.class);
                                                                    startActivity(intent);
                                                                    // Both registration screens are finished after
                                                                    // HomeActivity starts, clearing the sign-up flow
                                                                    // from the shared list.
                                                                    CacheActivityManager.finishSingleActivityByClass(RegisterPswKeyNewActivity.class);
                                                                    CacheActivityManager.finishSingleActivityByClass(RegisterActivity.class);
                                                                }
                                                            }
                                                        }).executeOnExecutor(
                                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                                    }
                                                }).executeOnExecutor(
                                                        AsyncTask.THREAD_POOL_EXECUTOR);

                                                break;
                                        }
                                    }
                        });

                    }

                }

            } else if (v == llReturn) {

                // Leaves only this screen; RegisterActivity stays open beneath it.
                CacheActivityManager.finishSingleActivityByClass(RegisterPswKeyNewActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so the analytics start and end pair up.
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
        // 101 is the result code expected from QuestionActivity. Only when both codes match are
        // the extras "questionId", "question" and "questionType" read, and they overwrite the
        // current choice.
        if (requestCode == 100 && resultCode == 101) {
            Bundle bundle = data.getExtras();
            questionId = bundle.getString("questionId");

            tvQuestion.setText(bundle.getString("question"));
            type = bundle.getString("questionType");

            if ("2".equals(type)) {
                etAnswer.setHint("请填写2-4个中文，".concat("或3到10个字母"));
            } else if ("1".equals(type)) {
                etAnswer.setHint("请填写日期，例如20080619");
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            // Same back handling as the return layout: only the first back event closes the
            // screen, and false is returned without calling super.
            CacheActivityManager.finishSingleActivityByClass(RegisterPswKeyNewActivity.class);
        }
        return false;
    }

    //点击EditText之外的空白区域，关闭软键盘。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard on a touch-down that no view consumed, after checking the focus and
        // its window token.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
