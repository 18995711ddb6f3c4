/*
 * Presents a photo-source dialog whose title depends on a tag and which reports the chosen source
 * through UpdateUi. onCreate reads the tag passed to the constructor to pick the title. onClick
 * maps the camera row to 0 and the album row to 1, then calls Utils.CloseSelectPhotoDialog. The
 * cancel text and the back key only make the Utils call.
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

/** 选择发送相片弹出框 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private UpdateUi uu;
	private TextView tvTitle, tvCancel;
	private LinearLayout llCamera, llAlbum;
	/**
	 * Title selector: 0 gives the avatar title and 1 the upload title, and any other value keeps
	 * whatever title the layout defines.
	 */
	private int tag;

	public SelectPhotoDialog(Context context) {
		super(context);
		this.context = context;
	}

	/** 暴露接口给Fragment,用于更新UI */
	public SelectPhotoDialog(int tag, Context context, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
		this.tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_photo);

		tvTitle = (TextView) findViewById(R.id.tv_title_dialog_photo);
		switch (tag) {
		case 0:
			tvTitle.setText("选择头像");
			break;
		case 1:
			tvTitle.setText("上传图片");
			break;
		}
		llCamera = (LinearLayout) findViewById(R.id.ll_camera_dialog_photo);
		llCamera.setOnClickListener(this);
		llAlbum = (LinearLayout) findViewById(R.id.ll_album_dialog_photo);
		llAlbum.setOnClickListener(this);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_dialog_photo);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectPhotoDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == llCamera) {
			uu.updateUI(0);
		} else if (v == llAlbum) {
			uu.updateUI(1);
		}
		// Reached for every click, including cancel, which passes no code to uu.
		Utils.CloseSelectPhotoDialog();
	}
}
