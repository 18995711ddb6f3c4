/*
 * First password recovery screen, offering two routes: a hotline row that opens a confirmation
 * dialog and, on confirm, hands a tel: URI to the dialer, and a row that starts ForgetPsw2Activity
 * for recovery by phone number. Clicks pass through the fast double-click filter, the screen
 * registers with CacheActivityManager, and the back button and back key close it through that
 * manager, while onResume and onPause report page tracking to analytics.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码：选择找回方式
 */
public class ForgetPswActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private PercentRelativeLayout pcrlKefu;
    private PercentRelativeLayout pcrlPswkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_forget_psw);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_forget_psw);
        llReturn.setOnClickListener(this);
        pcrlKefu = (PercentRelativeLayout) findViewById(R.id.pcrl_kefu_forget_psw);
        pcrlKefu.setOnClickListener(this);
        pcrlPswkey = (PercentRelativeLayout) findViewById(R.id.pcrl_pswkey_forget_psw);
        pcrlPswkey.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 防止快速双击事件响应
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                CacheActivityManager.finishSingleActivityByClass(ForgetPswActivity.class);
            } else if (v == pcrlKefu) {
                // The dialog's callback receives an Integer; only the value 1 leads to a call, and
                // any other value does nothing.
                Utils.ShowEnterDialog(this, "客服电话:",
                        "0100-55500000", "呼叫", "取消", "联系客服", 1,
                        new UpdateUi() {
                            @Override
                            public void updateUI(Object result) {
                                int i = (Integer) result;
                                if (1 == i) {
                                    // Dashes are stripped so the tel: URI carries digits only.
                                    Uri uri = Uri.parse("tel:" + "0100-55500000".replace("-", ""));
                                    // ACTION_VIEW with a tel: URI opens the dialer with the number
                                    // filled in rather than placing the call, so no call
                                    // permission is involved.
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    // This extra names this app's package as the source of the
                                    // intent.
                                    it.putExtra(Browser.EXTRA_APPLICATION_ID,
                                            getPackageName());
                                    startActivity(it);
                                }
                            }
                        });
            } else if (v == pcrlPswkey) {
                // No extras are passed; the next screen collects the phone number itself.
                Intent intent = new Intent(this, ForgetPsw2Activity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPswActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPswActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ForgetPswActivity.class);
        }
        // Returning false reports the key event as not consumed.
        return false;
    }
}
