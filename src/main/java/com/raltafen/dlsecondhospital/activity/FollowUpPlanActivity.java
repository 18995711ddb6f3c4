/*
 * Shows the current patient's follow-up plan list. onCreate builds the list view with a header and
 * footer, then init reads the stored user and session ids, the patient id from GlobalInfo and an
 * optional doctorId extra, and starts GetPlanAsync. Its callback refills the shared plan list and
 * toggles between the list and a no-data layout. A child result code of 0x123 makes this screen
 * return RESULT_OK and close, and the back button, back key and analytics calls follow the same
 * CacheActivityManager pattern as the other screens.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.FollowUpPlanAdapter;
import com.raltafen.dlsecondhospital.async.GetPlanAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.FollowUpInfo;
import com.raltafen.dlsecondhospital.bean.FollowUpPlan;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访计划表
 */
public class FollowUpPlanActivity extends Activity implements View.OnClickListener {

    private LayoutInflater mInflater;
    private LinearLayout llBack, llNoData;
    private View headerView;
    private ListView lvInfo;
    /**
     * These start as empty strings, so a missing doctorId extra is sent as "" rather than null.
     */
    private String userId = "";
    private String userSessionId = "";
    private String patientId = "";
    private String doctorId = "";

    private FollowUpPlanAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; it is cleared and refilled in place and
     * never replaced.
     */
    private List<FollowUpPlan> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_follow_up_plan);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        // initView runs first so the header and footer are attached before init sets the adapter,
        // which ListView requires on older platform versions.
        initView();
        init();
    }

    private void init() {
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        patientId = GlobalInfo.userInfo.getMyPatientId();
        if (getIntent().hasExtra("doctorId")) {
            doctorId = getIntent().getStringExtra("doctorId");
        }
        mList = new ArrayList<FollowUpPlan>();
        mAdapter = new FollowUpPlanAdapter(this, mList);
        lvInfo.setAdapter(mAdapter);
        // When strNullMeans flags the patient id, no request is made and the no-data layout is
        // shown at once.
        if (!Utils.strNullMeans(patientId)) {
            loadPlan();
        } else {
            lvInfo.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void loadPlan() {
        // Both the list and the no-data layout stay hidden while the request is pending.
        lvInfo.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        new GetPlanAsync(true, userId, userSessionId, patientId, doctorId, this, new UpdateUi() {
            @Override
            public void updateUI(Object result) {
                // Clearing first means a reload replaces the earlier rows instead of appending to
                // them.
                mList.clear();
                // Casting null is allowed in Java, so a null result still reaches the null check
                // below.
                FollowUpInfo tempInfo = (FollowUpInfo) result;
                if (null != result && null != tempInfo.getFollowupPlanList()) {
                    mList.addAll(tempInfo.getFollowupPlanList());
                }
                if (mList.isEmpty()) {
                    lvInfo.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    lvInfo.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                // Needed because the list was changed in place; without it the adapter would keep
                // showing stale rows.
                mAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.followUpPlan_ll_back);
        llBack.setOnClickListener(this);
        lvInfo = (ListView) findViewById(R.id.followUpPlan_lv_info);
        initHeaderAndFooter();
        llNoData = (LinearLayout) findViewById(R.id.followUpPlan_ll_noData);
    }

    /**
     * 初始化头部布局和底部布局，将头部布局和底部布局添加到listveiw中
     */
    private void initHeaderAndFooter() {
        // 初始化LayoutInflater对象
        mInflater = LayoutInflater.from(this);
        //add header
        headerView = mInflater.inflate(R.layout.dl_second_header_follow_up_plan, null);
        //add footer
        View footerView = mInflater.inflate(R.layout.dl_second_footer_follow_up_plan, null);
        lvInfo.addFooterView(footerView);
        lvInfo.addHeaderView(headerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FollowUpPlanActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowUpPlanActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivity(this);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // 防止快速双击事件响应
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.followUpPlan_ll_back:
                    CacheActivityManager.finishSingleActivity(this);
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the request code and data are ignored.
        if (resultCode == 0x123) {
            Utils.Log("FollowUpPlanActivity---->onActivityResult");
            // RESULT_OK tells a caller that started this screen for a result that the flow
            // completed, just before this screen closes.
            setResult(RESULT_OK);
            CacheActivityManager.finishSingleActivity(this);

        }
    }
}
