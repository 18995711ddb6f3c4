/*
 * Shows a paged list of one patient's reports in an AutoListView, fetching each page in the
 * background and applying it on the main thread. A pull-to-refresh (onRefresh) resets to the first
 * page and calls loadData(0). Reaching the end (onLoad) advances pageNum and calls loadData(1).
 * That type travels as Message.what, so the handler knows whether to replace or append the
 * adapter's rows and which of the content, no-network or empty views ErrorHolder shows. The first
 * load starts in onActivityCreated, or in setPatientId once the fragment is attached; isUpdate
 * stops the two from both loading. Tapping a row opens ReportDetailsActivity with that row's
 * meeting id.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.PatientActivity;
import com.raltafen.dlsecondhospital.activity.ReportDetailsActivity;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ErrorHolder;
import com.raltafen.dlsecondhospital.adapter.holder.ReportHolder;
import com.raltafen.dlsecondhospital.async.consult.ReportListAsync;
import com.raltafen.dlsecondhospital.bean.ReportBean;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;

import java.util.List;

public class ReportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private int originalSize = 0;
    /**
     * Zero-based page counter: requests send pageNum + 1, so a refresh asks for page 1 and the
     * first load-more asks for page 2.
     */
    private int pageNum = 0;
    /**
     * Rows asked for per request; also handed to the list as its page size.
     */
    private int pageSize = 10;
    private AutoListView alvInfo;
    /**
     * The user id and session id are read from the local "setting" store in initView and sent with
     * every request.
     */
    private String userId = "";
    private String userSessionId = "";
    private HolderBaseAdapter<ReportBean> adapter;
    private ErrorHolder errorHolder;
    private String patientId;
    /**
     * Passed to PatientActivity as "pos" when the empty-state button is tapped.
     */
    private int position = 0;
    /**
     * True once a load has started for the current patient while attached, so onActivityCreated
     * does not start a second one.
     */
    private boolean isUpdate = false;
    /**
     * Only "1" allows a request; any other value, null included, shows the empty state.
     */
    private String isRealname;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPatientId() {
        return patientId;
    }

    /**
     * The id and flag are replaced only for a non-null, different id, so repeating the same id
     * keeps the old flag. Whether or not the id changed, an attached fragment reloads from page
     * one at once; otherwise isUpdate stays false and onActivityCreated does the first load.
     */
    public void setPatientId(String patientId, String isRealname) {
        if (patientId != null && !patientId.equals(this.patientId)) {
            this.patientId = patientId;
            this.isRealname = isRealname;
        }
        isUpdate = false;
        if (isAdded()) {
            isUpdate = true;
            showIsRealName();
            onRefresh();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_consultation;
    }

    @Override
    protected void initView(View layout) {
        // The arguments must be set; the values read here are starting values that setPatientId
        // can replace.
        Bundle bundle = getArguments();
        patientId = bundle.getString("patientId");
        isRealname = bundle.getString("isRealname");
        position = bundle.getInt("position", 0);
        userId = Utils.readLocalInfo(activity, "setting", "consult_userId");
        userSessionId = Utils.readLocalInfo(activity, "setting", "consult_userSessionId");

        alvInfo = (AutoListView) layout.findViewById(R.id.fragment_consultation_alv_info);
        adapter = new HolderBaseAdapter<>(activity, ReportHolder.class, R.layout.item_report);
        alvInfo.setAdapter(adapter);
        alvInfo.setOnItemClickListener(this);

        // ErrorHolder drives the empty and no-network views in this layout and sends their clicks
        // to onClick.
        errorHolder = new ErrorHolder(layout, this);
        errorHolder.tvTitle.setText("你暂无任何报告");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isUpdate && isAdded()) {
            isUpdate = true;
            showIsRealName();
            onRefresh();
        }
    }

    /**
     * The button leading to PatientActivity shows only when a patient is set but not flagged "1",
     * the case where loadData refuses to load.
     */
    public void showIsRealName() {
        if (Utils.strNullMeans(patientId) || "1".equals(isRealname)) {
            errorHolder.tvBtn.setVisibility(View.GONE);
        } else {
            errorHolder.tvBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isNotFastDoubleClick()) {
            // Header rows come before the adapter's items, so with one header, list position 1 is
            // adapter item 0.
            int realPosition = position - alvInfo.getHeaderViewsCount();
            Bundle bundle = new Bundle();
            bundle.putString("id", adapter.getItem(realPosition).getMeetingId());
            IntentUtils.goTo(activity, ReportDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onRefresh() {
        // onLoad fetches further pages only while this shared flag is true; a refresh turns it
        // back on.
        GlobalInfo.msgDataLoad = true;
        pageNum = 0;
        loadData(0);
    }

    @Override
    public void onLoad() {
        if (GlobalInfo.msgDataLoad) {
            pageNum += 1;
            loadData(1);
        }
    }

    private void loadData(int type) {
        // With no patient or no real-name flag, the empty state is shown and no request is made.
        // Without a network connection, the handler gets a null result as a network error.
        if (Utils.strNullMeans(patientId) || !"1".equals(isRealname)) {
            errorHolder.showNothing(alvInfo);
            return;
        }
        // The type is captured by the callback and returns as the message's what.
        if (Utils.isConnNet(activity)) {
            // Running on the thread pool executor lets this request overlap other AsyncTasks
            // instead of queueing behind them on the serial executor.
            new ReportListAsync(true,
                    userId,
                    userSessionId,
                    patientId,
                    (pageNum + 1) + "",
                    pageSize + "",
                    activity, new NetUpdateUi() {
                @Override
                public void updateUI(Object ob, boolean isNetError) {
                    sendMsg(type, ob);
                    mIsNetError = isNetError;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, the flag is set before a null result is queued, so the handler shows the
            // no-network view unless rows are already listed.
            mIsNetError = true;
            sendMsg(type, null);
        }
    }

    /**
     * Queues on the main-thread handler: what is 0 for refresh or 1 for load-more, and obj is the
     * result list or null.
     */
    private void sendMsg(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the fragment,
     * where the views may be touched.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<ReportBean> result = (List<ReportBean>) msg.obj;

            // The refresh or load indicator is ended for every message, whatever the result.
            switch (msg.what) {
                case 0:
                    alvInfo.onRefreshComplete();
                    break;
                case 1:
                    alvInfo.onLoadComplete();
                    break;
                default:
                    break;
            }

            // A non-empty page replaces the rows on refresh and is appended on load-more.
            if (result != null && result.size() > 0) {
                switch (msg.what) {
                    case 0:
                        // 数据刷新
                        alvInfo.onRefreshComplete();
                        adapter.setList(result);
                        break;
                    case 1:
                        // 数据加载
                        alvInfo.onLoadComplete();
                        adapter.addList(result);
                        break;
                    default:
                        break;
                }
            } else {
                // An empty load-more keeps the rows already shown. A failed load-more, or an empty
                // or failed refresh, hides the list.
                if (result != null && msg.what == 1) {
                    alvInfo.onLoadComplete();
                } else {
                    alvInfo.setVisibility(View.GONE);
                    if (result != null) adapter.setList(result); // an empty refresh drops the rows of the patient shown before
                }
            }
            // The list is told the page size and how many rows came back; a null result counts as
            // zero.
            if (result != null) {
                if (originalSize < pageSize) {
                    alvInfo.setPageSize(pageSize);
                } else {
                    alvInfo.setPageSize(result.size());
                }
                alvInfo.setResultSize(result.size());
            } else {
                alvInfo.setResultSize(0);
            }
            // The final view depends on the adapter's total rows, not on this page: with rows the
            // list shows; with none, a failed request shows the no-network view and otherwise the
            // empty state.
            if (adapter.getList() != null && adapter.getList().size() > 0) {
                errorHolder.showContentView(alvInfo);
            } else {
                if (mIsNetError) {
                    errorHolder.showNoWifi(alvInfo);
                } else {
                    errorHolder.showNothing(alvInfo);
                }
            }
        }
    };
    /**
     * Network-error flag of the last request, written by the callback or the offline branch and
     * read by the handler.
     */
    private boolean mIsNetError;

    /**
     * The empty-state button opens PatientActivity; tapping the no-network view retries from page
     * one.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_nothing_iv_tab:
                    Intent intent = new Intent(activity, PatientActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.layout_wifiFail_root:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }
}
