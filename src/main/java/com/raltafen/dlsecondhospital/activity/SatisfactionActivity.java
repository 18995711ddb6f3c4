/*
 * Shows the list of satisfaction survey forms and opens the detail survey screen for the tapped
 * entry. onCreate registers the activity in CacheActivityManager.activityList, then builds the
 * views, then fills the one-entry list. A tap maps the list position to a survey type and passes
 * it as the "type" extra to SatisfactionDetailsActivity. The back view and the back key both close
 * the screen through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.SatisfactionAdapter;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查主界面
 *
 */
public class SatisfactionActivity extends Activity implements View.OnClickListener {

	private LinearLayout llBack;
	/** 列表 **/
	private ListView lvInfo;
	/** 数据主体 **/
	private List<String> mList;
	/** 适配器 **/
	private SatisfactionAdapter mAdapter;
	/** 类型(1:门诊病人，2:住院病人) **/
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_satisfaction);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.activityList.add(this);
		}

		
		// initView must run before init, because init sets the adapter on lvInfo, which initView
		// assigns.
		initView();
		init();
		loadData();
	} 

	private void init() {
		
		// The list holds a single title, so taps arrive only with position 0, which maps to type
		// 1.
		mList = new ArrayList<String>();
		mList.add("门诊病人满意度征询表");
		mAdapter = new SatisfactionAdapter(mList, SatisfactionActivity.this);
		lvInfo.setAdapter(mAdapter);
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.satisfaction_ll_back);
		llBack.setOnClickListener(this);

		lvInfo = (ListView) findViewById(R.id.satisfaction_lv_info);
		lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 防止点击过快多次创建Activity
				if (Utils.isNotFastDoubleClick()) {
					Intent intent = new Intent(SatisfactionActivity.this, SatisfactionDetailsActivity.class);
					// tempType starts at 0. Position 0 gives 1, position 1 gives 2, and any other
					// position leaves 0 in the extra.
					int tempType = 0;
					switch (position) {
					case 0:
						tempType = 1;
						break;
					case 1:
						tempType = 2;
						break;
					}
					intent.putExtra("type", tempType);
					startActivity(intent);
				}
			}
		});

	}

	private void loadData() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume, so the analytics
		// start and end events pair up.
		MobclickAgent.onPageEnd("SatisfactionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SatisfactionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key (repeat count 0) finishes the screen. Held-key
		// repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		// Returns false for every key, so no key event is reported as consumed here.
		return false;
	}

	@Override
	public void onClick(View v) {
		// 防止点击过快多次创建Activity
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {

			case R.id.satisfaction_ll_back:
				CacheActivityManager.finishSingleActivity(this);
				break;

			default:
				break;
			}
		}
	}
	
	
}
