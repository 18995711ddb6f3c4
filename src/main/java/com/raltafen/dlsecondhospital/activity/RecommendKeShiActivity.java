/*
 * Shows a recommended-department list titled "推荐科室", backed by KeShiAdapter. onCreate runs
 * initView, init and loadData in that order. initView looks up the views and attaches the
 * listeners. init creates the list and the adapter and binds them to the list view. loadData fills
 * the list and notifies the adapter. The back text view and the back key both close the screen
 * through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.KeShiAdapter;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 推荐科室挂号
 */
public class RecommendKeShiActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView mTextView_back;/* 返回 */
	private TextView mTextView_title;/* 标题 */
	private ListView mListView_info;/* 科室信息 */
	private ArrayList<String> mList;
	private KeShiAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_ke_shi_gua_hao);

		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);

		}
		
		initView();
		init();
		loadData();
	}
    /**
     * 获得数据
     */
	private void loadData() {
        // moni is the only data source this method uses.
        moni();
	}
    /**
     * 模拟数据
     */
	private void moni() {
      // Adds the ten strings "0" through "9", then notifies the adapter. mAdapter holds this same
      // mList object, so no new adapter is needed.
      for (int i = 0; i < 10; i++) {
		 mList.add(i+""); 
      }
      mAdapter.notifyDataSetChanged();
	}

	/**
	 * Must run after initView, because it uses mListView_info and mTextView_title. It must also
	 * run before loadData, which needs mList and mAdapter.
	 */
	private void init() {
		mList = new ArrayList<String>();
		mAdapter = new KeShiAdapter(mList, this);
		mListView_info.setAdapter(mAdapter);
		mTextView_title.setText("推荐科室");
	}
	/**
	 * 实例化控件
	 */
	private void initView() {
		mTextView_back = (TextView) findViewById(R.id.keShiGuaHao_tv_back);
		mTextView_title = (TextView) findViewById(R.id.keShiGuaHao_tv_title);
		mListView_info = (ListView) findViewById(R.id.keShiGuaHao_lv_info);
		setListener();
	}

	/**
	 * 实例化控件监听器
	 */
	private void setListener() {
		mListView_info.setOnItemClickListener(this);
		mTextView_back.setOnClickListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendKeShiActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendKeShiActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {

		// The click is handled only when Utils.isNotFastDoubleClick() returns true.
		if (!Utils.isNotFastDoubleClick()) {
			return;
		}
		// Only the back text view is handled; any other id falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.keShiGuaHao_tv_back:
			CacheActivityManager
					.finishSingleActivityByClass(RecommendKeShiActivity.class);
			break;
		default:
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager
		    .finishSingleActivityByClass(RecommendKeShiActivity.class);
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
