/*
 * Lists a fixed set of bank names and narrows them as the user types in the search box.
 * initBankList builds the full list once and gives it to BankListAdapter. On every change the text
 * watcher rebuilds listChange from list and passes it to bla.updateListView, so list itself is
 * never changed. A tap on empty space hides the keyboard, and the return button or back key close
 * the screen through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.BankListAdapter;
import com.raltafen.dlsecondhospital.bean.BankData;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayBankListActivity extends Activity implements View.OnClickListener{

	private LinearLayout llReturn;
	private EditText etSearch;
	private ListView lvBank;
	
	private List<BankData> list;
	private List<BankData> listChange;
	private BankListAdapter bla;
	
	InputMethodManager manager;
	
	/**
	 * The list shows banks in the order of this array, and each name becomes one BankData.
	 */
	private String[] bankNameList = new String[]{"工商银行", "农业银行", "中国银行", "建设银行", "交通银行", "中信银行", "光大银行", "华夏银行", "民生银行", "广发银行"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_pay_bank_list);
		
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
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
		MobclickAgent.onPageEnd("PayBankListActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayBankListActivity");
		MobclickAgent.onResume(this);
	}

	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pay_bank_list);
		llReturn.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search_pay_bank_list);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listChange = new ArrayList<BankData>();
				// An empty query brings back the whole list by pointing listChange at list itself.
				if (s == null || s.length() == 0) {
					listChange = list;
				} else {
					// Lowercasing affects only Latin letters, so Chinese input is compared as
					// typed.
					String filterString = s.toString().toLowerCase();
					for (int i = 0; i < list.size(); i++) {
						final String valueText = list.get(i).getStrBankName().toString().toLowerCase();
						// A name matches if it starts with the query or if any space-separated
						// word contains it; the else and the break keep a bank from being added
						// twice. These names contain no spaces, so the split yields the whole
						// name, and "国" matches "中国银行" through the inner search even though it is
						// not a prefix.
						if (valueText.startsWith(filterString)) {
							listChange.add(list.get(i));
		                }else{
		                	final String[] words = valueText.split(" ");
		                	final int wordCount = words.length;
		                    for (int k = 0; k < wordCount; k++) {
		                        if (words[k].indexOf(filterString) != -1) {
		                        	listChange.add(list.get(i));
		                            break;
		                        }
		                    }
		                }
					}
				}
				// Runs on each keystroke, so the list always reflects the current text.
				bla.updateListView(listChange);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		lvBank = (ListView) findViewById(R.id.lv_list_pay_bank_list);
		
		// Called after the watcher is attached but before any typing, so list and bla are set by
		// the time onTextChanged first runs.
		initBankList();
	}
	
	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(PayBankListActivity.class);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(PayBankListActivity.class);
		}
		return false;
	}
	
	private void initBankList(){
		list = new ArrayList<BankData>();
		for (int i = 0; i < bankNameList.length; i++) {
			BankData bankData = new BankData();
			bankData.setStrBankName(bankNameList[i]);
			// Every bank gets both the credit and the debit flag set to true.
			bankData.setBlCerdit(true);
			bankData.setBlDebit(true);
			list.add(bankData);
		}
		
		listChange = list;
		bla = new BankListAdapter(this, listChange);
		lvBank.setAdapter(bla);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
}
