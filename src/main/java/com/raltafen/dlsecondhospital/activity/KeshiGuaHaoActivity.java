/*
 * Shows one list of 20 generated ordinary appointment entries under a header view, and opens
 * QueRenGuaHaoActivity when a row is tapped. onCreate looks up the views, creates the backing list
 * and adapter, adds the header and then fills the list, in that order. The activity registers
 * itself once with CacheActivityManager, and both the back text and the back key close it through
 * that manager by class. Analytics page tracking runs between onResume and onPause.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.KeShiPuTongAdapter;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PuTongInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KeshiGuaHaoActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private TextView mTextView_back,mTextView_title;
	private ListView mListView_info;
	// Data
	private ArrayList<PuTongInfo> mPuTongInfos;
	private KeShiPuTongAdapter mAdapter;
	//headerView
	private HeaderViewHorlder hvh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_ke_shi_gua_hao);
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}
		initView();
		// init sets the adapter on mListView_info, so initView must have found the list view
		// first.
		init();
		initHeaderView();
		loadData();
	}

	private void loadData() {
		// The only data source is moni, which generates the entries locally.
		moni();
	}

	private void moni() {
		mPuTongInfos.clear();
		for (int i = 0; i < 20; i++) {
			// Entry i has the texts "2015--->i", "16-->i" and i+50, so across the 20 entries the
			// third field runs from "50" to "69".
			mPuTongInfos.add(new PuTongInfo("2015--->"+i,"16-->"+i, (i+50)+""));
		}
		mAdapter.notifyDataSetChanged();
	}
	private void init() {
		mPuTongInfos = new ArrayList<PuTongInfo>();
		mAdapter = new KeShiPuTongAdapter(mPuTongInfos,this);
		mListView_info.setAdapter(mAdapter);
	}

	private void initView() {
		mTextView_back = (TextView) findViewById(R.id.keShiGuaHao_tv_back);
		mTextView_title = (TextView) findViewById(R.id.keShiGuaHao_tv_title);
		mListView_info = (ListView) findViewById(R.id.keShiGuaHao_lv_info);
		
		setListener();
	}
	private void setListener() {
		mListView_info.setOnItemClickListener(this);
		mTextView_back.setOnClickListener(this);
	}
	
	private void initHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.dl_second_item_pu_tong_2, null);
		hvh = new HeaderViewHorlder();
		hvh.mLayout_choose = (LinearLayout) headerView.findViewById(R.id.keShi_ll_choose);
		hvh.mLayout_chooseTime = (LinearLayout) headerView.findViewById(R.id.keShi_ll_chooseTime);
		// The header takes list position 0, ahead of the generated entries.
		mListView_info.addHeaderView(headerView);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("KeshiGuaHaoActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KeshiGuaHaoActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Every tapped position, the header included, opens QueRenGuaHaoActivity with no extras.
		Intent intent = new Intent(this,QueRenGuaHaoActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// The back text acts only when Utils.isNotFastDoubleClick returns true.
		if(Utils.isNotFastDoubleClick()){
			if(v.getId()==R.id.keShiGuaHao_tv_back){
				CacheActivityManager.finishSingleActivityByClass(KeshiGuaHaoActivity.class);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first press, with repeat count 0, finishes the activity; returning false
			// leaves the key reported as unhandled.
			CacheActivityManager.finishSingleActivityByClass(KeshiGuaHaoActivity.class);
		}
		return false;  
	}

	/**
	 * Keeps the rows from the header layout for later lookup.
	 */
	private class HeaderViewHorlder{
		public LinearLayout mLayout_choose;
		public LinearLayout mLayout_chooseTime;
	}
}
