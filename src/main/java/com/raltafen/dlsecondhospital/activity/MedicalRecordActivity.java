/*
 * Shows a paged list of medical records for one patient of the logged-in user. The title bar lets
 * the user switch patients, and a no-data panel replaces the list when there is nothing to show.
 * The patient comes from the launching intent, else the user's default, else the first entry in
 * the patient list; with none, the page stays on the no-data panel. Each refresh or load-more runs
 * GetMedicalRecordListAsync on the thread pool, and its callback either shows the no-data panel or
 * posts the rows to a Handler, which replaces or extends the shared list and hands it to the
 * adapter. pageNum is the page cursor that all these paths share.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.MedicalRecordAdapter;
import com.raltafen.dlsecondhospital.async.GetMedicalRecordListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.bean.RecordData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, so every paging request goes
 * through GetDataAsync.
 */
public class MedicalRecordActivity extends Activity implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	// 返回
	private LinearLayout llReturn;
	// 标题
	private LinearLayout llTitle;

	private TextView titleName;

	private AutoListView lvRecord;

	private PercentLinearLayout pcllNoData;

	private TextView tvNoData;

	private ImageView ivNoData;

	private ImageView ivNoNet;

	/**
	 * Id of the patient whose records are shown; it stays unset when there is no intent extra and
	 * no user info.
	 */
	private String patientId;

	private String patientName;

	private String[] jiuZhenRenArray;

	/**
	 * Created only in initView when a patient is known; the handler updates it after each answer.
	 */
	MedicalRecordAdapter adapter;

	/**
	 * Rows shared with the adapter: a refresh clears and refills them, a load-more appends to
	 * them.
	 */
	List<RecordData> list = new ArrayList<RecordData>();

	/**
	 * Zero-based page index sent as a string with each request; reset to 0 on resume, on refresh
	 * and on a patient change, and raised by one in onLoad.
	 */
	private int pageNum = 0;

	/**
	 * Rows per page, sent with each request and also given to the list view through setPageSize.
	 */
	private int pageSize = 10;

	/**
	 * Both ids are read from the "setting" local store in initView and sent with every request.
	 */
	String userId = "";

	String userSessionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_medical_record);
		// Registered once with the shared manager, so the return paths can close this page by its
		// class.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		initView();
	}

	/**
	 * Walks the whole patient list and keeps the name of the last entry whose id equals patientId.
	 * It returns an empty string when there is no user info or no match.
	 */
	private String findNameByPatienId(String patientId) {
		String name = "";
		if (GlobalInfo.userInfo == null) {
			return name;
		}
		for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++) {
			if (patientId.equals(GlobalInfo.userInfo.getPatientList().get(i)
					.getId())) {
				name = GlobalInfo.userInfo.getPatientList().get(i).getName();
			}
		}
		return name;
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_medical_record);
		llReturn.setOnClickListener(this);
		llTitle = (LinearLayout) findViewById(R.id.ll_title_medical_record);
		llTitle.setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_name_medical_record);
		lvRecord = (AutoListView) findViewById(R.id.lv_record_medical_record);
		pcllNoData = (PercentLinearLayout) findViewById(R.id.pcll_no_data);
		tvNoData = (TextView) findViewById(R.id.tv_no_data_medical_record);
		ivNoData = (ImageView) findViewById(R.id.iv_no_data_medical_record);
		ivNoNet = (ImageView) findViewById(R.id.iv_no_net);
		userId = Utils.readLocalInfo(this, "setting",
				"userId");
		userSessionId = Utils.readLocalInfo(this, "setting",
				"userSessionId");
		if (getIntent().getStringExtra("patientId") != null) {
			patientId = getIntent().getStringExtra("patientId");
		} else if (GlobalInfo.userInfo != null) {
			patientId = GlobalInfo.userInfo.getDefaultPatientId();
			if (GlobalInfo.userInfo.getPatientList().size() > 0
					&& Utils.strNullMeans(patientId)) {
				patientId = GlobalInfo.userInfo.getPatientList().get(0).getId();
			}
		}
		// Both branches read patientId after the intent, default and first-patient steps above.
		if (Utils.strNullMeans(patientId)) {
			titleName.setText("无就诊人");
			lvRecord.setVisibility(View.GONE);
			pcllNoData.setVisibility(View.VISIBLE);
			tvNoData.setText("暂无相关数据");
			ivNoData.setVisibility(View.VISIBLE);
		} else {
			// The list listeners and page size are set only here, so without a patient the list
			// never asks for refresh or load-more.
			patientName = findNameByPatienId(patientId);
			titleName.setText(patientName);
			adapter = new MedicalRecordAdapter(this, list);
			adapter.setPatientId(patientId);
			lvRecord.setAdapter(adapter);
			lvRecord.setOnRefreshListener(this);
			lvRecord.setOnLoadListener(this);
			lvRecord.setPageSize(pageSize);
			lvRecord.setVisibility(View.VISIBLE);
			pcllNoData.setVisibility(View.GONE);
			pageNum = 0;
		}
	}

	/**
	 * type is passed through to loadData: 0 for refresh, 1 for load more. On refresh, both the list
	 * and the no-data view stay hidden until the request answers.
	 */
	private void GetDataAsync(final int type, final String patientId) {
		if (type != 1) {
			lvRecord.setVisibility(View.GONE);
			pcllNoData.setVisibility(View.GONE);
		}
		if (Utils.isConnNet(this)) {
			// pageNum and pageSize travel as strings, built by concatenating them with an empty
			// string.
			new GetMedicalRecordListAsync(userId, userSessionId, patientId, ""
					+ pageNum, pageSize + "", MedicalRecordActivity.this,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							List<RecordData> rdList = (List<RecordData>) ob;
							// A non-empty result, or any load-more result, reaches the handler; an
							// empty or null refresh shows the no-data view here.
							if (rdList != null && rdList.size() > 0) {
								lvRecord.setVisibility(View.VISIBLE);
								pcllNoData.setVisibility(View.GONE);
								loadData(type, rdList);
							} else if (type == 1) {
								loadData(type, rdList);
							} else {
								lvRecord.onRefreshComplete();
								tvNoData.setText("暂无相关数据");
								lvRecord.setVisibility(View.GONE);
								pcllNoData.setVisibility(View.VISIBLE);
								ivNoData.setVisibility(View.VISIBLE);
							}
						}

					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (type == 1) {
			// Undoes the increment made in onLoad, so the next load-more asks for the same page
			// again; for example, pageNum 2 falls back to 1.
			pageNum--;
			lvRecord.onLoadComplete();
		} else {
			lvRecord.setVisibility(View.GONE);
			pcllNoData.setVisibility(View.VISIBLE);
			tvNoData.setText("暂无相关数据");
			ivNoData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The click goes on only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			// Return opens HomeActivity with index 3 in the extras, then closes this page through
			// the manager, the same way the back key does.
			if (v == llReturn) {
				Intent intent = new Intent(MedicalRecordActivity.this,
						HomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 3);
				intent.putExtras(bundle);
				startActivity(intent);
				CacheActivityManager
						.finishSingleActivityByClass(MedicalRecordActivity.class);
			} else if (v == llTitle) {
				if (GlobalInfo.userInfo != null
						&& GlobalInfo.userInfo.getPatientList() != null
						&& GlobalInfo.userInfo.getPatientList().size() > 0) {
					// Names are rebuilt on each tap, so they follow the current patient list. The
					// dialog's index is read against that same list.
					jiuZhenRenArray = new String[GlobalInfo.userInfo
							.getPatientList().size()];
					int size = jiuZhenRenArray.length;
					for (int i = 0; i < size; i++) {
						jiuZhenRenArray[i] = GlobalInfo.userInfo
								.getPatientList().get(i).getName();
					}
					Utils.ShowSelectOthersDialog2(MedicalRecordActivity.this,
							jiuZhenRenArray, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									try {
										// ob is the chosen row index. An exception here is caught
										// and logged before any field changes, so the current
										// patient stays in place.
										PatientInfo entity = GlobalInfo.userInfo
												.getPatientList().get(
														(Integer) ob);
										patientName = entity.getName();
										titleName.setText(patientName);
										patientId = entity.getId();
										// A new patient restarts paging from the first page and
										// reloads as a refresh.
										pageNum = 0;
										GetDataAsync(0, patientId);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MedicalRecordActivity");
		MobclickAgent.onResume(MedicalRecordActivity.this);
		// Set true here and on refresh; onLoad pages further only while it is true.
		GlobalInfo.msgDataLoad = true;
		pageNum = 0;
		GetDataAsync(0, patientId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MedicalRecordActivity");
		MobclickAgent.onPause(MedicalRecordActivity.this);
	}

	/**
	 * Created as an Activity field, so it handles messages on the main thread; msg.what is the
	 * request type, where 0 replaces the list and 1 appends to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<RecordData> result = (List<RecordData>) msg.obj;
			if (result != null && result.size() > 0) {
				switch (msg.what) {
				case 0:
					lvRecord.onRefreshComplete();
					list.clear();
					list.addAll(result);
					break;
				case 1:
					lvRecord.onLoadComplete();
					list.addAll(result);
					break;
				default:
					break;
				}
			} else {
				// An empty load-more page only ends the loading footer, while a null result or an
				// empty refresh shows the no-data panel. For example, what 1 with an empty list
				// reaches onLoadComplete, but what 1 with null shows the panel.
				if (result == null || msg.what != 1) {
					lvRecord.setVisibility(View.GONE);
					pcllNoData.setVisibility(View.VISIBLE);
					tvNoData.setText("暂无相关数据");
					ivNoData.setVisibility(View.VISIBLE);
				} else {
					lvRecord.onLoadComplete();
				}
			}
			// The result size, or 0 for null, is reported to the list view after every answer.
			if (result != null) {
				lvRecord.setResultSize(result.size());
			} else {
				lvRecord.setResultSize(0);
			}
			// The adapter gets patientId again, since the title dialog may have changed it after
			// initView.
			adapter.setPatientId(patientId);
			adapter.setList(list);
		}

	};

	/**
	 * Posts the rows to the handler instead of changing the list here, so every list change
	 * happens in handleMessage.
	 */
	private void loadData(int what, List<RecordData> list) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	@Override
	public void onRefresh() {
		GlobalInfo.msgDataLoad = true;
		pageNum = 0;
		GetDataAsync(0, patientId);
	}

	@Override
	public void onLoad() {
		// pageNum is raised before the request is made, and GetDataAsync lowers it again when
		// there is no network.
		if (GlobalInfo.msgDataLoad) {
			pageNum++;
			GetDataAsync(1, patientId);
		}
	}

	/**
	 * Only a back event with repeat count 0 goes to HomeActivity; the method returns false for
	 * every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(MedicalRecordActivity.this,
					HomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			CacheActivityManager.finishSingleActivityByClass(
					MedicalRecordActivity.class);
		}
		return false;
	}

}
