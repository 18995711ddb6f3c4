/*
 * Shows a searchable list of hospitals fetched in the background and opens a follow-up screen for
 * the tapped hospital. onCreate reads the stored user id and session id and the "type" extra, and
 * derives useType from type. initView then wires the views, binds the adapter to a shared list and
 * loads once with an empty keyword. loadData runs GetHospitalListAsync, and its UpdateUi callback
 * refills that same list in place. The type value also picks the target screen in onItemClick and
 * is passed on to it.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HospitalAdapter;
import com.raltafen.dlsecondhospital.async.GetHospitalListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.HospitalInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuaHaoHospitalActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private TextView mTextView_back;
	private LinearLayout llBack;
	private TextView mTextView_ziZhen;
	private ListView mListView;

	private ArrayList<HospitalInfo> list;
	private HospitalAdapter mAdapter;
	
	private TextView tvSearch;
	private EditText etSearch;
	/**
	 * Both stay empty strings until read from the local "setting" store in onCreate.
	 */
	private String userId = "";
	private String userSessionId = "";
	
	/**
	 * Stays 0 when there are no extras or the key is absent; onItemClick acts only on 0 to 3.
	 */
	private int type;
	private String useType = "";
	private TextView mTextView_title;
	private TextView notDataLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_gua_hao_hospital);
		// Registers once so that finishSingleActivityByClass can close this screen later.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(GuaHaoHospitalActivity.this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(GuaHaoHospitalActivity.this, "setting", "userSessionId");
		Bundle extras =getIntent().getExtras();
		if(extras != null){           
			type = extras.getInt("type", 0);
			// Mapping: type 2 gives "1", type 3 gives "2", any other type gives "". For example,
			// type 3 sends useType "2".
			useType = type == 2 ? "1" : type == 3 ? "2" : "";
		}
		// Must run after type is set, because the adapter is built with it.
		initView();
	}

	@SuppressLint("NewApi")
	private void loadData(String keyWord){
		// 医院列表
		new GetHospitalListAsync(true, userId, userSessionId, keyWord,useType, GuaHaoHospitalActivity.this, new UpdateUi() {
					@Override
					public void updateUI(Object result) {
						List<HospitalInfo> tempList = (List<HospitalInfo>) result;
						// A null or empty result hides the list and shows the empty view; the list
						// keeps its previous rows, only hidden.
						if (tempList != null && tempList.size() > 0) {
							// Clearing and refilling keeps the instance the adapter was built
							// with, so notifyDataSetChanged shows the new rows.
							list.clear();
							list.addAll(tempList);
							mAdapter.notifyDataSetChanged();
							mListView.setVisibility(View.VISIBLE);
							notDataLayout.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.GONE);
							notDataLayout.setVisibility(View.VISIBLE);
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initView() {
		mTextView_back = (TextView) findViewById(R.id.guaHaoHospital_tv_back);
		llBack=(LinearLayout) findViewById(R.id.guaHaoHospital_ll_back);
		llBack.setOnClickListener(this);
		mTextView_title=(TextView)findViewById(R.id.guaHaoHospital_tv_title);
		notDataLayout = (TextView) findViewById(R.id.guaHaoHospital_not_data_layout);
		mTextView_ziZhen = (TextView) findViewById(R.id.guaHaoHospital_tv_ziZhen);
		mTextView_ziZhen.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.guaHaoHospital_lv_info);
		mListView.setOnItemClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.guaHaoHospital_et_search);
		tvSearch = (TextView) findViewById(R.id.tv_search_pacs);
		tvSearch.setOnClickListener(this);
		
		// The list must exist before the adapter and before loadData, whose callback fills it.
		list = new ArrayList<HospitalInfo>();
		mAdapter = new HospitalAdapter(list, this, type);
		mListView.setAdapter(mAdapter);
		// Empty keyword on the first load; the search button refuses empty input, so only this
		// call sends one.
		loadData("");
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only while Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			switch (v.getId()) {
			case R.id.guaHaoHospital_ll_back:// 返回
				CacheActivityManager
						.finishSingleActivityByClass(GuaHaoHospitalActivity.class);
				break;
			case R.id.guaHaoHospital_tv_ziZhen:// 自诊
				Intent intent=new Intent(GuaHaoHospitalActivity.this,SelfDiagnosisActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_search_pacs:// 搜索
				// Trimmed before the check, so surrounding spaces are never sent as part of the
				// keyword.
				String keyWord = etSearch.getText().toString().trim();
				if(Utils.strNullMeans(keyWord)){
					Utils.Toast(this, "搜索字段为空");
				}else{
					loadData(keyWord);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Utils.isNotFastDoubleClick()) {
			Class<?> mClass = null;
			// Types 0 and 1 open OfficeSuperListActivity, and types 2 and 3 open GuideActivity.
			// Any other type leaves mClass null, so the tap does nothing.
			switch (type) {
			case 0:
			case 1:
				mClass = OfficeSuperListActivity.class;
				break;
			case 2:
			case 3:
				mClass = GuideActivity.class;
				break;

			default:
				break;
			}
			if(mClass != null){
				// Positions count header rows, so subtract them to get the adapter index. With one
				// header, position 1 gives item 0 and a header tap gives -1, which is skipped.
				int num = position - mListView.getHeaderViewsCount();
				if(num >= 0){
					Intent intent = new Intent(this, mClass);
					Bundle bundle = new Bundle();
					HospitalInfo entiy = mAdapter.getItem(num);
					bundle.putString("hospitalId", entiy.getHospitalId());
					bundle.putString("hospitalName", entiy.getHospitalName());
					// GuideActivity reads this type to choose which page to load.
					bundle.putInt("type", type);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end is recorded before the session pause, pairing with onPageStart in onResume.
		MobclickAgent.onPageEnd("GuaHaoHospitalActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuaHaoHospitalActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeat count 0 means the first press only, so holding the key does not close the
			// screen again.
			if (event.getRepeatCount() == 0) {
				CacheActivityManager
						.finishSingleActivityByClass(GuaHaoHospitalActivity.class);
			}
			break;
		default:
			break;
		}
		// Returns false for every key, reporting the event as not handled.
		return false;
	}
	
}
