/*
 * Login screen that also sets up process-wide state before the user signs in. onCreate picks
 * GlobalInfo.base_url from the publish_environment string resource, initialises GlobalInfo unless
 * guest mode is on, records the app version and prefills saved credentials. A login tap validates
 * the phone and password, shows a progress dialog and runs LoginAsync; on success it stores the
 * credentials, clears guest mode, opens HomeActivity and finishes this screen. GlobalInfo.isComeIn
 * marks guest mode, set by the "come in" link, and controls the return button and the back key.
 * When started with the otherLogin extra, a warning dialog shows the passed kickoff text.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * executeOnExecutor, used for LoginAsync, was added to AsyncTask at the Honeycomb API level.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * 所用组件
     */
    private Button btnLogin;// 登录按钮

    private TextView tvRegister;// 注册按钮
    private TextView tvForgetPsw;// 忘记密码
    private TextView tvComeIn;// 进入APP按钮

    private LinearLayout llReturn;// 回退按钮

    private ImageView ivDelPhonenum;// 删除手机号码
    private ImageView ivDelPsw;// 删除密码
    private TextView tvReturn;// 回退按钮
    /**
     * 定义变量
     */

    private String phoneNumber = "";// 获取电话号码
    private String password = "";// 获取登录密码
    /**
     * JPush registration id, read in onCreate and sent with each login request.
     */
    private String regId = "";// 获取极光推送ID标识
    /**
     * Phone and password saved by the last successful login, read from "setting" storage in
     * onCreate for prefilling.
     */
    private String oldPhoneNumber = "";
    private String oldPassword = "";
    private String autoLogin = "";
    private EditText etPhonenum;
    private EditText etPsw;
    InputMethodManager manager;

    /**
     * Taken from the otherLogin intent extra; when true, onCreate shows the kickoff warning.
     */
    private boolean otherLogin = false;// 是否是被迫掉线

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.dl_second_login);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        regId = JPushInterface.getRegistrationID(getApplicationContext());
        // The build's publish_environment resource chooses the server base URL; any value other
        // than the four listed leaves GlobalInfo.base_url unchanged.
        String urlType = getString(R.string.publish_environment);// 发包环境
        if (urlType.equals("dev")) {
            GlobalInfo.base_url = "http://10.111.10.38:8080/patientSys/v2";
        } else if (urlType.equals("dev2")) {
            GlobalInfo.base_url = "http://10.111.10.19:8080/patientSys/v2";
        } else if (urlType.equals("test")) {
            GlobalInfo.base_url = "http://203.0.113.46:8082/patientSys/v2";
        } else if (urlType.equals("prod")) {
            GlobalInfo.base_url = "http://203.0.113.10:7475/patientSys/v2";
        }
        // GlobalInfo.init() runs only when guest mode is off, so opening login from guest mode
        // keeps the existing global state.
        if (!GlobalInfo.isComeIn) {
            GlobalInfo.init();
        }
        // If the package lookup fails, the stack trace is printed and GlobalInfo.VERSION keeps its
        // previous value.
        try {
            GlobalInfo.VERSION = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        oldPhoneNumber = Utils.readLocalInfo(this, "setting", "loginphone");
        oldPassword = Utils.readLocalInfo(this, "setting", "loginpsw");
        autoLogin = Utils.readLocalInfo(this, "setting", "autoLogin");
        initView();// 初始化组件

        manager = ((InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE));
        otherLogin = getIntent().getBooleanExtra("otherLogin", false);
        if (otherLogin) {
            String kickoffText = getIntent().getStringExtra("kickoffText");
            // The dialog text comes from the kickoffText extra, which may be absent.
            Utils.ShowEnterDialog(this, kickoffText, "", "确定", "", "警告", 2, null);
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvReturn = (TextView) findViewById(R.id.tv_left_login);
        llReturn = (LinearLayout) findViewById(R.id.ll_left_login);
        llReturn.setOnClickListener(this);

        tvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw_login); // 忘记密码
        // Html.fromHtml renders the <u> tag, so the link text appears underlined.
        tvForgetPsw.setText(Html.fromHtml("<u>忘记密码?</u>"));
        tvForgetPsw.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_register_login); // 注册账号
        tvRegister.setText(Html.fromHtml("<u>注册账号</u>"));
        tvRegister.setOnClickListener(this);
        tvComeIn = (TextView) findViewById(R.id.tv_come_in_login); // 直接进入
        tvComeIn.setOnClickListener(this);

        ivDelPhonenum = (ImageView) findViewById(R.id.iv_del_phonenum_login);
        etPhonenum = (EditText) findViewById(R.id.et_phonenum_login);
        etPhonenum.addTextChangedListener(Utils.getTextWatcher(etPhonenum, ivDelPhonenum));

        etPsw = (EditText) findViewById(R.id.et_psw_login);
        ivDelPsw = (ImageView) findViewById(R.id.iv_del_psw_login);
        etPsw.addTextChangedListener(Utils.getTextWatcher(etPsw, ivDelPsw));
        // Prefill happens only when Utils.strNullMeans rejects neither saved value as empty.
        if (!Utils.strNullMeans(oldPhoneNumber) && !Utils.strNullMeans(oldPassword)) {
            etPhonenum.setText(oldPhoneNumber);
            etPsw.setText(oldPassword);
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            if (v == btnLogin) {// 点击登录按钮
                // Both inputs are trimmed before validation and before being sent and saved.
                phoneNumber = etPhonenum.getText().toString().trim();
                password = etPsw.getText().toString().trim();
                // Checks run in order: phone format, then empty password, then a length of 6 to
                // 10. For example, a 5-character password stops at the length toast and no request
                // is sent.
                if (Utils.telJudge(this, phoneNumber) == true) {
                    if (Utils.strNullMeans(password)) {
                        Utils.Toast(this, "请输入密码");
                    } else if (Utils.strMinMaxLength(password, 6, 10) == false) {
                        Utils.Toast(this, "密码长度应为6~10个字符");
                    } else {
                        Utils.ShowPromptDialog(this, 0, "联网中...", "", "取消");
                        // The callback treats the string "111" as failure and only closes the
                        // progress dialog; any other value is handled as success.
                        new LoginAsync(false, phoneNumber, password, regId, 0, this, new UpdateUi() {
                            @Override
                            public void updateUI(Object ob) {
                                if ("111".equals(ob)) {
                                    Utils.closePromptDialog();
                                } else {
                                    // On success the credentials go into GlobalInfo and "setting"
                                    // storage, and autoLogin is stored as "true".
                                    GlobalInfo.userPhone = phoneNumber;
                                    GlobalInfo.psw = password;
                                    Utils.saveLocalInfo(LoginActivity.this, "setting", "loginphone", phoneNumber);
                                    Utils.saveLocalInfo(LoginActivity.this, "setting", "loginpsw", password);
                                    Utils.saveLocalInfo(LoginActivity.this, "setting", "autoLogin", "true");
                                    Utils.readLocalInfo(LoginActivity.this, "setting", "userId");
                                    Utils.readLocalInfo(LoginActivity.this, "setting", "userSessionId");
                                    Utils.closePromptDialog();
                                    // A real login ends guest mode before HomeActivity starts;
                                    // this screen then removes itself through
                                    // CacheActivityManager.
                                    GlobalInfo.isComeIn = false;
                                    Utils.Toast(LoginActivity.this, "登录成功");
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    CacheActivityManager.finishSingleActivity(LoginActivity.this);
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            } else if (v == tvRegister) {// 注册按钮
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
            } else if (v == tvForgetPsw) {// 忘记密码
                Intent intent = new Intent(this, ForgetPsw2Activity.class);
                startActivity(intent);
            } else if (v == tvComeIn) {
                // Guest entry sets isComeIn, so a later visit to this screen shows the return
                // button and back closes it instead of prompting to exit.
                GlobalInfo.isComeIn = true;
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                CacheActivityManager.finishSingleActivity(this);
            } else if (v == llReturn) {
                // The return button is only visible in guest mode and simply closes this screen.
                CacheActivityManager.showRunActivity();
                CacheActivityManager.finishSingleActivity(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity"); // 统计页面
        MobclickAgent.onResume(this);
        Utils.Log("GlobalInfo.isComeIn =" + GlobalInfo.isComeIn);
        CacheActivityManager.showRunActivity();
        // The return button is visible only in guest mode, matching the back-key handling below.
        if (GlobalInfo.isComeIn) {
            llReturn.setVisibility(View.VISIBLE);
        } else {
            llReturn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听back事件，执行操作
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // In guest mode back closes this screen; otherwise Utils.alertExit is shown. Only the
            // first press, with a repeat count of 0, counts.
            if (GlobalInfo.isComeIn) {
                CacheActivityManager.finishSingleActivity(this);
            } else {
                Utils.alertExit(this);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, not consumed by a child view, hides the soft keyboard
        // for the focused view using the InputMethodManager obtained in onCreate.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
