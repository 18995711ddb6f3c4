/*
 * Lists a hospital's offices and lets the user drill down through sub-offices to a doctor or
 * registration page. The office list comes from the intent extras and is sorted by the pinyin of
 * each name's first character. When that list is absent or empty, OfficeSuperAsync fetches it for
 * hospitalId instead, and it is shown unsorted. Each edit of the search box filters the adapter by
 * substring. Tapping an office that has sub-offices starts another instance of this activity with
 * that sub-list and the same type and hospital, so the chain can repeat to any depth; tapping a
 * leaf office opens the page chosen by type.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.OfficeSuperListAdapter;
import com.raltafen.dlsecondhospital.async.OfficeSuperAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

@SuppressWarnings("unchecked")
public class OfficeSuperListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout llBack;
	private TextView tvTtile, tvSearch;
	private String title = null;
	private EditText etSearch;
	private ListView lvInfo;

	private OfficeSuperListAdapter mAdapter;
	private ArrayList<OfficeInfo> mList, serchList;
	private String userId, userSessionId;

	private String hospitalId;// 跳转来的页面的医院ID
	private String hospitalName;// 跳转来的页面的医院名称
	private int type;// 跳转来的页面 0自助挂号 1名医名家

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_consultation_invitation);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.activityList.add(this);
		}
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mList = bundle.getParcelableArrayList("data");
			title = bundle.getString("title");
			// A bundle without "type" yields 0, which sends leaf taps to self-help registration.
			// The same happens when there are no extras at all, since the field defaults to 0.
			type = bundle.getInt("type");
			hospitalId = bundle.getString("hospitalId");
			hospitalName = bundle.getString("hospitalName");
		}

		// initView must run first, because loadData and its async callback set the adapter on
		// lvInfo, which initView looks up.
		initView();
		loadData();
	}

	private void loadData() {
		// An empty list from the extras is handled like a missing one and triggers a server fetch.
		if (mList != null && mList.size() > 0) {
			// Orders by the first character of each office name only, so every name must be
			// non-empty. A first char below 0xff compares as itself; otherwise its first pinyin
			// reading is used, or the char itself if it has none. compareTo works on char codes, so "B超" yields "B", which sorts by
			// code value against the pinyin strings.
			Collections.sort(mList, new Comparator<OfficeInfo>() {
				@Override
				public int compare(OfficeInfo c1, OfficeInfo c2) {
					String tip1;
					String tip2;
					char t1 = c1.getOfficeName().charAt(0);
					char t2 = c2.getOfficeName().charAt(0);
					if (t1 < 0xff) {// 如果非汉字，直接编码比较,因为汉字编码范围在4E00-9FFF
						tip1 = String.valueOf(t1);
					} else {
						String[] py1 = PinyinHelper.toHanyuPinyinStringArray(t1); // 获取第一个字的拼音
						tip1 = py1 != null ? py1[0] : String.valueOf(t1);
					}
					if (t2 < 0xff) {
						tip2 = String.valueOf(t2);
					} else {
						String[] py2 = PinyinHelper.toHanyuPinyinStringArray(t2); // 获取第一个字的拼音
						tip2 = py2 != null ? py2[0] : String.valueOf(t2);
					}
					// Names with the same first character return 0. Collections.sort is stable, so
					// such offices keep the order in which they were passed in.
					return tip1.compareTo(tip2);
				}
			});
			mAdapter = new OfficeSuperListAdapter(this, mList);
			lvInfo.setAdapter(mAdapter);

		} else {
			userId = Utils.readLocalInfo(this, "setting", "userId");
			userSessionId = Utils
					.readLocalInfo(this, "setting", "userSessionId");
			// Runs on the shared thread pool instead of the default serial executor, so it is not
			// queued behind other AsyncTasks. The callback replaces mList and builds a fresh
			// adapter, and this fetched list is not sorted.
			new OfficeSuperAsync(true, userId, userSessionId, hospitalId, this,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							mList = (ArrayList<OfficeInfo>) ob;
							mAdapter = new OfficeSuperListAdapter(
									OfficeSuperListActivity.this, mList);
							lvInfo.setAdapter(mAdapter);
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void initView() {
		llBack = (LinearLayout) this
				.findViewById(R.id.consultationInvitation_ll_back);
		llBack.setOnClickListener(this);
		tvTtile = (TextView) this
				.findViewById(R.id.consultationInvitation_tv_title);

		tvSearch = (TextView) this
				.findViewById(R.id.consultationInvitation_tv_search);
		// Because the search button is hidden, filtering is driven by afterTextChanged below on
		// every edit. The tvSearch branch in onClick only fires if the view is shown again.
		tvSearch.setVisibility(View.GONE);
		tvSearch.setOnClickListener(this);
		etSearch = (EditText) this
				.findViewById(R.id.consultationInvitation_et_search);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchSort(etSearch.getText().toString());
			}
		});

		lvInfo = (ListView) this
				.findViewById(R.id.consultationInvitation_lv_info);
		lvInfo.setOnItemClickListener(this);
		// A missing title falls back to the default office-list heading.
		tvTtile.setText(title == null ? "科室列表" : title);
	}

	/**
	 * Does nothing until mList has entries; by then mAdapter also exists, since the two are always
	 * set together. A key that Utils.strNullMeans rejects keeps only offices whose name contains
	 * it as a case-sensitive substring, in the current order, and serchList is rebuilt on each
	 * call. Otherwise the full mList is restored.
	 */
	private void searchSort(String key) {
		if (mList != null && mList.size() > 0) {
			if (!Utils.strNullMeans(key)) {
				serchList = new ArrayList<OfficeInfo>();
				for (OfficeInfo entity : mList) {
					if (entity.getOfficeName().contains(key)) {
						serchList.add(entity);
					}
				}
				mAdapter.setList(serchList);
			} else {
				mAdapter.setList(mList);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfficeSuperListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OfficeSuperListActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llBack) {
				CacheActivityManager.finishSingleActivity(this);
			} else if (v == tvSearch) {
				searchSort(etSearch.getText().toString());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (Utils.isNotFastDoubleClick()) {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				// Positions count any list header rows, so those are subtracted; with one header,
				// a tap at position 1 is adapter item 0. The item comes from the adapter, so after
				// filtering it refers to the filtered list on screen.
				int truePos = position - lvInfo.getHeaderViewsCount();
				if (truePos >= 0) {
					OfficeInfo entity = mAdapter.getItem(truePos);
					ArrayList<OfficeInfo> temp = entity.getSubOfficeList();
					if (temp != null && temp.size() > 0) {// 如果还有二级科室的话，挑转到二级科室页面
						Intent intent = new Intent(getBaseContext(),
								OfficeSuperListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", entity.getOfficeName());
						bundle.putInt("type", type);
						bundle.putString("hospitalId", hospitalId);
						bundle.putString("hospitalName", hospitalName);
						// The sub-list is passed as "data", so the new instance sorts and shows it
						// without a fetch. type and hospital are forwarded so the new instance can
						// route its own leaf taps.
						bundle.putParcelableArrayList("data",
								entity.getSubOfficeList());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Class<?> targetclazz = null;
						// Only types 0 and 1 have a target; any other type leaves targetclazz null
						// and the tap does nothing.
						switch (type) {
						case 0:
							targetclazz = SelfHelpRegistrationOutpatientActivity.class;
							break;
						case 1:
							targetclazz = ExpertDoctorListActivity.class;
							break;
						}
						if (targetclazz != null) {
							Intent intent = new Intent(this, targetclazz);
							Bundle bundle = new Bundle();
							bundle.putString("hospitalId", hospitalId);
							bundle.putString("hospitalName", hospitalName);
							bundle.putString("officeId", entity.getOfficeId());
							bundle.putString("officeName",
									entity.getOfficeName());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		}
	}

}
