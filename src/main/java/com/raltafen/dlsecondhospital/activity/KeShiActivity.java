/*
 * Lists either ordinary appointment entries or specialist doctors for one hospital office,
 * switching between them with two tab rows that share one ListView. mPosition holds the active tab
 * (0 ordinary, 1 specialist) and starts at 1, so the specialist list loads first. The ordinary tab
 * adds a header view and fills its list with 20 generated entries. The specialist tab removes the
 * header and fetches doctors through GetZhuanjiaListAsync using the stored user, session, hospital
 * and office ids. Tapping a specialist passes that doctor's details to DoctorActivity, while
 * tapping an ordinary entry opens QueRenGuaHaoActivity.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.raltafen.dlsecondhospital.adapter.KeShiZhuanJiaAdapter;
import com.raltafen.dlsecondhospital.async.GetZhuanjiaListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PuTongInfo;
import com.raltafen.dlsecondhospital.bean.ZhuanJiaInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi lint is suppressed for the class because loadDataZhuanjia calls
 * AsyncTask.executeOnExecutor, which exists only from API 11.
 */
@SuppressLint("NewApi")
public class KeShiActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private LinearLayout mLayout_back,mLayout_puTong,mLayout_zhuanJia;
	private TextView mTextView_puTong,mTextView_zhuanJia,mTextView_title;
	private ListView mListView_info;
	//headerView
	private View headerView;
	/**
	 * Holds the header's rows so loadData can show or hide the choice row without searching the
	 * header again.
	 */
	private HeaderViewHorlder hvh;
	/**
	 * Active tab, 0 for ordinary and 1 for specialist; onClick changes it only when a different
	 * tab is picked, so tapping the current tab again does not reload.
	 */
	private int mPosition = 1;

	/**
	 * The backing lists are created once in init and refilled in place, so the adapters built on
	 * them keep pointing at the current data.
	 */
	private List<PuTongInfo> listPuTong;
	private List<ZhuanJiaInfo> listZhuanjia;
	private KeShiPuTongAdapter ptAdapter;
	private KeShiZhuanJiaAdapter zjAdapter;

	// 1 获取传过来的科室
	private String hospitalId = "";
	/**
	 * These ids and names come from intent extras and keep their empty defaults when no extras are
	 * passed.
	 */
	private String hospitalName = "";
	private String officeId = "";
	private String officeName = "";

	private String userId = "";
	private String userSessionId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_ke_shi);
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			hospitalId = bundle.getString("hospitalId");
			hospitalName = bundle.getString("hospitalName");
			officeId = bundle.getString("officeId");
			officeName = bundle.getString("officeName");
		}
		// initView, initHeaderView and init must all run before loadData, which uses the list
		// view, the header holder and both adapters.
		initView();
		initHeaderView();
		init();
		loadData(mPosition);
	}
	private void initHeaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.dl_second_item_pu_tong_2, null);
		hvh = new HeaderViewHorlder();
		hvh.mLayout_choose = (LinearLayout) headerView.findViewById(R.id.keShi_ll_choose);
		hvh.mLayout_chooseTime = (LinearLayout) headerView.findViewById(R.id.keShi_ll_chooseTime);
	}
	private void loadData(int position) {
		// Tab 0 adds the header before setting the adapter, the order older ListView versions
		// require, then shows its choice row.
		if(position==0){
			mListView_info.addHeaderView(headerView);
			mListView_info.setAdapter(ptAdapter);
			loadDataPutong();
			hvh.mLayout_choose.setVisibility(View.VISIBLE);
		}else if(position==1){
			// Tab 1 removes the header, so list positions map straight onto listZhuanjia indexes.
			mListView_info.setAdapter(zjAdapter);
			loadDataZhuanjia("");
			hvh.mLayout_choose.setVisibility(View.GONE);
			mListView_info.removeHeaderView(headerView);
		}
		changeState(position);
	}
	private void loadDataPutong() {
		listPuTong.clear();
		// Entry i gets "2015--->i", "16-->i" and i+50 as text; for i = 0 that is "2015--->0",
		// "16-->0" and "50", and the last entry's third value is "69".
		for (int i = 0; i < 20; i++) {
			listPuTong.add(new PuTongInfo("2015--->"+i,"16-->"+i, (i+50)+""));
		}
		ptAdapter.notifyDataSetChanged();
	}
	private void loadDataZhuanjia(String departmentId) {
		// departmentId is passed along with the other ids; loadData always passes an empty string.
		new GetZhuanjiaListAsync(userId, userSessionId,hospitalId,officeId,departmentId,this,new UpdateUi() {

			@SuppressWarnings("unchecked")
			@Override
			public void updateUI(Object result) {
				List<ZhuanJiaInfo> tempList = (List<ZhuanJiaInfo>) result;
				// A null or empty result leaves the previous list and adapter untouched rather
				// than clearing them.
				if(tempList!=null&&tempList.size()>0){
					listZhuanjia.clear();
					listZhuanjia.addAll(tempList);
					zjAdapter.notifyDataSetChanged();
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	private void init() {
		listPuTong = new ArrayList<PuTongInfo>();
		listZhuanjia = new ArrayList<ZhuanJiaInfo>();
		ptAdapter = new KeShiPuTongAdapter(listPuTong,this);
		zjAdapter = new KeShiZhuanJiaAdapter(listZhuanjia,this);
	}

	private void initView() {
		mLayout_back = (LinearLayout) findViewById(R.id.keShi_ll_back);
		mLayout_back.setOnClickListener(this);
		mLayout_puTong = (LinearLayout) findViewById(R.id.keShi_ll_puTong);
		mLayout_puTong.setOnClickListener(this);
		mLayout_zhuanJia = (LinearLayout) findViewById(R.id.keShi_ll_zhuanJia);
		mLayout_zhuanJia.setOnClickListener(this);

		mTextView_puTong = (TextView) findViewById(R.id.keShi_tv_puTong);
		mTextView_zhuanJia = (TextView) findViewById(R.id.keShi_tv_zhuanJia);
		mTextView_title = (TextView) findViewById(R.id.keShi_tv_title);
		mTextView_title.setText(officeName);
		mListView_info = (ListView) findViewById(R.id.keShi_lv_info);
		mListView_info.setOnItemClickListener(this);
	}

	/**
	 * Gives the chosen tab the theme colour with white text, and gives the other tab a transparent
	 * background with theme-coloured text; other positions change nothing.
	 */
	private void changeState(int position) {
		if(position==0){
			mLayout_puTong.setBackgroundColor(getResources().getColor(R.color.color_main_theme));
			mTextView_puTong.setTextColor(getResources().getColor(R.color.white));

			mLayout_zhuanJia.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTextView_zhuanJia.setTextColor(getResources().getColor(R.color.color_main_theme));
		}else if(position==1){
			mLayout_puTong.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTextView_puTong.setTextColor(getResources().getColor(R.color.color_main_theme));

			mLayout_zhuanJia.setBackgroundColor(getResources().getColor(R.color.color_main_theme));
			mTextView_zhuanJia.setTextColor(getResources().getColor(R.color.white));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("KeShiActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KeShiActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		if(Utils.isNotFastDoubleClick()){
			switch (v.getId()) {
			case R.id.keShi_ll_back:
				CacheActivityManager.finishSingleActivityByClass(KeShiActivity.class);
				break;
			case R.id.keShi_ll_puTong:
				if(mPosition!=0){
					mPosition = 0;
					loadData(mPosition);
				}
				break;
			case R.id.keShi_ll_zhuanJia:
				if(mPosition!=1){
					mPosition = 1;
					loadData(mPosition);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(mPosition==0){
			// On the ordinary tab, position 0 is the header row, so only later rows open
			// QueRenGuaHaoActivity; arg2 - 1 is the row's index in listPuTong.
			if(arg2!=0){
				int position = arg2-1;
				Intent intent = new Intent(this,QueRenGuaHaoActivity.class);
				startActivity(intent);
			}
		}else if(mPosition==1){
			// 3 跳转到预约专家信息
			Intent intent = new Intent(this,DoctorActivity.class);
			Bundle bundle = new Bundle();
			// The specialist tab has no header, so arg2 indexes listZhuanjia directly, and each
			// doctor field goes in as its own extra.
			intent.putExtra("doctorId", listZhuanjia.get(arg2).getDoctorId());
			intent.putExtra("jobNumber", listZhuanjia.get(arg2).getJobNumber());
			intent.putExtra("name", listZhuanjia.get(arg2).getName());
			intent.putExtra("position", listZhuanjia.get(arg2).getPosition());
			intent.putExtra("goodAt", listZhuanjia.get(arg2).getGoodAt());
			intent.putExtra("imageUrl", listZhuanjia.get(arg2).getImageUrl());
			intent.putExtra("imVoip", listZhuanjia.get(arg2).getImVoip());
			intent.putExtra("phoneNumber", listZhuanjia.get(arg2).getPhoneNumber());
			// Hospital and office names travel in a separate Bundle that is merged into the same
			// extras.
			bundle.putString("hospitalName", hospitalName);
			bundle.putString("officeName", officeName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The repeat-count check limits this to the first press, so a held key does not finish
			// again; returning false does not report the key as handled.
			CacheActivityManager.finishSingleActivityByClass(KeShiActivity.class);
		}
		return false;  
	}

	/**
	 * Holds the choice and time-choice rows found in the inflated header layout.
	 */
	private class HeaderViewHorlder{
		public LinearLayout mLayout_choose;
		public LinearLayout mLayout_chooseTime;
	}
}
