/*
 * Offers three labeled choices and reports the tapped one to the UpdateUi callback as index 0, 1
 * or 2. It then closes itself through Utils.CloseSelectAdviceDialog(); the back key closes it
 * without a callback.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 选择意见类型的Dialog
 * 
 */
public class SelectAdviceTypeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LinearLayout llGongneng;
	private LinearLayout llBug;
	private LinearLayout llOthers;
	private TextView tvGongneng;
	private TextView tvBug;
	private TextView tvOthers;
	/**
	 * These are the default labels. setAdvices replaces them and must be called before the dialog
	 * is first shown, with at least three entries, since onCreate reads indexes 0 to 2 once.
	 */
	private String[] advices = { "软件功能", "软件bug", "其他功能" };

	private UpdateUi uu;

	/**
	 * Leaves uu null while onClick calls it, so clicks need the three-argument constructor.
	 */
	public SelectAdviceTypeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectAdviceTypeDialog(Context context, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
	}
	
	public void setAdvices(String[] advices){
		this.advices = advices;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_advice_type);
		
		llGongneng = (LinearLayout) findViewById(R.id.ll_gongneng_dialog_advice_type);
		llGongneng.setOnClickListener(this);
		llBug = (LinearLayout) findViewById(R.id.ll_bug_dialog_advice_type);
		llBug.setOnClickListener(this);
		llOthers = (LinearLayout) findViewById(R.id.ll_other_dialog_advice_type);
		llOthers.setOnClickListener(this);

		tvGongneng = (TextView) findViewById(R.id.tv_gongneng_dialog_advice_type);
		tvBug = (TextView) findViewById(R.id.tv_bug_dialog_advice_type);
		tvOthers = (TextView) findViewById(R.id.tv_other_dialog_advice_type);

		tvGongneng.setText(advices[0]);
		tvBug.setText(advices[1]);
		tvOthers.setText(advices[2]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectAdviceDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == llGongneng) {
			uu.updateUI(0);
		} else if (v == llBug) {
			uu.updateUI(1);
		} else if (v == llOthers) {
			uu.updateUI(2);
		}
		// Runs after every click, so the choice is delivered before the dialog closes.
		Utils.CloseSelectAdviceDialog();
	}
}
