/*
 * Displays a paged list of system messages and keeps it in step with the pull-to-refresh and
 * load-more gestures on an AutoListView. Setup reads the user id and session id from the "setting"
 * local store and requests the first page. onRefresh resets pageNum to 0 and onLoad advances it,
 * and both go through SeachMessageAsync, which runs the request on the thread pool only when a
 * network is present. The request's UpdateUi callback hands the returned list to loadData, which
 * posts it to handler tagged 0 to replace or 1 to append. handler then edits smmdList, the list
 * the adapter reads, and notifies the adapter.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.SystemMsgAdapter;
import com.raltafen.dlsecondhospital.async.SeachMessageAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SysMsg;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 列表
 *
 */
public class SystemMsgActivity extends Activity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private LinearLayout llTop;
    private LinearLayout llReturn;
    private AutoListView lvSys;

    private PercentLinearLayout pcllNoNet;
    SystemMsgAdapter adapter;
    /**
     * Shared by reference with adapter; in this class only handler changes it, and it always calls
     * notifyDataSetChanged afterwards.
     */
    List<SysMsg> smmdList = new ArrayList<SysMsg>();

    /**
     * Page index sent with each request: 0 after a refresh. onLoad increments it before
     * requesting, so the first load-more asks for page 1 and the second for page 2.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    String userId = "";                //用户ID
    String userSessionId = "";        //用户SessionID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_system_msg);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();
    }


    private void initView() {

        llReturn = (LinearLayout) findViewById(R.id.ll_return_system_msg);
        llReturn.setOnClickListener(this);

        lvSys = (AutoListView) findViewById(R.id.lv_system_msg);
        adapter = new SystemMsgAdapter(this, smmdList);
        lvSys.setAdapter(adapter);
        lvSys.setOnRefreshListener(this);
        lvSys.setOnLoadListener(this);
        // The same pageSize of 10 that SeachMessageAsync sends as a string with every request.
        lvSys.setPageSize(pageSize);
        lvSys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        pcllNoNet = (PercentLinearLayout) findViewById(R.id.pcll_no_data_msg);
        pcllNoNet.setOnClickListener(this);
        pcllNoNet.setVisibility(View.GONE);

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        // Type 0 marks the initial fetch as a refresh, so its result replaces smmdList instead of
        // being appended.
        SeachMessageAsync(0);
    }

    @Override
    public void onClick(View v) {
        // Utils.isNotFastDoubleClick() is evaluated before the view check on every click. Taps on
        // the no-data panel also arrive here but match no branch.
        if (Utils.isNotFastDoubleClick() && v == llReturn) {
            CacheActivityManager.finishSingleActivityByClass(SystemMsgActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemMsgActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemMsgActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Wraps the request result in a Message so that handler applies it. what is the request type
     * passed to SeachMessageAsync: 0 for refresh, 1 for load-more.
     */
    private void loadData(int what, List<SysMsg> tempList) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = tempList;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<SysMsg> result = (List<SysMsg>) msg.obj;
            // Ends the list's refresh or load state first, whatever the result, so the list leaves
            // that state even when the result is null.
            switch (msg.what) {
                case 0:
                    lvSys.onRefreshComplete();
                    break;
                case 1:
                    lvSys.onLoadComplete();
                    break;
            }

            // A non-empty refresh replaces the list and a non-empty load appends to it. An empty
            // load-more result only completes loading, while a null result or an empty refresh
            // shows the no-data panel. Example: a refresh returning 3 items leaves smmdList with
            // exactly those 3.
            if (result != null && result.size() > 0) {
                switch (msg.what) {
                    case 0:
                        lvSys.onRefreshComplete();
                        smmdList.clear();
                        smmdList.addAll(result);
                        break;
                    case 1:
                        lvSys.onLoadComplete();
                        smmdList.addAll(result);
                        break;
                }
            } else if (result != null && msg.what == 1) {
                lvSys.onLoadComplete();
            } else {
                pcllNoNet.setVisibility(View.VISIBLE);
            }

            //保证每个动作之后都将接口返回的size返回
            if (result != null) {
                // Always reports the count the request returned. Example: a full page reports 10,
                // a last page of 4 reports 4, and a null result reports 0.
                lvSys.setResultSize(result.size());
            } else {
                lvSys.setResultSize(0);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private int count = 0;

    @Override
    public void onRefresh() {
        // Sets the flag that onLoad checks before it will request another page.
        GlobalInfo.msgDataLoad = true;
        pageNum = 0;
        SeachMessageAsync(0);
    }

    @Override
    public void onLoad() {
        // While the flag is false, a load-more gesture fetches nothing and pageNum stays put.
        if (GlobalInfo.msgDataLoad) {
            pageNum++;
            SeachMessageAsync(1);//加载类型
        }
    }

    /**
     * 加载系统消息
     */
    private void SeachMessageAsync(final int type) {
        // When offline, nothing is requested, the list is hidden and the no-data panel is shown.
        // pageNum keeps any increment onLoad already made.
        if (Utils.isConnNet(this)) {
            // pageNum is read here at call time, so onLoad must change it before calling. The
            // callback makes the list visible and hides the no-data panel before passing the list
            // on with the captured type.
            new SeachMessageAsync(userId, userSessionId, "1", "" + pageNum, pageSize + "", SystemMsgActivity.this, new UpdateUi() {
                @Override
                public void updateUI(Object obj) {
                    List<SysMsg> tempList = (List<SysMsg>) obj;
                    lvSys.setVisibility(View.VISIBLE);
                    pcllNoNet.setVisibility(View.GONE);
                    loadData(type, tempList);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            lvSys.setVisibility(View.GONE);
            pcllNoNet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes by class on the first back press only (repeat count 0). Returns false in every
        // case, so the key event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(SystemMsgActivity.class);
        }
        return false;
    }
}
