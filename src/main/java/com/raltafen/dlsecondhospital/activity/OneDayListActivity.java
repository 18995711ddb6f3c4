/*
 * Shows one day's fee items for a hospital stay in an expandable list, with the day's total under
 * it. onCreate runs findViews, init and getHttpData in that order: init needs the views to set the
 * title and adapter, and the request needs the ids and date that init reads. The async result is a
 * map from a formatted date to that day's items. The current date's list is displayed through
 * setDatas, and every key is collected into dataKey. Tapping the title opens a date picker with
 * those keys, and the picked day is then looked up in the map already held, with no new request.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.OneDayListAdapter;
import com.raltafen.dlsecondhospital.async.OneDayListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.OneDayListData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 单日费用列表界面
 * */
@SuppressLint("NewApi")
public class OneDayListActivity extends Activity implements View.OnClickListener {

	/**
	 * llNodata and llContent are shown one at a time, except while loading, when getHttpData hides
	 * both.
	 */
	private LinearLayout						llNodata, llContent;

	private ExpandableListView					listView;//费用列表
	private OneDayListAdapter					adapter;//费用列表适配器
	
	private ImageView							ivBack;//返回键
	
	private TextView							tvTitleName;//标题
	
	private String								userId;//用户Id
	private String								userSessionId;//用户授权码
	private String								patientId;//病人Id
	private String								hisId;//就诊Id
	private Calendar							calendar;//日历
	/**
	 * The pattern gives a four-digit year, then a two-digit month and day, joined by dashes; date
	 * strings built with it are the keys looked up in oneDayListMap.
	 */
	private SimpleDateFormat					sf = new SimpleDateFormat("yyyy-MM-dd");
	private String								date;
	private TextView							tvTotal;
	private String								inpatientSerial;//住院号
	
