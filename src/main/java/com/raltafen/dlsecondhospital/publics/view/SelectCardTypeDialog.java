/*
 * Offers two choices and passes 0 for the first row or 1 for the second to the UpdateUi callback.
 * It then closes through Utils.CloseSelectCardTypeDialog(); the back key closes it with no
 * callback.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 选择卡类型的Dialog
 * 
 */
public class SelectCardTypeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LinearLayout llInsurance;
	private LinearLayout llHealth;

	private UpdateUi uu;

	/**
	 * Leaves uu null while onClick calls it, so clicks need the three-argument constructor.
	 */
	public SelectCardTypeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectCardTypeDialog(Context context, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_card_type);
		
		llInsurance = (LinearLayout) findViewById(R.id.ll_insurance_dialog_type);
		llInsurance.setOnClickListener(this);
		llHealth = (LinearLayout) findViewById(R.id.ll_health_dialog_card_type);
		llHealth.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectCardTypeDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == llInsurance) {
			uu.updateUI(0);
		} else if (v == llHealth) {
			uu.updateUI(1);
		}
		// Closing follows the callback, so the receiver handles the choice while the dialog is
		// still shown.
		Utils.CloseSelectCardTypeDialog();
	}
}
