/*
 * Shows a tips dialog built from dl_second_tips_inhostpital_query_dialog. It closes through
 * Utils.CloseInhospitalQueryTipsDialog, either when its tip text is tapped or when Back is first
 * pressed.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class InhospitalQueryTipsDialog extends Dialog implements View.OnClickListener {

    private Context  context;
    private TextView tvTips;
    private UpdateUi uu;

    public InhospitalQueryTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The themed constructor also keeps the UpdateUi callback supplied by the caller.
     */
    public InhospitalQueryTipsDialog(Context context, int theme, UpdateUi uu) {
        super(context, theme);
        this.context = context;
        this.uu = uu;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_tips_inhostpital_query_dialog);
        tvTips = (TextView) findViewById(R.id.tv_know_inhospital_query);
        tvTips.setOnClickListener(this);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 limits closing to the first Back press, not the
        // auto-repeats of a held key. Returning false for every key reports it as not handled
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Utils.CloseInhospitalQueryTipsDialog();
        }
        return false;
    }

    @Override public void onClick(View v) {
        if (v == tvTips) {
            Utils.CloseInhospitalQueryTipsDialog();
        }
    }
}