	/**
	 * Kept after the first load, so picking another day in onActivityResult only needs a map
	 * lookup.
	 */
	private Map<String, List<OneDayListData>>	oneDayListMap;
	/**
	 * Starts as an empty list for the adapter; it becomes null when the map has no entry for the
	 * current date.
	 */
	private List<OneDayListData>				oneDayDatas = new ArrayList<OneDayListData>();
	/**
	 * Holds every date key of the map, each followed by "|", so keys A and B give "A|B|"; it is
	 * passed to the date picker.
	 */
	private StringBuilder						dataKey = new StringBuilder("");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_oneday_list_activity);
		if (! CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		findViews();
		init();
		getHttpData();
	}

	/**
	 * 获取费用数据
	 * */
	private void getHttpData() {
		// Both panels stay hidden while the request runs, so neither an old list nor the no-data
		// view shows.
		llNodata.setVisibility(android.view.View.GONE);
		llContent.setVisibility(View.GONE);
		new OneDayListAsync(userId, userSessionId, patientId, hisId, inpatientSerial, OneDayListActivity.this, new UpdateUi() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void updateUI(Object object) {
				if (null != object){
					// The callback object is cast unchecked, so the request must deliver a map
					// from date string to item list.
					oneDayListMap = (Map<String, List<OneDayListData>>) object;
					// A date with no entry yields null here, and setDatas then shows the no-data
					// view.
					oneDayDatas = oneDayListMap.get(date);
					Iterator<String> iterator = oneDayListMap.keySet().iterator();
					if (null != iterator){
						while (iterator.hasNext()){
							// Appends a "|" after every key, the last one included.
							dataKey.append(iterator.next()).append("|");
						}
					}
					setDatas();
				} else {
					llNodata.setVisibility(android.view.View.VISIBLE);
					llContent.setVisibility(View.GONE);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 显示费用列表
	 * */
	private void setDatas() {
		// The adapter gets the list before the check, so a null or empty list also replaces the
		// rows shown before.
		adapter.setList(oneDayDatas);
		if (null != oneDayDatas && oneDayDatas.size() > 0){
			llNodata.setVisibility(android.view.View.GONE);
			llContent.setVisibility(View.VISIBLE);
			for (int i=0; i<oneDayDatas.size(); i++){
				// Groups 0 to size minus 1 are expanded, one for each item in the list.
				listView.expandGroup(i);// 默认展开所有组
			}
			tvTotal.setText("￥" + getTotal());
		} else {
			llNodata.setVisibility(android.view.View.VISIBLE);
			llContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 计算当日总价
	 * */
	private String getTotal() {
		// Returns an empty string for a null or empty list. Otherwise it adds each item's
		// officeSum, parsed as a double, and formats the sum with Utils.getNumberTo2: items "12.5"
		// and "3.25" add up to 15.75. An officeSum that is not a number makes parseDouble throw
		// NumberFormatException.
		String total = "";
		if (null != oneDayDatas && oneDayDatas.size() > 0){
			double totalPrice = 0.0;
			for (int j=0; j<oneDayDatas.size(); j++){
				OneDayListData dayListData = oneDayDatas.get(j);
				double price = Double.parseDouble(dayListData.getOfficeSum());
				totalPrice = totalPrice + price;
			}
			total = Utils.getNumberTo2(totalPrice);
		}
		return total;
	}
	
	/**
	 * 基础数据设置
	 * */
	private void init() {
		// The user id and session id come from the local "setting" store, not from the intent.
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		if (null != getIntent()){
			Bundle bundle = getIntent().getExtras();
			patientId = bundle.getString("patientId");
			hisId = bundle.getString("hisId");
			// The date is taken from the Calendar passed by the caller and formatted with sf.
			calendar = (Calendar) bundle.getSerializable("calendar");
			if (null != calendar){
				date = sf.format(calendar.getTime());
			}
			inpatientSerial = bundle.getString("inpatientSerial");
		}
		// Without a calendar extra, the screen falls back to the current day.
		if (null == calendar){
			calendar = Calendar.getInstance();
			date = sf.format(calendar.getTime());
		}
		tvTitleName.setText("" + date);
		// The adapter starts with the empty list; later lists reach it through adapter.setList in
		// setDatas.
		adapter = new OneDayListAdapter(OneDayListActivity.this, oneDayDatas);
		listView.setAdapter(adapter);
		// Returning true consumes each group click, so tapping a group never collapses it.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View v, int groupPosition, long id) {
				v.setClickable(true);
				return true;
			}
		});

	}
	
	/**
	 * 查找Id
	 * */
	private void findViews() {
		llNodata = (LinearLayout) findViewById(R.id.no_data_layout);
		llContent = (LinearLayout) findViewById(R.id.ll_content_oneday_list);
		ivBack = (ImageView) findViewById(R.id.iv_back_oneday_list);
		ivBack.setOnClickListener(this);
		tvTitleName = (TextView) findViewById(R.id.title_name_oneday_list);
		// The title is clickable; onClick uses it to open the date picker.
		tvTitleName.setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.lv_oneday_list);
		tvTotal = (TextView) findViewById(R.id.tv_total_oneday_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OneDayListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OneDayListActivity");
		MobclickAgent.onPause(this);
	}

	// Monitor the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of the back key finishes the screen. Returning false leaves the
		// event unhandled, so the default handling still runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(OneDayListActivity.class);
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The code 4096 is used both as the request code and as the expected result code, so the
		// picker must return 4096.
		if (requestCode == 4096 && resultCode == 4096 && null != data){
			String date2 = data.getStringExtra("date");
			tvTitleName.setText(date2);
			calendar = (Calendar) data.getSerializableExtra("calendar");
			// The key is rebuilt from the returned Calendar with sf, rather than taken from the
			// displayed string, so it matches the map keys.
			date = sf.format(calendar.getTime());
			// If the first load has not delivered a map, there is nothing to look up and the
			// no-data view is shown.
			oneDayDatas = null != oneDayListMap ? oneDayListMap.get(date) : null;
			setDatas();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			if (arg0 == ivBack) {
				CacheActivityManager.finishSingleActivityByClass(OneDayListActivity.class);
			} else if (arg0 == tvTitleName){
				Intent intent = new Intent(getBaseContext(), WindowsTimeSelectActivity.class);
				Bundle bundle = new Bundle();
				// The picker gets type 0, the current calendar and the joined list of dates that
				// have data.
				bundle.putInt("type", 0);
				bundle.putSerializable("calendar", calendar);
				bundle.putString("dataKey", dataKey.toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, 4096);
			}
		}
	}
	
}
