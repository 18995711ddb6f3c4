/*
 * Shows a form for a cardholder name and a card number, with a hint icon that explains which card
 * may be bound. onCreate inflates the layout, registers the screen once with CacheActivityManager
 * and wires the views in initView. It then fetches the InputMethodManager that onTouchEvent uses
 * to hide the keyboard. Return, add and the first back-key press all close the screen through
 * CacheActivityManager.finishSingleActivityByClass. Umeng page and session tracking starts in
 * onResume and ends in onPause.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class WalletAddBankCardActivity extends Activity implements OnClickListener {
	
	private LinearLayout llReturn;
	private EditText etName;
	private EditText etCardNum;
	private ImageView ivDelName;
	private ImageView ivDelCardNum;
	private ImageView ivHint;
	private Button btnAdd;
	/**
	 * Assigned at the end of onCreate; onTouchEvent needs it non-null, which holds because touches
	 * arrive only after onCreate has returned.
	 */
	InputMethodManager manager; // 输入法管理
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_add_bank_card);
		// The contains check keeps the same instance from being added to the shared activity list
		// twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		
		initView();
		
		manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
	}
	
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_add_bank_card);
		llReturn.setOnClickListener(this);
		
		etName = (EditText) findViewById(R.id.et_name_add_bank_card);
		// Disabled so the user cannot type a name; it still gets a watcher tied to its delete
		// icon, just like the card number field.
		etName.setEnabled(false);
		ivDelName = (ImageView)findViewById(R.id.iv_del_name_add_bank_card);
		// Each EditText is paired with its own delete icon through Utils.getTextWatcher.
		etName.addTextChangedListener(Utils.getTextWatcher(etName, ivDelName));
		ivHint = (ImageView)findViewById(R.id.iv_name_add_bank_card);
		ivHint.setOnClickListener(this);
		
		etCardNum = (EditText) findViewById(R.id.et_card_num_add_bank_card);
		ivDelCardNum = (ImageView)findViewById(R.id.iv_del_card_num_add_bank_card);
		etCardNum.addTextChangedListener(Utils.getTextWatcher(etCardNum, ivDelCardNum));
		
		btnAdd = (Button)findViewById(R.id.btn_add_bank_card);
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch acts only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			if(v == llReturn){
				CacheActivityManager.finishSingleActivityByClass(WalletAddBankCardActivity.class);
			}else if(v == btnAdd){
				CacheActivityManager.finishSingleActivityByClass(WalletAddBankCardActivity.class);
			}else if(v == ivHint){
				// The hint icon opens a dialog saying that only the verified user's own bank card
				// can be bound; the 1 and the null are passed straight through to
				// Utils.ShowHintDialog.
				Utils.ShowHintDialog(this, 1, "提示", "为保证账户资金安全，只能绑定认证用户本人的银行卡！", null);
				}
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WalletAddBankCardActivity"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WalletAddBankCardActivity");
		MobclickAgent.onPause(this);
	} 
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) closes the screen, and repeats from a
		// held key fall through; false is returned in both cases without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(WalletAddBankCardActivity.class);
		}

		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty
		// space hides the soft keyboard of the focused view. Both the focus and its window token
		// are checked because either can be null.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
