/*
 * Lists a patient's inspection-data or examination-report entries in a paged refresh/load-more
 * list and opens a chosen entry in InspectionReportActivity. onCreate builds the view, picks the
 * default patient (or the first one) and loads page 1. GetDataAsync runs getReportAsync and passes
 * results through loadData to a Handler, which clears infoList on refresh, appends on load-more
 * and pushes the list to the adapter. state (0 data, 1 report) sets tab styling and, when an entry
 * opens, which ids and titles are used. Opening chains GetReportDetailAsync then
 * GetReportFileAsync, and falls back to a page with a title only when there is no network or no
 * result.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.InspectionReportActivity;
import com.raltafen.dlsecondhospital.adapter.ReportAdapter;
import com.raltafen.dlsecondhospital.async.GetReportDetailAsync;
import com.raltafen.dlsecondhospital.async.GetReportFileAsync;
import com.raltafen.dlsecondhospital.async.getReportAsync;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.bean.ReportDetailInfo;
import com.raltafen.dlsecondhospital.bean.ReportInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentReport extends Fragment implements View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private View viewMain;
	private LinearLayout llReport,llNoData, llData;
	private TextView tvReport, tvData,tvHint,tvRight;
	private AutoListView lvReport;
	private int count;
	/**
	 * One-based page index sent as a string; reset to 1 on refresh or patient change and raised by
	 * onLoad.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private List<ReportInfo> infoList;
	ReportAdapter adapter;
	/**
	 * Selected tab: 0 for inspection data, 1 for examination reports. The async callbacks read it
	 * again when they run, so they see the tab selected at response time.
	 */
	private int state = 0;
	String userId = "";
	String userSessionId = "";
	/**
	 * Kept index-aligned with otherList so the index picked in the dialog maps back to a patient.
	 */
	private String[] otherName = new String[0];
	private List<PatientInfo> otherList = new ArrayList<PatientInfo>();
	/**
	 * patientId holds the patient's HIS id, used for the list request and to detect a changed
	 * choice. patientId2 holds the patient's own id, used for real-name lookups and passed to the
	 * adapter.
	 */
	private String patientId = "";
	private String patientId2 = "";
	private String isRealName;
	/**
	 * Passed as the first getReportAsync argument; true on creation and tab switches, false for
	 * refresh and load-more.
	 */
	private boolean isFrist = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewMain = LayoutInflater.from(getActivity()).inflate(R.layout.dl_second_report, null);
		state = 0;
		isFrist = true;
		// the tab has no screen to return to
		viewMain.findViewById(R.id.ll_return_report).setVisibility(View.INVISIBLE);
		tvRight = (TextView) viewMain.findViewById(R.id.tv_right_report);
		tvRight.setOnClickListener(this);
		llData = (LinearLayout) viewMain.findViewById(R.id.ll_data_report);
		llData.setOnClickListener(this);
		tvData = (TextView) viewMain.findViewById(R.id.tv_data_report);
		llReport = (LinearLayout) viewMain.findViewById(R.id.ll_report_report);
		llReport.setOnClickListener(this);
		tvReport = (TextView) viewMain.findViewById(R.id.tv_report_report);
		lvReport = (AutoListView) viewMain.findViewById(R.id.lv_data_report);
		tvHint = (TextView) viewMain.findViewById(R.id.tv_hint_data_report);
		infoList = new ArrayList<ReportInfo>();
		adapter = new ReportAdapter(getActivity(), infoList, "");
		lvReport.setAdapter(adapter);
		lvReport.setOnRefreshListener(this);
		lvReport.setOnLoadListener(this);
		lvReport.setPageSize(pageSize);
		lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (Utils.isNotFastDoubleClick()) {
					// position counts the list's header views, so subtracting them gives the
					// adapter index. With one header, position 3 maps to item 2; rows outside the
					// adapter range are ignored.
					int j = position - lvReport.getHeaderViewsCount();
					if (j >= 0 && j < adapter.getCount()) {
						ReportInfo entity = (ReportInfo) adapter.getItem(j);
						getReportUrl(entity);
					}					
				}
			}
		});
		userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
		userSessionId = Utils.readLocalInfo(getActivity(), "setting", "userSessionId");
		
		llNoData = (LinearLayout) viewMain.findViewById(R.id.ll_no_data_report);
		// onCreate needs GlobalInfo.userInfo to be set and, when there is no default patient, a
		// non-empty patient list; otherwise these calls throw.
		PatientInfo defaultPatientInfo = GlobalInfo.userInfo.getDefaultPatientInfo();
		if(defaultPatientInfo == null)
			defaultPatientInfo = GlobalInfo.userInfo.getPatientList().get(0);
		patientId = defaultPatientInfo.getHisId();
		patientId2 = defaultPatientInfo.getId();
		isRealName = GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2);
		pageNum = 1;
		// chooseType runs first so the tabs and visibility are set before the first load, which
		// runs as a refresh (type 0).
		chooseType(state);
		GetDataAsync(0);
	}
	
	private void getReportUrl(final ReportInfo entity){
		if (!Utils.isConnNet(getActivity())) {
			isNoData();
		} else {
			if (entity != null) {
				// The report tab sends BLID with a blank YZID, and the data tab sends YZID with a
				// blank BLID; LB and LX are always sent.
				new GetReportDetailAsync(true,userId,userSessionId,
						state == 1? entity.getBLID() : "",
						state == 0? entity.getYZID() : "",
						entity.getLB(), entity.getLX(),		
						getActivity(), new UpdateUi() {
					
					@Override
					public void updateUI(Object ob) {
						ReportDetailInfo info = (ReportDetailInfo) ob;
						if (info != null) {
							List<String > picList = info.getTPWj();
							String reportType;
							// The file request uses report type "1" for the report tab and "2" for
							// the data tab.
							if (state == 1) {
								reportType = "1"; 
							}else {
								reportType = "2"; 
							}
							new GetReportFileAsync(true, userId, userSessionId,
									reportType, info.getWJ(), picList,
									getActivity(), new UpdateUi() {
								
								@Override
								public void updateUI(Object ob) {
									// A non-null file result is passed on as the "url" extra via
									// String.valueOf. The title depends on state and uses the
									// "titlle" key, spelled the same as in isNoData.
									if (ob != null) {
										if (state == 0) {
											Intent intent = new Intent(getActivity(), InspectionReportActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("url", String.valueOf(ob));
											bundle.putString("titlle", "检验数据查询");
											intent.putExtras(bundle);
											startActivity(intent);
										}else if (state == 1) {
											Intent intent = new Intent(getActivity(), InspectionReportActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("url", String.valueOf(ob));
											bundle.putString("titlle", "检查报告查询");
											intent.putExtras(bundle);
											startActivity(intent);
										}								}else {
											isNoData();
										}								
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}else {
							isNoData();
						}					
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	/**
	 * Opens InspectionReportActivity with only a title and no "url" extra. It is used for the
	 * no-network, missing-detail and missing-file cases.
	 */
	private void isNoData(){
		Intent intent = new Intent(getActivity(), InspectionReportActivity.class);
		Bundle bundle = new Bundle();
		if (state == 0) {
			bundle.putString("titlle", "检验数据查询");
		}else{
			bundle.putString("titlle", "检查报告查询");
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return viewMain;
	}

	/**
	 * 0 highlights the data tab and 1 the report tab; any other value leaves the colours as they
	 * are. Either way, visibility is then set from the patient's certification. An uncertified
	 * patient sees only the hint, a certified one sees the list, and the no-data view is hidden in
	 * both cases.
	 */
	private void chooseType(int position) {
		if (position == 0) {
			llData.setBackgroundColor(getResources().getColor(R.color.mainblue));
			tvData.setTextColor(getResources().getColor(R.color.white));
			llReport.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvReport.setTextColor(getResources().getColor(R.color.mainblue));
		} else if (position == 1) {
			llData.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvData.setTextColor(getResources().getColor(R.color.mainblue));
			llReport.setBackgroundColor(getResources().getColor(R.color.mainblue));
			tvReport.setTextColor(getResources().getColor(R.color.white));
		}
		if (!Utils.isCertify(GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2))) {
			lvReport.setVisibility(View.GONE);
			llNoData.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);
		}else{
			lvReport.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			tvHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentReport");
	}
	
	/**
	 * type 0 is a refresh and 1 a load-more. On each failure path the matching onRefreshComplete
	 * or onLoadComplete ends the list's pending state before the no-data view is shown.
	 */
	private void GetDataAsync(final int type) {
		if (!Utils.isConnNet(getActivity())) {
			if (type == 0) {
				lvReport.onRefreshComplete();
			} else {
				lvReport.onLoadComplete();
			}
			lvReport.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
			tvHint.setVisibility(View.GONE);
		} else {
			// For an uncertified patient, no request is sent and only the hint is shown.
			if (!Utils.isCertify(GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2))) {
				lvReport.setVisibility(View.GONE);
				llNoData.setVisibility(View.GONE);
				tvHint.setVisibility(View.VISIBLE);
			}else{
				// patientId, pageNum and pageSize are turned into strings; the "0" and ""
				// arguments are fixed for every call.
				new getReportAsync(isFrist,userId, userSessionId, patientId
						+ "", "0", "", pageNum + "", pageSize + "",
						getActivity(), new UpdateUi() {

							@Override
							public void updateUI(Object ob) {
								// The task result must be an Object[] holding the entry list at
								// index 1. A null result or a null list both lead to the no-data
								// branch.
								List<ReportInfo> result = ob == null ? null : (List<ReportInfo>) ((Object[]) ob)[1];
								if (result != null) {
									isRealName = GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2);
									tvHint.setVisibility(View.GONE);
									lvReport.setVisibility(View.VISIBLE);
									llNoData.setVisibility(View.GONE);
									loadData(type, result);
								} else {
									if (type == 0) {
										lvReport.onRefreshComplete();
									} else {
										lvReport.onLoadComplete();
									}
									lvReport.setVisibility(View.GONE);
									llNoData.setVisibility(View.VISIBLE);
									tvHint.setVisibility(View.GONE);
								}

							}
						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v ==  llData) {
				if (state != 0) {
					state = 0;
					isFrist = true;
					chooseType(state);
				}
			} else if (v == llReport) {
				if (state != 1) {
					state = 1;
					isFrist = true;
					chooseType(state);
				}
			}else if (v == tvRight) {
				// Copies the current patient list so that the names shown in the dialog and
				// otherList share indexes. For example, with patients [A, B], choosing index 1
				// selects B.
				if(GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null){
					otherList.clear();
					otherList.addAll(GlobalInfo.userInfo.getPatientList());
					otherName = new String[otherList.size()];
					for (int i = 0; i < otherList.size(); i++) {
						otherName[i] = otherList.get(i).getName();
					}
					Utils.ShowSelectOthersDialog2(getActivity(), otherName, new UpdateUi() {
						
						@Override
						public void updateUI(Object ob) {
							int index = (Integer) ob;
							// Picking the patient already shown (same HIS id) does nothing.
							// Otherwise the ids change, the list is emptied, and page 1 is fetched
							// as a refresh.
							if(!patientId.equals(otherList.get(index).getHisId())){			
								patientId = otherList.get(index).getHisId();
								patientId2 = otherList.get(index).getId();
								isRealName = GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2);
								Utils.Log("patientId = "+ patientId);
								chooseType(state);
								pageNum = 1;
								infoList.clear();
								GetDataAsync(0);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentReport");
	}

	/**
	 * The list and adapter are only touched inside the Handler. It was created without a Looper,
	 * so its messages run on the thread that built this fragment.
	 */
	private void loadData(int what, Object ob) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = ob;
		handler.sendMessage(msg);
	}

	// what: 0 = refresh, 1 = load more
	private Handler handler = new Handler() {
		// A non-empty result replaces infoList on refresh and appends on load-more. An empty
		// load-more keeps the current list. A null result, or an empty refresh, shows the no-data
		// view. For example, a refresh returning 10 items leaves infoList with exactly those 10. A
		// later load-more returning 0 items keeps them and reports a result size of 0.
		public void handleMessage(Message msg) {
			List<ReportInfo> result = (List<ReportInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				lvReport.onRefreshComplete();
				break;
			case 1:
				lvReport.onLoadComplete();
				break;
			}
			if (result != null && result.size() > 0) {
				switch (msg.what) {
				case 0:
					lvReport.onRefreshComplete();
					infoList.clear();
					infoList.addAll(result);
					break;
				case 1:
					lvReport.onLoadComplete();
					infoList.addAll(result);
					break;
				}
			} else {
				if (result != null && msg.what == 1) {
					lvReport.onLoadComplete();
				}else{
					lvReport.setVisibility(View.GONE);
					llNoData.setVisibility(View.VISIBLE);
					tvHint.setVisibility(View.GONE);
				}
			}
			
			if (result != null) {
				lvReport.setResultSize(result.size());
			} else {
				lvReport.setResultSize(0);
			}
			// Runs on every message, so the adapter also receives an unchanged list together with
			// the current patientId2.
			adapter.setList(infoList, patientId2);
		}
	};
	
	@Override
	public void onRefresh() {
		// onLoad only fetches when the shared flag GlobalInfo.msgDataLoad is true; a refresh sets
		// it.
		GlobalInfo.msgDataLoad = true;
		pageNum = 1;
		isFrist = false;
		GetDataAsync(0);
	}

	@Override
	public void onLoad() {
		if (GlobalInfo.msgDataLoad) {
			isFrist = false;
			// The page number is raised before the request, so after a page-1 refresh the first
			// load-more asks for page 2 with a pageSize of 10.
			pageNum = pageNum + 1;
			GetDataAsync(1);
		}
	}
	
}
