/*
 * First step of phone-number sign-up: the screen reads a phone number and a password, checks them
 * locally, then runs CheckPhoneNumberAsync on the thread pool. When its callback reports
 * "success", it opens RegisterPswKeyNewActivity with both values in a Bundle under "phoneNumber"
 * and "psw". Any other result shows a toast that the number is already registered. The activity
 * adds itself to CacheActivityManager's shared list, so the back key, the return layout and the
 * next registration screen can all close it by class.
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
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.CheckPhoneNumberAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private Button btnRigister;
    private EditText etPhoneNum;
    private EditText etPsw;
    /**
     * Obtained in onCreate after initView and used only by onTouchEvent to hide the soft keyboard.
     */
    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_rigister);
        // The contains check keeps the same instance from being added to the shared activity list
        // twice.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();

        manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //软键盘管理类
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_register);
        llReturn.setOnClickListener(this);
        etPhoneNum = (EditText) findViewById(R.id.et_phonenum_rigister);
        etPsw = (EditText) findViewById(R.id.et_psw_rigister);

        btnRigister = (Button) findViewById(R.id.btn_rigister_rigister);
        btnRigister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Utils.isNotFastDoubleClick returns true, so both the
        // register button and the return layout pass through this gate.
        if (Utils.isNotFastDoubleClick()) {
            if (v == btnRigister) {
                final String phoneNumber = etPhoneNum.getText().toString();// 手机号
                final String mpassword = etPsw.getText().toString();// 密码

                // Checks run in a fixed order: the phone via telJudge, then an empty password,
                // then a length of 6 to 10. The network check starts only after all three pass;
                // for example, a 5-character password stops at the length toast.
                if (Utils.telJudge(this, phoneNumber)) {
                    if (Utils.strNullMeans(mpassword)) {
                        Utils.Toast(this, "密码为空");
                    } else {

                        if (!Utils.strMinMaxLength(mpassword, 6, 10)) {
                            Utils.Toast(this, "密码长度应为6~10个字符");
                        } else {

                            // phoneNumber and mpassword are final so the anonymous callback can
                            // capture them and forward them to the next screen. executeOnExecutor
                            // with THREAD_POOL_EXECUTOR runs the task in parallel with other
                            // AsyncTasks instead of on the default serial executor.
                            new CheckPhoneNumberAsync(phoneNumber, this,
                                    new UpdateUi() {

                                        @Override
                                        public void updateUI(Object ob) {

                                            // The result is cast to String. Only an exact
                                            // "success" moves on; null or any other value falls
                                            // through to the already-registered toast, because
                                            // equals is called on the literal.
                                            String type = (String) ob;

                                            if ("success".equals(type)) {
                                                Intent intent = new Intent(RegisterActivity.this,
                                                        RegisterPswKeyNewActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("phoneNumber",
                                                        phoneNumber);
                                                bundle.putString("psw",
                                                        mpassword);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                Utils.Toast(RegisterActivity.this, "该手机号已注册");
                                            }
                                        }
                                    }).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }

            } else if (v == llReturn) {

                // Closing goes through CacheActivityManager by class rather than a direct
                // finish(), so the instance is handled by the shared list.
                CacheActivityManager.finishSingleActivityByClass(RegisterActivity.class);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) closes the screen. false is returned without
        // calling super, so the key is not reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            CacheActivityManager.finishSingleActivityByClass(RegisterActivity.class);
        }
        return false;
    }

    //点击EditText之外的空白区域，关闭软键盘。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity's onTouchEvent only receives touches that no view consumed, which is why a
        // tap on blank space lands here. The focus and its window token are both checked before
        // the keyboard is hidden.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
