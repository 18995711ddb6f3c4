/*
 * Shows a paged list of consultation meetings for one selected patient, loaded by
 * ConsultationListAsync into an AutoListView with pull-to-refresh and load-more. The patient id,
 * real-name flag and name come from setPatientId or from the fragment arguments. setPatientId and
 * onActivityCreated share isUpdate so the first refresh starts once the fragment is added.
 * onRefresh and onLoad call loadData with type 0 or 1, the async callback posts the result through
 * sendMsg, and the handler ends the header or footer, replaces or appends rows and picks the
 * content, no-network or empty view in ErrorHolder. No request is made while no verified patient
 * is chosen.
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
import com.raltafen.dlsecondhospital.activity.ConsultationDetailActivity;
import com.raltafen.dlsecondhospital.activity.PatientActivity;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ConsultationHolder;
import com.raltafen.dlsecondhospital.adapter.holder.ErrorHolder;
import com.raltafen.dlsecondhospital.async.consult.ConsultationListAsync;
import com.raltafen.dlsecondhospital.bean.ConsultationInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;

import java.util.List;

public class ConsultationFragment extends BaseFragment implements View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener{


    private HolderBaseAdapter<ConsultationInfo> adapter;
    private AutoListView alvInfo;
    /**
     * pageNum counts pages asked for beyond the first and is sent as pageNum + 1, so a refresh
     * requests page 1; pageSize 10 is sent as the row count per page.
     */
    private int originalSize = 0,pageNum = 0,pageSize = 10;

    /**
     * Set from the last callback, or to true when there is no connection; the handler reads it to
     * choose between the no-network view and the empty view.
     */
    private boolean mIsNetError;
    private String userId = "", userSessionId = "";
    private String patientId = "";
    private String selectPatientname = "";

    private ErrorHolder errorHolder;
    private String isRealname;
    private int position = 0;// patientList的索引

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
     * A null id is ignored. When already added, the list refreshes at once and isUpdate is set so
     * onActivityCreated does not load again; otherwise isUpdate is cleared so onActivityCreated
     * does the first load.
     */
    public void setPatientId(String patientId, String isRealname, String selectPatientname) {
        if(null != patientId){
            this.patientId = patientId;
            this.isRealname = isRealname;
            this.selectPatientname = selectPatientname;
            isUpdate = false;
            if(isAdded()){
                isUpdate = true;
                showIsRealName();
                onRefresh();
            }
        }
    }

    /**
     * True once a refresh has been started for the current patient by setPatientId or
     * onActivityCreated.
     */
    private boolean isUpdate = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(null != patientId && !isUpdate && isAdded()){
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
        /* 获取参数 */
        Bundle bundle = getArguments();
        // Reads the patient selection from the arguments unless setPatientId already stored one.
        // A missing key gives null, and position falls back to 0.
        if (Utils.strNullMeans(patientId)) {
            patientId = bundle.getString("patientId");
            isRealname = bundle.getString("isRealname");
            position = bundle.getInt("position",0);
        }
        userId = Utils.readLocalInfo(activity, "setting", "consult_userId");
        userSessionId = Utils.readLocalInfo(activity, "setting", "consult_userSessionId");

        alvInfo = (AutoListView) layout.findViewById(R.id.fragment_consultation_alv_info);
        // The UpdateUi callback lets row holders ask for a redraw. selectPatientname is passed as
        // it stands when the view is built, so a later setPatientId does not change the String the
        // adapter received.
        adapter = new HolderBaseAdapter<ConsultationInfo>(activity, ConsultationHolder.class, R.layout.item_consultation, new UpdateUi() {
            @Override
            public void updateUI(Object data) {
                adapter.notifyDataSetChanged();
            }
        },selectPatientname);
        alvInfo.setAdapter(adapter);
        alvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // AutoListView positions count header rows, so the header count is subtracted;
                // with one header, a tap at position 3 reads adapter item 2.
                int realPosition = position - alvInfo.getHeaderViewsCount();
                bundle.putString("meetingId" ,  adapter.getItem(realPosition).getMeetingId());
                IntentUtils.goTo(getActivity(), ConsultationDetailActivity.class, bundle);
            }
        });
        alvInfo.setOnRefreshListener(this);
        alvInfo.setOnLoadListener(this);

        /********如果没有会议，或网络异常，调用*********/
        errorHolder = new ErrorHolder(layout,this);

    }

    public void showIsRealName(){
        // 未实名认证
        if(!Utils.strNullMeans(patientId) && !"1".equals(isRealname)){
            errorHolder.tvBtn.setVisibility(View.VISIBLE);
        }else{
            errorHolder.tvBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when Utils.isNotFastDoubleClick returns true.
        if(Utils.isNotFastDoubleClick()){
            switch (v.getId()) {
                case R.id.layout_nothing_iv_tab: {
                    Intent intent = new Intent(activity, PatientActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current patientList index to the patient screen under the key
                    // pos.
                    bundle.putInt("pos", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                case R.id.layout_wifiFail_root:
                    // Tapping the network-failure layout reloads from the first page.
                    onRefresh();
                    break;
            }
        }
    }


    /**
     * what is the loadData type, 0 for refresh and 1 for load more, and obj is the list or null,
     * so all list changes happen in handleMessage.
     */
    private void sendMsg(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private final Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A null obj means the request failed or there was no connection.
            List<ConsultationInfo> result = (List<ConsultationInfo>) msg.obj;
            switch (msg.what) {
                case 0:
                    alvInfo.onRefreshComplete();
                    break;
                case 1:
                    alvInfo.onLoadComplete();
                    break;
            }
            // A non-empty refresh replaces the rows and a non-empty load more appends them.
            if (result != null && result.size() > 0) {
                switch (msg.what) {
                    case 0:
                        alvInfo.onRefreshComplete();
                        adapter.setList(result);
                        break;
                    case 1:
                        alvInfo.onLoadComplete();
                        adapter.addList(result);
                        break;
                }
            } else {
                // An empty load more keeps the rows already shown; a null result or an empty
                // refresh hides the list and leaves the choice of view to the error handling
                // below.
                if (result != null && msg.what == 1) {
                    alvInfo.onLoadComplete();
                } else {
                    alvInfo.setVisibility(View.GONE);
                    if (result != null) adapter.setList(result); // an empty refresh drops the rows of the patient shown before
                }
            }
            if (result != null) {
                if (originalSize < pageSize) {
                    alvInfo.setPageSize(pageSize);
                } else {
                    alvInfo.setPageSize(result.size());
                }
                // A null result reports a result size of 0 to the list view.
                alvInfo.setResultSize(result.size());
            } else {
                alvInfo.setResultSize(0);
            }
            // The choice rests on all rows held by the adapter, not just this result, so after an
            // empty load more with earlier rows the content stays visible.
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

    @Override
    public void onRefresh() {
        // onLoad asks for more pages only while this shared flag is true, so a refresh turns it
        // back on.
        GlobalInfo.msgDataLoad = true;
        pageNum = 0;
        // Resetting to 0 makes the request ask for page 1.
        loadData(0);
    }

    @Override
    public void onLoad() {
        if (GlobalInfo.msgDataLoad) {
            // pageNum advances before the request, so the first load more after a refresh asks for
            // page 2.
            pageNum++;
            loadData(1);
        }
    }

    /**
     * 加载数据
     *
     * @param type
     *            0=刷新,1=加载更多
     */
    private void loadData(final int type) {
        // 未选择联系人
        if(Utils.strNullMeans(patientId) || !"1".equals(isRealname)){
            errorHolder.showNothing(alvInfo);
            return;
        }

        // Without a connection, no request is made and the handler gets a null result as a network error.
        if (Utils.isConnNet(activity)) {
            // The session values are read from the consult_-prefixed settings keys in initView;
            // page and size go out as strings, for example "1" and "10".
            new ConsultationListAsync(true, userId, userSessionId, patientId, (pageNum + 1) + "",
                    pageSize + "", activity, new NetUpdateUi() {

                @Override
                public void updateUI(Object data, boolean isNetError) {
                    // type is captured from the loadData call, so the handler knows whether this
                    // result is a refresh or a load more.
                    sendMsg(type, data);
                    mIsNetError = isNetError;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mIsNetError = true;
            sendMsg(type, null);
        }
    }

}
