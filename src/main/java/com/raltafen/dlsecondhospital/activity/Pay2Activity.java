/*
 * Shows a second payment step: the merchant name and order amount from a SeachMessageMyData passed
 * in the intent, plus an account or card number field whose label and hint depend on
 * GlobalInfo.payType. onCreate reads that extra before initView because initView writes its values
 * straight into the views. It then fetches the InputMethodManager that onTouchEvent uses to hide
 * the keyboard. The bank-list link opens PayBankListActivity, and the return button and the back
 * key both close the screen through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SeachMessageMyData;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class Pay2Activity extends Activity implements View.OnClickListener{

	private LinearLayout llReturn;
	private TextView tvNext;
	private TextView tvMerthant;
	private TextView tvMoney;
	private TextView tvBankList;
	private TextView tvCardNum;
	private EditText etCardNum;
	private ImageView ivDelCardNum;
	
	InputMethodManager manager;
	
	private SeachMessageMyData seachMessageData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_pay_2);
		
		// Registers this instance with CacheActivityManager only when it is not already in the
		// list, so the same object is never added twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		
		seachMessageData = (SeachMessageMyData) getIntent().getSerializableExtra("seachMessageData");
		
		initView();
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pay2Activity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Pay2Activity");
		MobclickAgent.onResume(this);
	}

	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pay_2);
		llReturn.setOnClickListener(this);
		tvNext = (TextView) findViewById(R.id.title_next_pay_2);
		tvNext.setOnClickListener(this);
		tvMerthant = (TextView) findViewById(R.id.tv_merchant_name_pay_2);
		tvMoney = (TextView) findViewById(R.id.tv_order_money_pay_2);
		
		// Removes every literal "()" pair from the hospital name, so "Name()" shows as "Name",
		// while parentheses that hold text stay.
		tvMerthant.setText(seachMessageData.getTargetHospital().replace("()", ""));
		tvMoney.setText(seachMessageData.getOrderAmt() + "元");
		
		tvBankList = (TextView) findViewById(R.id.tv_banklist_pay_2);
		tvBankList.setOnClickListener(this);
		tvCardNum = (TextView) findViewById(R.id.tv_card_num_pay_2);
		etCardNum = (EditText) findViewById(R.id.et_card_num_pay_2);
		ivDelCardNum = (ImageView) findViewById(R.id.iv_del_card_num_pay_2);
		etCardNum.addTextChangedListener(Utils.getTextWatcher(etCardNum, ivDelCardNum));
		
		// Only the values 0, 1 and 2 change the label and hint; any other payType leaves whatever
		// text the layout defines.
		switch (GlobalInfo.payType) {
		case 0:
			tvCardNum.setText("支付账号");
			etCardNum.setHint("请输入支付宝账号");
			break;
		case 1:
			tvCardNum.setText("微信账号");
			etCardNum.setHint("请输入微信账号");
			break;
		case 2:
			tvCardNum.setText("银行卡号");
			etCardNum.setHint("信用卡／储蓄卡／中银通卡");
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// A click is acted on only when Utils.isNotFastDoubleClick returns true; otherwise it is
		// dropped.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(Pay2Activity.class);
			} else if (v == tvNext) {
				
			} else if (v == tvBankList) {
				Intent intent = new Intent(this, PayBankListActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts; auto-repeats from a held key have a repeat count
		// above zero and are ignored. The method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(Pay2Activity.class);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity gets touches only when no view consumed them, so a tap on empty space while
		// a field has focus hides the soft keyboard.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
}
