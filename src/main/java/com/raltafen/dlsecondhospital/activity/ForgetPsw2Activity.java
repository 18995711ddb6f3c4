/*
 * First step of password recovery by phone number. The user types a number, and the next button
 * checks it locally with telJudge and then asks the server through CheckPhoneNumberAsync whether
 * it is registered. A registered number moves on to PswKeyForgetPswActivity with the number as an
 * extra, while an unregistered one only shows a toast. Fast repeated taps are filtered, the back
 * controls close the screen through CacheActivityManager, and a touch that no view handles hides
 * the soft keyboard.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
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
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码：已有手机号登陆方式
 */
public class ForgetPsw2Activity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private EditText etPhonenum;
    private ImageView ivDelPhonenum;
    private Button btnNext;

    /**
     * Set in onCreate after initView; only onTouchEvent uses it.
     */
    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_forget_psw2);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_forget_psw2);
        llReturn.setOnClickListener(this);
        etPhonenum = (EditText) findViewById(R.id.et_phonenum_forget_psw2);
        ivDelPhonenum = (ImageView) findViewById(R.id.iv_del_phonenum_forget_psw2);
        // The watcher from Utils is tied to both the field and its delete icon.
        etPhonenum.addTextChangedListener(Utils.getTextWatcher(etPhonenum, ivDelPhonenum));
        btnNext = (Button) findViewById(R.id.btn_next_forget_psw2);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 防止快速双击事件响应
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                CacheActivityManager.finishSingleActivityByClass(ForgetPsw2Activity.class);
            } else if (v == btnNext) {
                // Declared final so the anonymous callback can still use the number when the check
                // completes.
                final String phoneNumber = etPhonenum.getText().toString();
                // When telJudge rejects the number no request is sent.
                if (Utils.telJudge(this, phoneNumber)) {//验证手机号是否正确
                    //判断手机号是否注册：
                    new CheckPhoneNumberAsync(phoneNumber, this, new UpdateUi() {

                        @Override
                        public void updateUI(Object obj) {
                            String type = (String) obj;
                            // Comparing the literal against the value also handles a null result,
                            // which falls to the else branch and proceeds as for a registered
                            // number.
                            if ("success".equals(type)) {//成功返回：用户未注册
                                Utils.Toast(ForgetPsw2Activity.this, "该手机号未注册");
                            } else {//失败返回：用户已注册
                                Intent intent = new Intent(ForgetPsw2Activity.this, PswKeyForgetPswActivity.class);
                                Bundle b = new Bundle();
                                b.putString("phoneNumber", phoneNumber);
                                intent.putExtras(b);
                                startActivity(intent);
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
        MobclickAgent.onPageStart("ForgetPsw2Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPsw2Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ForgetPsw2Activity.class);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so this acts on taps
        // outside the input controls.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                // A focused view with no window token is not attached to a window, so there is no
                // keyboard to hide through it.
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The base handling still runs; this method only adds the keyboard hiding.
        return super.onTouchEvent(event);
    }
}
