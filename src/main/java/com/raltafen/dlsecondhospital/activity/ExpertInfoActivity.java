/*
 * Shows one doctor's profile in a list header above a paged list of that doctor's evaluations.
 * setAdapter builds the header, which initView then fills with the doctor fields from the intent
 * extras. initView then calls loadNetData itself. Each reply is a map whose key 0 holds the
 * evaluation count shown in the header and whose key 1 holds the page of evaluations passed to
 * onComplete.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.EvaluateHolder;
import com.raltafen.dlsecondhospital.async.GetConsultEvaluateListAsync;
import com.raltafen.dlsecondhospital.bean.EvaluateInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.ExpertInfoHeader;

import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ExpertInfoActivity extends RefreshDataListViewActivity<EvaluateInfo> implements View.OnClickListener {
	private ExpertInfoHeader expertInfoHeader;
	private String userId = "";
	private String userSessionId = "";
	private String doctorId = "";
	private String officeId = "";
	private String cost= "";
	private String office = "";
	private String subOffice = "";
	
	/**
	 * Read from the int extra "type", and stays 0 when the extras are absent or lack it.
	 */
	private int type = 0;
	private LinearLayout llReturn;
	private LinearLayout llOver;
	private String isShowOver = "";// 第一次是否显示浮层
	private ImageView ivShowOver;
	private ImageView ivKnow;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_expertinfo;
	}

	@Override
	protected void initView() {
		super.initView();
		llReturn = (LinearLayout) findViewById(R.id.ll_back_expertinfo);
		llReturn.setOnClickListener(this);
		llOver = (LinearLayout) findViewById(R.id.ll_overlap);	
		llOver.setOnClickListener(this);
		ivShowOver = (ImageView) findViewById(R.id.iv_showover);
		ivShowOver.setOnClickListener(this);
		ivKnow = (ImageView) findViewById(R.id.iv_know);
		ivKnow.setOnClickListener(this);
		isShowOver = Utils.readLocalInfo(this,"setting", "isFirst_ExpertInfo");
		if(Utils.strNullMeans(isShowOver)){
			llOver.setVisibility(View.VISIBLE);
		}else{
			llOver.setVisibility(View.GONE);
		}
		userId = Utils.readLocalInfo(ExpertInfoActivity.this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(ExpertInfoActivity.this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing extras fall back to "", so the header always receives non-null strings.
			doctorId = bundle.getString("id", "");
			officeId = bundle.getString("officeId", "");
			cost = bundle.getString("cost", "");
			office = bundle.getString("office", "");
			subOffice = bundle.getString("subOffice", "");
			type = bundle.getInt("type");
		}
		// expertInfoHeader is created in setAdapter, so that method must already have run, or this
		// call fails with a null header.
		expertInfoHeader.setDoctorId(doctorId,cost, officeId, office, subOffice, type);
		// The first page is requested directly, since isRefresh() returns false here.
		loadNetData();
	}

	@Override
	public void setAdapter() {
        expertInfoHeader = new ExpertInfoHeader(this);
        // The header is added before super.setAdapter, because ListView on older Android versions
        // only accepts headers added before its adapter is set.
        listView.addHeaderView(expertInfoHeader);
		super.setAdapter();
	}

	@Override
	protected boolean isRefresh() {
		return false;
	}

	@Override
	protected int getListViewID() {
		return R.id.lv_evaluate;
	}

	@Override
	protected OtherBaseAdapter<EvaluateInfo> initAdaper() {
		return new HolderBaseAdapter<>(ExpertInfoActivity.this, EvaluateHolder.class, R.layout.layout_evluate_item);
	}

	@Override
	protected void loadNetData() {
		// page + 1 is concatenated into a string, e.g. page 0 sends "1".
		new GetConsultEvaluateListAsync(false, userId, userSessionId,doctorId, page + 1 + "", "10", this,
				new NetUpdateUi() {

					@SuppressWarnings("unchecked")
					@Override
					public void updateUI(Object ob, boolean isNetError) {
						HashMap<Integer, Object> map = (HashMap<Integer, Object>) ob;
						List<EvaluateInfo> tempList = null;
						// A null reply skips the header update, and onComplete then receives a
						// null list together with isNetError.
						if (ob != null) {
							String count = (String) map.get(0);
							tempList = (List<EvaluateInfo>) map.get(1);
							// A blank count is shown as "0" instead of an empty label.
							if(Utils.strNullMeans(count)){
								expertInfoHeader.setEvluateCount("0");
							}else{
							expertInfoHeader.setEvluateCount(count);
							}
						}
						onComplete(tempList, isNetError);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.iv_showover:
				llOver.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_know:
				llOver.setVisibility(View.GONE);
				// Saves "false" so later visits find a value and keep the overlay hidden.
				Utils.saveLocalInfo(this, "setting", "isFirst_ExpertInfo", "false");
				break;
			case R.id.ll_back_expertinfo:
				exitActvity();
				break;
			default:
				;
			}
		}
	}
}
