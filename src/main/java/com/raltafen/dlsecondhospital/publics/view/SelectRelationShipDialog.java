/*
 * Presents a relationship picker dialog and reports the chosen relation as a small integer through
 * UpdateUi. onCreate wires the five relation rows and the cancel text to onClick, then shows or
 * hides the self row and its divider based on GlobalInfo.userInfo. onClick maps self, son, parent,
 * relative and friend to 0 through 4 and then calls Utils.CloseSelectRelationShipDialog. Cancel
 * and the back key only make that Utils call.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/** 选择就诊人关系弹出框 */
public class SelectRelationShipDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private UpdateUi uu;
	private TextView tvTitle, tvCancel;
	private LinearLayout llSelf, llSon, llParent, llFriend, llRelative;
	/**
	 * Divider image paired with the self row; its visibility is always set together with llSelf.
	 */
	private ImageView lineSelf;

	public SelectRelationShipDialog(Context context) {
		super(context);
		this.context = context;
	}

	/** 暴露接口给Fragment,用于更新UI */
	public SelectRelationShipDialog(Context context, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_ralation);

		tvTitle = (TextView) findViewById(R.id.tv_title_dialog_relation);
		llSelf = (LinearLayout) findViewById(R.id.ll_self_dialog_relation);
		llSelf.setOnClickListener(this);
		lineSelf = (ImageView) findViewById(R.id.line_self_dialog_relation);
		llParent = (LinearLayout) findViewById(R.id.ll_parent_dialog_relation);
		llParent.setOnClickListener(this);
		llSon = (LinearLayout) findViewById(R.id.ll_son_dialog_relation);
		llSon.setOnClickListener(this);
		llFriend = (LinearLayout) findViewById(R.id.ll_friend_dialog_relation);
		llFriend.setOnClickListener(this);
		llRelative = (LinearLayout) findViewById(R.id.ll_relative_dialog_relation);
		llRelative.setOnClickListener(this);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_dialog_relation);
		tvCancel.setOnClickListener(this);

		// With no userInfo the self row stays visible; with userInfo it is hidden only when
		// Utils.hasSelfPatient returns true for its patient list, so the self option is offered
		// whenever that check is false or userInfo is absent.
		if (GlobalInfo.userInfo != null) {
			if (Utils.hasSelfPatient(GlobalInfo.userInfo.getPatientList())) {
				llSelf.setVisibility(View.GONE);
				lineSelf.setVisibility(View.GONE);
			} else {
				llSelf.setVisibility(View.VISIBLE);
				lineSelf.setVisibility(View.VISIBLE);
			}
		} else {
			llSelf.setVisibility(View.VISIBLE);
			lineSelf.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectRelationShipDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The codes don't follow the wiring order in onCreate: son is 1, parent 2, relative 3 and
		// friend 4, so receivers must switch on these exact numbers.
		if (v == llSelf) {
			uu.updateUI(0);
		} else if (v == llSon) {
			uu.updateUI(1);
		} else if (v == llParent) {
			uu.updateUI(2);
		} else if (v == llRelative) {
			uu.updateUI(3);
		} else if (v == llFriend) {
			uu.updateUI(4);
		}
		Utils.CloseSelectRelationShipDialog();
	}
}
