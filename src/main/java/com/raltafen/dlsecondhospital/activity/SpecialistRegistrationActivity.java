/*
 * Specialist booking screen for one doctor over a window of eight days starting today. onCreate
 * builds the date strings, and initData reads the doctor and hospital extras, then fetches the
 * schedule on a background thread. The schedule and dates go to the date-select layout, which
 * calls back into this activity's updateUI with a date position. updateUI shows that day's time
 * slots, a fully booked label or a closed label. Tapping a slot with remaining places merges the
 * screen's extras into the slot's JSON and opens QueRenGuaHaoActivity.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.SpecialistRegistrationAdapter;
import com.raltafen.dlsecondhospital.async.GetZhuanJiaGuaHaoDateAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.SelfHelpRegistrationDateSelectLayout;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家挂号界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SpecialistRegistrationActivity extends Activity implements
		View.OnClickListener, UpdateUi {

	private LinearLayout llReturn;
	private TextView titleNamtTV;
	private TextView dateTextView;

	/**
	 * Starting date position from the extras, from 0 to 7; at 7 the date strip is scrolled to its
	 * right end once the window gains focus.
	 */
	private int index = 0;
	
	private String hospitalName;
	private String hospitalId;
	private String officeName;
	private String officeId;
	private String doctorName;
	private String internalId;
	private String officeLocation;
	/**
	 * Comes from the extras, or from the first schedule entry when Utils.strNullMeans(hm) is true
	 * for it.
	 */
	private String hm;
	private String date;
	
	private String userId;
	private String userSessionId;
	
	private View dataLayout;
	private ListView listView;
	private SpecialistRegistrationAdapter adapter;

	/**
	 * Eight "yyyy-MM-dd" strings; index 0 is today and index 7 is seven days later.
	 */
	private String[] dates = new String[8];

	private SelfHelpRegistrationDateSelectLayout selfHelpRegistrationDateSelectLayout;

	/**
	 * Stays null until the schedule request returns, which updateUI checks for.
	 */
	private JSONArray dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.activityList.add(this);
		}
		setContentView(R.layout.dl_second_specialist_registration_layout);

		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < dates.length; i++) {
			if (i != 0) {
				// The default lenient Calendar carries an overflow into the next month, so day 31
				// set to 32 reads back as day 1 of the following month.
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			}
			// Calendar.MONTH is zero-based, hence the +1.
			int month = calendar.get(Calendar.MONTH) + 1;
			dates[i] = String.format("%d-%s-%s", calendar.get(Calendar.YEAR),
					getTowNumber(month),
					getTowNumber(calendar.get(Calendar.DATE)));
		}
		initView();
		initData();
	}

	public String getTowNumber(int i) {
		// Pads to two digits: 5 gives "05" and 12 gives "12".
		return i >= 10 ? String.valueOf(i) : "0" + i;
	}

	private void initView() {

		llReturn = (LinearLayout) findViewById(R.id.ll_left_return);
		titleNamtTV = (TextView) findViewById(R.id.title_name);
		dateTextView = (TextView) findViewById(R.id.data_textview);
		dataLayout = findViewById(R.id.data_layout);
		llReturn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);

		selfHelpRegistrationDateSelectLayout = (SelfHelpRegistrationDateSelectLayout) findViewById(R.id.self_help_registration_date_select_layout);
	}

	private void initData() {
		adapter = new SpecialistRegistrationAdapter(this);
		listView.setAdapter(adapter);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// Without extras every field stays at its default (index 0, strings null), and the
			// request below is sent with those nulls.
			index = bundle.getInt("index", 0);
			hospitalName = bundle.getString("hospitalName");
			hospitalId = bundle.getString("hospitalId");
			officeName = bundle.getString("officeName");
			officeId = bundle.getString("officeId");
			doctorName = bundle.getString("doctorName");
			internalId = bundle.getString("internalId");
			officeLocation = bundle.getString("officeLocation");
			hm = bundle.getString("hm");
			date = bundle.getString("date");
		}
		
		userId = Utils.readLocalInfo(this,"setting","userId");
		userSessionId = Utils.readLocalInfo(this,"setting","userSessionId");
		
		new GetZhuanJiaGuaHaoDateAsync(userId, userSessionId, hospitalId, internalId, date, hm, this, new UpdateUi() {
			
			@Override
			public void updateUI(Object ob) {
				if(null != ob){
					dataList = (JSONArray)ob;
					
					if (dataList.length() > 0 && Utils.strNullMeans(hm)) {
						hm = dataList.optJSONObject(0).optString("hm");
					}
					
					selfHelpRegistrationDateSelectLayout.setJSONArrayData(dataList, dates);
					
					// This activity is passed as the UpdateUi callback; its updateUI casts the
					// value to an Integer and uses it as an index into dates.
					selfHelpRegistrationDateSelectLayout.setData(SpecialistRegistrationActivity.this, index, SpecialistRegistrationActivity.this);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		titleNamtTV.setText(doctorName);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Converts the list position to an adapter index; taps on header rows give a
				// negative value and are ignored.
				int greenPosition = position - listView.getHeaderViewsCount();
				if(greenPosition >= 0){
					try {
						// An empty remainCount means the doctor is not seeing patients, and "0"
						// means all places are taken; only other values open the confirmation
						// screen.
						String remainCount = adapter.getItem(greenPosition).optString("remainCount");
						if(Utils.strNullMeans(remainCount)){
							Utils.Toast(getBaseContext(), "已停诊");
						}else if ("0".equals(remainCount)) {
							Utils.Toast(getBaseContext(), "已约满");
						} else {
							// Builds a new JSONObject from the item's text, so the fields added
							// below do not change the adapter's data.
							JSONObject json = new JSONObject(adapter.getItem(greenPosition).toString());
							// Uses the date currently selected in the date strip, not the index
							// from the extras.
							json.put("date", dates[selfHelpRegistrationDateSelectLayout.getCurrentItemIndex()]);
							json.put("hospitalId",hospitalId);
							json.put("hospitalName",hospitalName);
							json.put("officeId",officeId);
							json.put("officeName",officeName);
							json.put("doctorName",doctorName);
							json.put("internalId",internalId);
							json.put("officeLocation",officeLocation);
							// Copies timeSpan and price under the keys timeRange and cost, leaving
							// the originals in place.
							json.put("timeRange", json.optString("timeSpan"));
							json.put("cost", json.optString("price"));
							json.put("hm", hm);
							json.put("type", 2);
							
							Intent intent = new Intent(getBaseContext(),QueRenGuaHaoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("json", json !=null ? json.toString() : null);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			if (index == 7) {
				// Scrolls only after the window has focus, when the strip has been laid out.
				selfHelpRegistrationDateSelectLayout.fullScroll(View.FOCUS_RIGHT);
			}
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isNotFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_left_return: {
			// The return row finishes this instance directly, while the back key finishes by
			// class.
			CacheActivityManager.finishSingleActivity(this);
		}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(SpecialistRegistrationActivity.class);
		}
		return false;
	};

	@Override
	public void updateUI(Object ob) {
		// Hides both views first, then scans for the entry whose date matches dates[position]. For
		// that entry, "0" places shows the red fully booked label and any other non-empty count
		// fills the list. An empty count breaks out of the loop, and like no matching date it
		// falls through to the closed label.
		int position = (Integer) ob;
		dataLayout.setVisibility(View.GONE);
		dateTextView.setVisibility(View.GONE);
		if (null != dataList && dataList.length() > 0) {
			
			String tempDate = dates[position];
			
			for (int i = 0; i < dataList.length(); i++) {
				JSONObject json = dataList.optJSONObject(i);
				
				if(tempDate.equals(json.optString("date"))){
					
					String remainCount = json.optString("remainCount");
					
					if(Utils.strNullMeans(remainCount)){
						break;
					}else if ("0".equals(remainCount)) {
						dateTextView.setVisibility(View.VISIBLE);
						dateTextView.setTextColor(getResources().getColor(R.color.red));
						dateTextView.setText("约满");
						return;
					} else {
						dataLayout.setVisibility(View.VISIBLE);
						JSONArray timeSpanList = json.optJSONArray("timeSpanList");
						adapter.setJSONArrayData(timeSpanList);
						listView.setSelection(0);
						return;
					}
					
				}
				
			}
			
		}
		// Also reached when dataList is null or empty, so a day with no schedule shows as closed.
		dateTextView.setTextColor(getResources().getColor(R.color.color_999));
		dateTextView.setVisibility(View.VISIBLE);
		dateTextView.setText("停诊");
	}
}
