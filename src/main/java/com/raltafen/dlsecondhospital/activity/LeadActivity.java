/*
 * Shows a paged list of guidance messages fetched from the server, with pull-to-refresh and
 * load-more. initView reads the stored user id and session id and wires the list to this activity.
 * GetDataAsync starts a GetGuidanceAsync with the current page. Its callback passes non-null
 * results through loadData to the handler, which ends the list's refresh or load state, replaces
 * or appends items and hands the list to the adapter. pageNum is the shared paging state:
 * onRefresh resets it to 0 and onLoad increments it before fetching.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.LeadMsgAdapter;
import com.raltafen.dlsecondhospital.async.GetGuidanceAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.LeadMsg;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LeadActivity extends Activity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private LinearLayout llReturn;//返回按钮
    private LeadMsgAdapter mAdapter;
    private AutoListView lvLead;//消息列表
    private PercentLinearLayout pcllNoData;//无数据显示

    /**
     * Backing list shared with the adapter; the handler clears it on refresh and appends to it on
     * load-more, then passes it back through setList.
     */
    private List<LeadMsg> mLeadMsgs = new ArrayList<>();

    /**
     * pageNum is a zero-based page index sent as a string with each request; pageSize 10 is both
     * the request size and the value given to AutoListView.setPageSize.
     */
    private int pageNum = 0, pageSize = 10;

    String userId = "", userSessionId = "";

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.dl_second_lead);
        // Registers this activity once in CacheActivityManager so the later finishSingleActivity
        // calls can close it.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();
        // The first fetch uses type 0, so it completes as a refresh and replaces the list.
        GetDataAsync(0);

    }

    @SuppressWarnings("unused")
    private void initView() {
        mLeadMsgs.clear();
        llReturn = (LinearLayout) findViewById(R.id.ll_return_lead);
        llReturn.setOnClickListener(this);

        lvLead = (AutoListView) findViewById(R.id.lv_lead_frag_lead);
        mAdapter = new LeadMsgAdapter(this, mLeadMsgs, lvLead);
        lvLead.setAdapter(mAdapter);
        lvLead.setOnRefreshListener(this);
        lvLead.setOnLoadListener(this);
        lvLead.setPageSize(pageSize);

        // Both ids must be read before the first GetDataAsync, which sends them with every
        // request.
        userId = Utils.readLocalInfo(LeadActivity.this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(LeadActivity.this, "setting", "userSessionId");

        pcllNoData = (PercentLinearLayout) findViewById(R.id.pcll_no_data);
        pcllNoData.setOnClickListener(this);

        lvLead.setVisibility(View.VISIBLE);
        pcllNoData.setVisibility(View.GONE);

        pageNum = 0;
    }

    /**
     * type 0 means refresh and type 1 means load-more; it decides which AutoListView completion
     * call runs and whether results replace or extend the list.
     */
    private  void GetDataAsync(final int type){
        if (Utils.isConnNet(LeadActivity.this)) {
            new GetGuidanceAsync(userId, userSessionId, pageNum + "", pageSize + "", LeadActivity.this, new UpdateUi() {
                @Override
                public void updateUI(Object ob) {
                    // A null result ends the pending refresh or load and swaps the list for the
                    // no-data panel, even on load-more.
                    if (ob == null) {
                        if (type == 0) {
                            lvLead.onRefreshComplete();
                        } else {
                            lvLead.onLoadComplete();
                        }
                        lvLead.setVisibility(View.GONE);
                        pcllNoData.setVisibility(View.VISIBLE);
                    } else {
                        List<LeadMsg> list = (List<LeadMsg>) ob;
                        lvLead.setVisibility(View.VISIBLE);
                        pcllNoData.setVisibility(View.GONE);
                        // The result is routed through the handler, which was created on the main
                        // thread with the activity's fields, so the list and adapter are updated
                        // on that thread.
                        loadData(type, ob);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // On a failed load-more while offline, the increment made by onLoad is undone: pageNum
            // 2 becomes 3 in onLoad and goes back to 2 here, so the next attempt asks for the same
            // page and the shown items stay.
            if (type == 1) {
                pageNum--;
                lvLead.onLoadComplete();
                return;
            }
            // An offline refresh has nothing to show, so the no-data panel replaces the list.
            lvLead.onRefreshComplete();
            lvLead.setVisibility(View.GONE);
            pcllNoData.setVisibility(View.VISIBLE);
        }
    }


    private void loadData(int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    // what: 0 = 刷新, 1 = 加载更多
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // what carries the type from GetDataAsync and obj carries the fetched list, which may
            // be null or empty.
            List<LeadMsg> result = (List<LeadMsg>) msg.obj;
            Utils.Log("LeadActivity msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    lvLead.onRefreshComplete();
                    break;
                case 1:
                    lvLead.onLoadComplete();
                    break;
            }
            // A non-empty page replaces the items on refresh (what 0) or is appended on load-more
            // (what 1).
            if (result != null && result.size() > 0) {
                switch (msg.what) {
                    case 0:
                        lvLead.onRefreshComplete();
                        mLeadMsgs.clear();
                        mLeadMsgs.addAll(result);
                        break;
                    case 1:
                        lvLead.onLoadComplete();
                        mLeadMsgs.addAll(result);
                        break;
                }
            } else {
                // An empty page during load-more keeps the existing items; an empty refresh, or a
                // null result, shows the no-data panel.
                if (result != null && msg.what == 1) {
                    lvLead.onLoadComplete();
                } else {
                    lvLead.setVisibility(View.GONE);
                    pcllNoData.setVisibility(View.VISIBLE);
                }
            }
            // Reports how many items this page returned, using 0 for a null result.
            if (result != null) {
                lvLead.setResultSize(result.size());
            } else {
                lvLead.setResultSize(0);
            }

            mAdapter.setList(mLeadMsgs);
        };
    };


    @Override
    public void onRefresh() {
        // Refresh re-enables load-more by setting msgDataLoad, then restarts from page 0.
        GlobalInfo.msgDataLoad = true;
        pageNum = 0;
        GetDataAsync(0);
    }

    @Override
    public void onLoad() {
        // Load-more does nothing while GlobalInfo.msgDataLoad is false.
        if (GlobalInfo.msgDataLoad) {
            pageNum = pageNum + 1;
            GetDataAsync(1);
        }
    }
    @Override
    public void onClick(View v) {
        // Taps are ignored when Utils.isNotFastDoubleClick rejects them as too quick a repeat.
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                CacheActivityManager.finishSingleActivity(this);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause under the same page name.
        MobclickAgent.onPageStart("LeadActivity"); // 统计页面
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LeadActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听back事件，执行操作
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Only the first press of back, with a repeat count of 0, closes this activity through
            // the class-based lookup; super.onKeyDown is never called.
            CacheActivityManager.finishSingleActivityByClass(LeadActivity.class);
        }
        return false;
    }
}
