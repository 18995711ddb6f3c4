/*
 * Shows a code string in a dialog both as text and as a bitmap from Utils.CreateOneDCode at the
 * given width and height. The five-argument constructor stores the values and applies the
 * R.style.MyDialog theme, and onCreate inflates the layout, fills both views and makes the
 * background tappable. Both the back key and a background tap close it through
 * Utils.CloseOneCodeDialog.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class OneCodeDialog extends Dialog implements View.OnClickListener{
	
	private RelativeLayout rlBg;
	private ImageView ivCode;
	private TextView tvCode;
	private String strCode = "";
	private Context context;
	private UpdateUi uu;
	private int width = 0;
	private int height = 0;
	
	public OneCodeDialog(Context context) {
		super(context);
		this.context = context;
		
	}

	/**
	 * strCode, w and h are read only in onCreate, so they must be set here; the one-argument
	 * constructor leaves width and height at 0.
	 */
	public OneCodeDialog(Context context,String strCode,int w,int h,UpdateUi uu) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.uu = uu;
		this.strCode = strCode;
		this.width = w;
		this.height = h;
		 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_one_code);
		
		rlBg= (RelativeLayout) findViewById(R.id.rl_bg_code_dialog);
		rlBg.setOnClickListener(this);
		ivCode = (ImageView) findViewById(R.id.iv_code_dialog);
		tvCode = (TextView) findViewById(R.id.tv_code_dialog);
		tvCode.setText(strCode);
		ivCode.setImageBitmap(Utils.CreateOneDCode(context, strCode,width,height));		
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// A repeat count of 0 limits this to the first press, so holding back does not call
		// CloseOneCodeDialog once per key repeat.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			Utils.CloseOneCodeDialog();
		}
		return false;
	}

	@Override
	public void onClick(View arg0) {
		// A background tap closes the dialog only when Utils.isNotFastDoubleClick returns true, the
		// same gate the menu taps use.
		if(Utils.isNotFastDoubleClick()){
			Utils.CloseOneCodeDialog();
		}
	}

}
