/*
 * Presents a two-choice sex picker dialog that reports the choice through UpdateUi and then calls
 * Utils.CloseSeletSexDialog. The man row sends 1 and the woman row sends 0. The cancel text and
 * the back key send nothing and only make the Utils call.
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

/** 选择性别弹出框 */
public class SelectSexDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private UpdateUi uu;
	private TextView tvCancel;
	private LinearLayout llMan, llWoman;

	public SelectSexDialog(Context context) {
		super(context);
		this.context = context;
	}

	/** 暴露接口给Fragment,用于更新UI */
	public SelectSexDialog(Context context, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_sex);

		llMan = (LinearLayout) findViewById(R.id.ll_man_dialog_sex);
		llMan.setOnClickListener(this);
		llWoman = (LinearLayout) findViewById(R.id.ll_woman_dialog_sex);
		llWoman.setOnClickListener(this);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_dialog_sex);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSeletSexDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Man is 1 and woman is 0, so a receiver switching on the code must match these values
		// rather than the row order.
		if (v == llMan) {
			uu.updateUI(1);
		} else if (v == llWoman) {
			uu.updateUI(0);
		}
		// Also runs for cancel, which sends no code.
		Utils.CloseSeletSexDialog();
	}
}
