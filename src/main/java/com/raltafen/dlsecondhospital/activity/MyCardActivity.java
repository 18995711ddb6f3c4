/*
 * Lists the health cards bound to one patient. The patient id comes from the "patientId" extra, or
 * else from the logged-in user's default patient, or else from the first patient in the list.
 * loadData runs MyCardAsync, copies GlobalInfo.myCardList into the adapter's list, and switches
 * between the ListView and the empty-state layout. It runs on every onResume and again after the
 * adapter reports a deletion. Back and the return button close the screen by class through
 * CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.MyCardAdapterNew;
import com.raltafen.dlsecondhospital.async.MyCardAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡：就诊人（extra "patientId"，默认为默认就诊人）的卡列表。卡上可设为默认、侧滑删除；
 * 添加 -> BindCardActivity；“切换他人” -> OthersCardActivity。
 */
public class MyCardActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvOthersCard;
	private TextView tvLeft, tvTitle;
	private ListView lvCard;
	private PercentLinearLayout pcllNoBinding;
	private TextView tvHint;
	private Button btnAdd;

	private MyCardAdapterNew adapter;
	/**
	 * The adapter holds this same list instance, so loadData must change it in place and call
	 * notifyDataSetChanged rather than replace it.
	 */
	private List<CardInfo> list = new ArrayList<CardInfo>();

	/**
	 * Session values are read from saved settings and passed unchanged to MyCardAsync.
	 */
	private String userId = "";
	private String userSessionId = "";
	private String patientId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_my_card);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			patientId = bundle.getString("patientId");
		}
		// The fallback order is extra, then default patient, then first patient. If the user has
		// no patients at all, patientId stays empty and is still sent to MyCardAsync.
		if (Utils.strNullMeans(patientId) && GlobalInfo.userInfo != null) {
			PatientInfo patient = GlobalInfo.userInfo.getDefaultPatientInfo();
			if (patient == null && GlobalInfo.userInfo.getPatientList() != null
					&& GlobalInfo.userInfo.getPatientList().size() > 0) {
				patient = GlobalInfo.userInfo.getPatientList().get(0);
			}
			if (patient != null) {
				patientId = patient.getId();
			}
		}
		initView();
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_my_card);
		llReturn.setOnClickListener(this);
		tvOthersCard = (TextView) findViewById(R.id.tv_other_my_card);
		tvOthersCard.setText("切换他人");
		tvOthersCard.setOnClickListener(this);
		tvLeft = (TextView) findViewById(R.id.tv_left_my_card);
		tvLeft.setText("返回");
		tvTitle = (TextView) findViewById(R.id.title_name_my_card);
		tvTitle.setText("我的健康卡");
		lvCard = (ListView) findViewById(R.id.lv_card_my_card);
		pcllNoBinding = (PercentLinearLayout) findViewById(R.id.pcll_nobinding_my_card);
		tvHint = (TextView) findViewById(R.id.tv_hint_my_card);
		tvHint.setText("您还没有绑定卡");
		btnAdd = (Button) findViewById(R.id.btn_add_my_card);
		btnAdd.setOnClickListener(this);

		adapter = new MyCardAdapterNew(this, getResources().getDisplayMetrics().widthPixels, list,
				new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// 删除成功后重新取卡列表（默认卡可能已变）
						loadData();
					}
				});
		// This is set before setAdapter, so the adapter already has the patient id when it first
		// draws rows.
		adapter.patientId = patientId;
		lvCard.setAdapter(adapter);
	}

	/**
	 * 取卡列表，结果在 GlobalInfo.myCardList / defaultCardId
	 */
	private void loadData() {
		new MyCardAsync(userId, userSessionId, patientId, this, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				// Clearing first means a null card list from the request shows the empty state
				// instead of stale cards.
				list.clear();
				if (GlobalInfo.myCardList != null) {
					list.addAll(GlobalInfo.myCardList);
				}
				adapter.notifyDataSetChanged();
				// After each load, exactly one of the list and the "no card bound" layout is
				// visible.
				if (list.size() > 0) {
					lvCard.setVisibility(View.VISIBLE);
					pcllNoBinding.setVisibility(View.GONE);
				} else {
					lvCard.setVisibility(View.GONE);
					pcllNoBinding.setVisibility(View.VISIBLE);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(MyCardActivity.class);
			} else if (v == btnAdd) {
				Intent intent = new Intent(this, BindCardActivity.class);
				Bundle bundle = new Bundle();
				// The new card is bound to the same patient whose cards are listed here.
				bundle.putString("patientId", patientId);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (v == tvOthersCard) {
				Intent intent = new Intent(this, OthersCardActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCardActivity");
		MobclickAgent.onResume(this);
		// 从添加卡页面返回时刷新
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCardActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(MyCardActivity.class);
		}
		return false;
	}
}
