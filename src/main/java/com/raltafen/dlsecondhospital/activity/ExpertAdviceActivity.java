/*
 * Lists consult doctors, using the hot list by default and the office-specific list once an office
 * has been picked from a two-level popup. The search box does not query here. Its trimmed text,
 * plus the chosen officeId if any, is passed to ExpertSearchOfficeDoctorActivity. The office list
 * is fetched the first time the office bar is tapped, then cached in officeInfos and reused. A
 * first-run overlay stays visible until dismissed with iv_know, and that dismissal is saved under
 * "isFirst_ExpertZixun". Tapping a doctor opens ExpertInfoActivity with that doctor's fields.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ChooseOfficeHolder;
import com.raltafen.dlsecondhospital.adapter.holder.ExpertAdviceHolder;
import com.raltafen.dlsecondhospital.async.OfficeSuperAsync;
import com.raltafen.dlsecondhospital.async.SearchConsultDoctorAsync;
import com.raltafen.dlsecondhospital.async.SearchConsultDoctorHotAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.ExpertAdviceInfo;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class ExpertAdviceActivity extends RefreshDataListViewActivity<ExpertAdviceInfo>
		implements View.OnClickListener {

	private EditText etSearch;
	private TextView tvCancel;
	private ImageView ivDel;
	private LinearLayout llOffice;
	private TextView tvOffice;
	private String userId;
	/**
	 * Null until an office is chosen in the popup. It picks which request getConsultDoctor sends
	 * and whether searchData forwards an office.
	 */
	private String officeId;
	private String userSessionId;
	/**
	 * Null means not fetched yet. getOfficeList uses that to decide between fetching and showing
	 * the popup.
	 */
	private List<OfficeInfo> officeInfos;
	/**
	 * Built on the first popup and reused, so its callback and office list are set up only once.
	 */
	private ChooseOfficeHolder chooseOfficeHolder;
	private LinearLayout llReturn;
	private LinearLayout llOver;
	private String isShowOver = "";// 第一次是否显示浮层
	private ImageView ivShowOver;
	private ImageView ivKnow;

	@Override
	protected int getListViewID() {
		return R.id.expertAdvice_clv_info;
	}

	@Override
	protected OtherBaseAdapter<ExpertAdviceInfo> initAdaper() {
		return new HolderBaseAdapter<>(this, ExpertAdviceHolder.class,
				R.layout.item_expert_advice);
	}

	@Override
	protected void loadNetData() {
		getConsultDoctor();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_expert_advice;
	}

	@Override
	protected void initView() {
	    // The user id and session are read before super.initView, so they are already set by the
	    // time any load runs, including the autoRefresh at the end.
	    userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		super.initView();
		llReturn = (LinearLayout) findViewById(R.id.ll_back_expertadvice);		
		llReturn.setOnClickListener(this);
		findViewById(R.id.tv_my_zixun_expertadvice).setOnClickListener(this);
		llOver = (LinearLayout) findViewById(R.id.ll_overlap);	
		llOver.setOnClickListener(this);
		ivShowOver = (ImageView) findViewById(R.id.iv_showover);
		ivShowOver.setOnClickListener(this);
		ivKnow = (ImageView) findViewById(R.id.iv_know);
		ivKnow.setOnClickListener(this);
		isShowOver = Utils.readLocalInfo(this,"setting", "isFirst_ExpertZixun");
		// The overlay is shown when Utils.strNullMeans treats the saved flag as empty. Only the
		// iv_know tap stores a value.
		if(Utils.strNullMeans(isShowOver)){
			llOver.setVisibility(View.VISIBLE);
		}else{
			llOver.setVisibility(View.GONE);
		}
		etSearch = (EditText) findViewById(R.id.expertAdvice_et_search);
		tvCancel = (TextView) findViewById(R.id.expertAdvice_tv_cancel);
		ivDel = (ImageView) findViewById(R.id.expertAdvice_iv_del);
		llOffice = (LinearLayout) findViewById(R.id.expertAdvice_ll_office);
		tvOffice = (TextView) findViewById(R.id.expertAdvice_tv_office);
		llOffice.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchData(v.getText().toString());
					flag = true;
				}
				return flag;
			}
		});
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
				if (Utils.strNullMeans(etSearch.getText().toString())) {
					tvCancel.setText("取消");
					// INVISIBLE keeps the icon's space in the layout, so the search row does not
					// shift as text is typed.
					ivDel.setVisibility(View.INVISIBLE);
				} else {
					tvCancel.setText("搜索");
					ivDel.setVisibility(View.VISIBLE);
				}
			}
		});
		autoRefresh();
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.iv_showover:
				llOver.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_back_expertadvice:
				exitActvity();
				break;
			case R.id.tv_my_zixun_expertadvice:
			    onRightClick();
				break;
			case R.id.expertAdvice_iv_del:
				etSearch.setText("");
				break;
			case R.id.expertAdvice_tv_cancel:
				// Unlike the disease search, the 取消 label does nothing here. Leaving is done
				// through ll_back_expertadvice.
				if ("搜索".equals(tvCancel.getText())) {
					searchData(etSearch.getText().toString());
				}
				break;
			case R.id.expertAdvice_ll_office:
				getOfficeList();
				break;
			case R.id.iv_know:
				llOver.setVisibility(View.GONE);
				// Stores "false" so that later launches find a value and keep the overlay hidden.
				Utils.saveLocalInfo(this, "setting", "isFirst_ExpertZixun", "false");
				break;
			default:
				;
			}
		}
	}

	private void searchData(String search) {
		Bundle bundle = new Bundle();
		// The office id is added only when one was chosen, so the search page receives no
		// "officeId" key otherwise.
		bundle.putString("search", search.trim());
		if (officeId != null) {
			bundle.putString("officeId", officeId.trim());
		}
		IntentUtils.goTo(this, ExpertSearchOfficeDoctorActivity.class, bundle);
	}

	private void showOfficeDialog() {
		// Does nothing until the office list has arrived, so a failed or null fetch leaves the
		// popup closed.
		if (officeInfos != null) {
			// The bar's selected state serves as the open/closed flag. Each tap flips it, then the
			// popup is shown when selected and dismissed when not.
			llOffice.setSelected(!llOffice.isSelected());
			if (chooseOfficeHolder == null) {
				chooseOfficeHolder = new ChooseOfficeHolder(this,
						new UpdateUi() {
							@Override
							public void updateUI(Object ob) {
								if (ob != null) {
									// The callback delivers a two-element array holding the
									// first-level office and the second-level office.
									OfficeInfo leftInfo = (OfficeInfo) ((Object[]) ob)[0];
									OfficeInfo rightInfo = (OfficeInfo) ((Object[]) ob)[1];
									// Only a second-level choice changes officeId and the label
									// and triggers a reload. A null second level leaves the
									// current filter in place.
									if (rightInfo != null) {
										officeId = rightInfo.getOfficeId();
										tvOffice.setText(Utils.getFitStr(leftInfo.getOfficeName()
												+ " | "+ rightInfo.getOfficeName()));
										autoRefresh();
									}
									// Flips the bar back to unselected once a choice is made, so
									// the next tap opens the popup again.
									llOffice.setSelected(!llOffice.isSelected());
								}
							}
						});
				chooseOfficeHolder.setOfficeList(officeInfos);
			}
			if (llOffice.isSelected()) {
				chooseOfficeHolder.showPop(llOffice);
			} else {
				if (chooseOfficeHolder.mPopupWindow != null) {
					chooseOfficeHolder.mPopupWindow.dismiss();
				}
			}
		}
	}
	
	
    private void onRightClick()
    {
        setResult(39321);//ResultCode 39321 表示从会诊咨询进入到我的咨询的返回code
        CacheActivityManager.finishSingleActivity(this);
    }

	private void getOfficeList() {
		if (officeInfos != null) {
			showOfficeDialog();
		} else {
			// The fetched list is cached before the popup opens. If the result is null,
			// showOfficeDialog does nothing and the next tap fetches again.
			new OfficeSuperAsync(false, userId, userSessionId, "1", this,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							officeInfos = (List<OfficeInfo>) ob;
							showOfficeDialog();
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void getConsultDoctor() {
		// With no office chosen the hot list is loaded, and otherwise the chosen office's doctors.
		// Both send page + 1 (for example "1" when page is 0) and pass null in the same slot.
		if (officeId == null) {
			new SearchConsultDoctorHotAsync(userId, userSessionId, null,
					String.valueOf(page + 1), this, new NetUpdateUi() {
						@Override
						public void updateUI(Object ob, boolean isNetError) {
							onComplete((List<ExpertAdviceInfo>) ob, isNetError);
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new SearchConsultDoctorAsync(userId, userSessionId, officeId, null,
					String.valueOf(page + 1), this, new NetUpdateUi() {
						@Override
						public void updateUI(Object ob, boolean isNetError) {
							onComplete((List<ExpertAdviceInfo>) ob, isNetError);
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onItemClick(ExpertAdviceInfo entity, int position) {
		super.onItemClick(entity, position);
		// These keys match those ExpertInfoActivity reads. "type" is not put, so that page reads
		// the int default of 0.
		Bundle bundle = new Bundle();
		bundle.putString("id", entity.getDoctorId());
		bundle.putString("officeId", entity.getConsult_office_id());
		bundle.putString("cost", entity.getCost());
		bundle.putString("office", entity.getOfficeName());
		bundle.putString("subOffice", entity.getSubOfficeName());
		IntentUtils.goTo(this, ExpertInfoActivity.class, bundle);
	}
}
