/*
 * Shows the two ways to withdraw the follow-up visit fee and reacts to the chosen one. onCreate
 * inflates the layout and routes clicks on both rows to onClick. The platform row opens a plain
 * hint dialog. The phone row opens a hint dialog with a phone number, whose callback starts a dial
 * intent. The back key is handed to Utils.CloseTankingDialog.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 复诊费用提现方式
 *
 */
public class TakingDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so the click handlers can show hint dialogs and start the dial activity after
     * construction.
     */
    private Context context = null;
    private LinearLayout llPhone = null;
    private LinearLayout llPlatform = null;

    public TakingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TakingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_wallet_taking);
        // 设置点击事件范围
        llPlatform = (LinearLayout) findViewById(R.id.rl_platform_wallet_taking);
        // onClick tells the rows apart by reference, so these fields must be set before any click
        // arrives.
        llPlatform.setOnClickListener(this);
        llPhone = (LinearLayout) findViewById(R.id.rl_phone_wallet_taking);
        llPhone.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count means holding back calls the close helper once, not for every
        // repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Utils.CloseTankingDialog();
        }
        // Returns false for every key without calling the superclass handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isNotFastDoubleClick rejects are dropped, so a quick double tap cannot
        // open two hint dialogs.
        if (!Utils.isNotFastDoubleClick()) {
            return;
        } else {
            if (v == llPlatform) {
                Utils.ShowHintDialog(context, 2, "提示",
                        "请到就诊医院收费窗口，出示缴费证明，进行提现", null);
            } else if (v == llPhone) {
                String phone = "0000-11112222";
                Utils.ShowHintDialog(context, 3, "客服电话 ", "" + phone,
                        new UpdateUi() {

                            @Override
                            public void updateUI(Object ob) {
                                // The hint dialog reports its result as an Integer, and only 1
                                // leads to dialing; a value of another type would throw
                                // ClassCastException.
                                int i = (Integer) ob;
                                if (1 == i) {
                                    String phone = "0000-11112222";
                                    // Hyphens are stripped before building the URI, so
                                    // "0000-11112222" becomes "tel:000011112222".
                                    Uri uri = Uri.parse("tel:"
                                            + phone.replace("-", ""));
                                    // ACTION_VIEW on a tel: URI opens the dialer with the number
                                    // filled in rather than placing the call.
                                    Intent it = new Intent(Intent.ACTION_VIEW,
                                            uri);
                                    it.putExtra(
                                            Browser.EXTRA_APPLICATION_ID,
                                            context.getPackageName());
                                    context.startActivity(it);
                                }
                            }
                        });
            }
        }
    }

}
