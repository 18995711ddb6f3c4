/*
 * Builds a dialog from its layout, filling a title, two content lines and two buttons from strings
 * stored by the constructor, and closes on either button or Back. Only the buttons report to the
 * UpdateUi callback, each after dismissing; Back dismisses without any callback.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 确定/取消对话框（Utils.ShowEnterDialog、Utils.ShowHintDialog 使用）。
 * 确定按钮回调 1，取消按钮回调 cancelResult（为 null 时取消不回调）。按钮文字为空时该按钮不显示；
 * 标题、副内容为空时不显示。
 */
public class EnterCancelDialog extends Dialog implements View.OnClickListener {

	private String strTitle;
	private String strContent;
	private String strContent2;
	private String strEnter;
	private String strCancel;
	/**
	 * Boxed so that null can mean the cancel button reports nothing; any other value is passed to
	 * updateUI as is.
	 */
	private Integer cancelResult;
	private UpdateUi uu;

	private Button btnEnter;
	private Button btnCancel;

	public EnterCancelDialog(Context context, int theme, String strTitle, String strContent,
			String strContent2, String strEnter, String strCancel, Integer cancelResult, UpdateUi uu) {
		super(context, theme);
		this.strTitle = strTitle;
		this.strContent = strContent;
		this.strContent2 = strContent2;
		this.strEnter = strEnter;
		this.strCancel = strCancel;
		this.cancelResult = cancelResult;
		this.uu = uu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The constructor only stores strings; views exist only after setContentView here, so all
		// text is applied in onCreate.
		setContentView(R.layout.dl_second_dialog_enter_cancel);
		setText((TextView) findViewById(R.id.tv_title_dialog_enter), strTitle);
		setText((TextView) findViewById(R.id.tv_content_dialog_enter), strContent);
		setText((TextView) findViewById(R.id.tv_content2_dialog_enter), strContent2);
		btnEnter = (Button) findViewById(R.id.btn_enter_dialog_enter);
		btnCancel = (Button) findViewById(R.id.btn_cancel_dialog_enter);
		setText(btnEnter, strEnter);
		setText(btnCancel, strCancel);
		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setText(TextView tv, String text) {
		// Views whose text Utils.strNullMeans accepts are set to GONE, so the layout closes the
		// gap; others take the text and keep their layout visibility.
		if (Utils.strNullMeans(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event dismisses; repeats from a held key are ignored, and no
		// callback runs on this path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the dialog closes even when there is no callback or the cancel
		// result is null.
		dismiss();
		if (uu == null) {
			return;
		}
		if (v == btnEnter) {
			// Enter always reports 1, whatever cancelResult holds.
			uu.updateUI(1);
		} else if (v == btnCancel && cancelResult != null) {
			uu.updateUI(cancelResult);
		}
	}
}
