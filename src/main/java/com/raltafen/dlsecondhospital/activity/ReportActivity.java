/*
 * Shows the signed-in user's reports for one patient in a paged pull-to-refresh list, and opens a
 * report's file in InspectionReportActivity when a row is tapped. init picks the default patient,
 * or the first one, and GetDataAsync fetches a page through getReportAsync. Its callback passes
 * the page to loadData, which posts it to handler, and handler replaces or appends rows in
 * infoList, the list the adapter shows. pageNum, isFrist, originalSize and the patient fields are
 * state shared by these steps. Tapping the title swaps the patient and restarts at page 1, and
 * patients without real-name certification get a dialog that leads to PatientActivity.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.ReportAdapter;
import com.raltafen.dlsecondhospital.async.GetReportDetailAsync;
import com.raltafen.dlsecondhospital.async.GetReportFileAsync;
import com.raltafen.dlsecondhospital.async.getReportAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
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

/**
 * 报告查询页面
 */
@SuppressLint("NewApi")
public class ReportActivity extends Activity implements View.OnClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private LinearLayout llBack;

    private TextView tvTitle, tvRight;

    private AutoListView lvReport;

    private LinearLayout llNoData;

    /**
     * The same instance is given to the adapter in init and again in every setList call; handler
     * clears it on a refresh and appends to it on a load more.
     */
    private List<ReportInfo> infoList;

    /**
     * pageNum is 1-based and advanced by onLoad; pageSize is the fixed request size of 20, also
     * given to AutoListView.
     */
    private int pageNum = 1, pageSize = 20;

    ReportAdapter adapter;

    String userId = "", userSessionId = "";

    /**
     * hisId identifies the patient to getReportAsync; patientId2 is the selected patient's id,
     * used for certification checks and the adapter; tempPatientId remembers the patient whose
     * reports were last requested, so the picker can tell a real change.
     */
    private String hisId = "", patientId2 = "", tempPatientId = "", patientName;

    /**
     * True only until the first result arrives or a refresh or load starts; it is passed to
     * getReportAsync as its first argument.
     */
    private boolean isFrist = true;
    /**
     * Integer taken from element 0 of each task result; handler compares it with pageSize to
     * choose the page size it sets on the list.
     */
    private int originalSize = 0;

    private String[] jiuZhenRenArray;

    private String isRealName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_report);
        // The contains check keeps the activity from being registered twice in
        // CacheActivityManager, which later finishes it by class.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        // Reset here so the first request after creation is made with isFrist true.
        isFrist = true;
        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        llBack = (LinearLayout) findViewById(R.id.ll_return_report);
        llBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title_name_report);
        tvTitle.setOnClickListener(this);

        tvRight = (TextView) findViewById(R.id.tv_right_report);
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);
        // the 检验数据/检查报告 tabs serve the 报告 tab only
        ((View) findViewById(R.id.ll_data_report).getParent()).setVisibility(View.GONE);

        lvReport = (AutoListView) findViewById(R.id.lv_data_report);
        infoList = new ArrayList<ReportInfo>();
        // patientId2 is still empty at this point; the real id reaches the adapter through setList
        // in handler.
        adapter = new ReportAdapter(ReportActivity.this, infoList, patientId2);
        lvReport.setAdapter(adapter);
        lvReport.setOnRefreshListener(this);
        lvReport.setOnLoadListener(this);
        lvReport.setPageSize(pageSize);
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                // Rows open only when Utils.isNotFastDoubleClick() returns true. The same check
                // guards onClick.
                if (Utils.isNotFastDoubleClick()) {
                    // AutoListView positions count its header views, so with one header a tap at
                    // position 1 becomes index 0 in the adapter.
                    int index = position - lvReport.getHeaderViewsCount();
                    // Indexes outside the adapter come from taps on header or footer rows and are
                    // ignored.
                    if (index >= 0 && index < adapter.getCount()) {
                        //跳转到报告详情页面
                        final ReportInfo entity = (ReportInfo) adapter.getItem(index);
                        if (entity != null) {
                            getReportUrl(entity);
                        }
                    }
                }
            }
        });

        // Credentials from the local "setting" store, sent with every request this screen makes.
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data_report);

        // With no default patient, the first entry of the patient list is used. An empty list
        // shows the no-data view.
        PatientInfo data = GlobalInfo.userInfo.getDefaultPatientInfo();
        if (data == null) {
            if (GlobalInfo.userInfo.getPatientList().size() == 0) {
                lvReport.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                return;
            }
            data = GlobalInfo.userInfo.getPatientList().get(0);
        }
        hisId = data.getHisId();
        // tempPatientId starts equal to the loaded patient, so picking the same patient again in
        // the picker does not reload.
        patientId2 = tempPatientId = data.getId();
        isRealName = GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2);
        patientName = data.getName();
        tvTitle.setText(patientName);
        pageNum = 1;
        // Hidden until the first result arrives; the GetDataAsync callback or handler then chooses
        // between the list and llNoData.
        lvReport.setVisibility(View.GONE);

        // what = 0 routes the first page through the refresh branch of handler, so it replaces the
        // list contents.
        GetDataAsync(0);
    }

    /**
     * Two chained requests: GetReportDetailAsync fetches the report detail, then
     * GetReportFileAsync turns its WJ value and TPWj picture list into the value sent as the "url"
     * extra. When offline, or when either step returns null, isNoData opens the viewer with a
     * title only.
     */
    private void getReportUrl(final ReportInfo entity) {
        if (!Utils.isConnNet(ReportActivity.this)) {
            isNoData(entity.getLBState());
        } else {
            if (entity != null) {
                // LBState selects the id: 1 sends BLID, 0 sends YZID, and the other slot gets an
                // empty string; any other state sends both slots empty.
                new GetReportDetailAsync(true, userId, userSessionId,
                        entity.getLBState() == 1 ? entity.getBLID() : "",
                        entity.getLBState() == 0 ? entity.getYZID() : "",
                        entity.getLB(), entity.getLX(), ReportActivity.this,
                        new UpdateUi() {
                            @Override
                            public void updateUI(Object ob) {
                                ReportDetailInfo infoTemp = (ReportDetailInfo) ob;

                                if (infoTemp != null) {
                                    List<String> picList = infoTemp.getTPWj();
                                    // Type "1" for LBState 1, "2" for every other state.
                                    String type = entity.getLBState() == 1 ? "1" : "2";

                                    new GetReportFileAsync(
                                            false,
                                            userId,
                                            userSessionId,
                                            type,
                                            infoTemp.getWJ(),
                                            picList,
                                            ReportActivity.this,
                                            new UpdateUi() {

                                                @Override
                                                public void updateUI(Object ob) {
                                                    if (ob != null) {
                                                        // With a non-null result, only states 0 and 1 start
                                                        // the viewer; any other state starts nothing.
                                                        if (entity.getLBState() == 0) { // 检验报表
                                                            Intent intent = new Intent(ReportActivity.this,
                                                                    InspectionReportActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("url", String.valueOf(ob));
                                                            bundle.putString("titlle", "检验数据查询");
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        } else if (entity.getLBState() == 1) { // 检查报告
                                                            Intent intent = new Intent(ReportActivity.this,
                                                                    InspectionReportActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("url", String.valueOf(ob));
                                                            bundle.putString("titlle", "检查报告查询");
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    } else {
                                                        isNoData(entity.getLBState());
                                                    }
                                                }
                                            }).executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    isNoData(entity.getLBState());
                                }
                            }

                            ;
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Opens the viewer without a "url" extra; state 0 gets the 检验数据查询 title and any other value
     * the 检查报告查询 title.
     */
    private void isNoData(int state) {
        Intent intent = new Intent(ReportActivity.this,
                InspectionReportActivity.class);
        Bundle bundle = new Bundle();
        if (state == 0) {
            bundle.putString("titlle", "检验数据查询");
        } else {
            bundle.putString("titlle", "检查报告查询");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for Umeng page tracking.
        MobclickAgent.onPageStart("ReportActivity");
    }

    // 数据接口
    private void GetDataAsync(final int what) {
        // what is 0 for a first load or refresh and 1 for the next page, and it is carried
        // unchanged to handler through loadData. When offline the list is hidden and no message is
        // posted.
        if (Utils.isConnNet(ReportActivity.this)) {
            // Requests page pageNum of pageSize rows for hisId, with the numbers sent as strings.
            new getReportAsync(isFrist, userId, userSessionId, hisId + "", "0",
                    "", pageNum + "", pageSize + "", ReportActivity.this,
                    new UpdateUi() {

                        @Override
                        public void updateUI(Object ob) {
                            // This check runs on every result before the data is handled, using
                            // patientId2 as it stands when the result arrives.
                            if (!Utils.isCertify(GlobalInfo.userInfo
                                    .getIsRealNameByPatientId(patientId2))) {
                                //未实名认证
                                lvReport.setVisibility(View.GONE);
                                showCertify();
                            }

                            if (ob != null) {
                                // The result is an Object[]: element 0 is an Integer kept in
                                // originalSize, element 1 is the page of ReportInfo rows.
                                Object[] obs = (Object[]) ob;
                                List<ReportInfo> infoList = (List<ReportInfo>) obs[1];
                                originalSize = (Integer) obs[0];
                                isFrist = false;
                                if (infoList != null) {
                                    isRealName = GlobalInfo.userInfo.getIsRealNameByPatientId(patientId2);
                                    lvReport.setVisibility(View.VISIBLE);
                                    llNoData.setVisibility(View.GONE);
                                    loadData(what, infoList);
                                } else {
                                    // A null row list switches to llNoData directly, without
                                    // posting to handler.
                                    lvReport.setVisibility(View.GONE);
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A null result is still posted, so handler ends the refresh or
                                // load indicator and shows llNoData.
                                loadData(what, null);
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            lvReport.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen through CacheActivityManager; key repeats
        // from holding the key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ReportActivity.class);
        }
        // Every key is reported as unhandled, and super.onKeyDown is not called.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            if (v == llBack) { // 返回
                CacheActivityManager.finishSingleActivityByClass(ReportActivity.class);
            } else if (v == tvTitle) { // 身份选择
                if (GlobalInfo.userInfo != null
                        && GlobalInfo.userInfo.getPatientList() != null
                        && GlobalInfo.userInfo.getPatientList().size() > 0) {
                    // The name array is rebuilt on each tap, so it follows the current patient list.
                    jiuZhenRenArray = new String[GlobalInfo.userInfo.getPatientList()
                            .size()];
                    int size = jiuZhenRenArray.length;
                    for (int i = 0; i < size; i++) {
                        jiuZhenRenArray[i] = GlobalInfo.userInfo.getPatientList()
                                .get(i).getName();
                    }

                    Utils.ShowSelectOthersDialog2(ReportActivity.this,
                            jiuZhenRenArray, new UpdateUi() {

                                @Override
                                public void updateUI(Object ob) {
                                    try {
                                        // ob is the chosen index into the same patient list the
                                        // names were built from.
                                        int index = (Integer) ob;
                                        PatientInfo data = GlobalInfo.userInfo
                                                .getPatientList().get(index);
                                        tvTitle.setText(data.getName());
                                        hisId = data.getHisId();
                                        patientId2 = data.getId();
                                        hisId = data.getHisId();
                                        isRealName = data.getIsRealname();
                                        patientName = data.getName();
                                        tvTitle.setText(patientName);

                                        Utils.Log("patientId2 = " + patientId2);
                                        // Only a different patient resets to page 1, empties the
                                        // rows and reloads through the refresh path. Picking the
                                        // same patient just repeats the certification prompt,
                                        // which appears only when that patient is uncertified.
                                        if (!tempPatientId.equals(patientId2)) {
                                            tempPatientId = patientId2;
                                            pageNum = 1;
                                            infoList.clear();
                                            GetDataAsync(0);
                                        } else {
                                            showCertify();
                                        }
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReportActivity");
    }

    /**
     * Hands the page to handler instead of changing the list here; what is 0 for a refresh and 1
     * for a load more, and obj may be null.
     */
    private void loadData(int what, Object ob) {
        Message handlerMsg = handler.obtainMessage();
        handlerMsg.what = what;
        handlerMsg.obj = ob;
        handler.sendMessage(handlerMsg);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            List<ReportInfo> listData = (List<ReportInfo>) msg.obj;
            switch (msg.what) {
                // The refresh or load indicator is stopped for every message before the data is
                // examined.
                case 0:
                    lvReport.onRefreshComplete();
                    break;
                case 1:
                    lvReport.onLoadComplete();
                    break;
            }
            // A non-empty page replaces all rows on a refresh and is appended to them on a load
            // more.
            if (listData != null && listData.size() > 0) {
                switch (msg.what) {
                    case 0:
                        lvReport.onRefreshComplete();
                        infoList.clear();
                        infoList.addAll(listData);
                        break;
                    case 1:
                        lvReport.onLoadComplete();
                        infoList.addAll(listData);
                        break;
                }
            } else {
                // An empty page on a load more keeps the rows already shown; a null page, or an
                // empty one on a refresh, switches to llNoData.
                if (listData != null && msg.what == 1) {
                    lvReport.onLoadComplete();
                } else {
                    lvReport.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
            if (listData != null) {
                // With pageSize 20: originalSize 12 keeps the page size at 20 and sets the result
                // size to 12, while originalSize 45 with a 20-row page sets both to 20. A null
                // page only sets the result size to 0.
                if (originalSize < pageSize) {
                    lvReport.setPageSize(pageSize);
                } else {
                    lvReport.setPageSize(listData.size());
                }
                lvReport.setResultSize(listData.size());
            } else {
                lvReport.setResultSize(0);
            }
            // After every message the adapter gets the updated rows and the current patient id.
            adapter.setList(infoList, patientId2);
        }

        ;
    };

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Sets the global flag that onLoad checks back to true and restarts from page 1.
        GlobalInfo.msgDataLoad = true;
        pageNum = 1;
        isFrist = false;
        GetDataAsync(0);
    }

    /**
     * 加载
     */
    @Override
    public void onLoad() {
        // 判断后台数据是否还有可取
        if (GlobalInfo.msgDataLoad) {
            // The next page goes through what = 1, so handler appends it instead of replacing the
            // rows.
            isFrist = false;
            pageNum += 1;
            GetDataAsync(1);
        }
    }

    //未实名认证时提示，确认后跳转去就诊人的页面
    private void showCertify() {
        // The prompt appears only when the current patient is uncertified; a 1 from the dialog is
        // the 去认证 choice.
        if (!Utils.isCertify(GlobalInfo.userInfo
                .getIsRealNameByPatientId(patientId2))) {
            //未实名认证
            Utils.ShowEnterDialog(ReportActivity.this, "完成就诊人信息的实名认证，就可查询所有的门诊及住院记录",
                    "", "去认证", "取消", "", 3,
                    new UpdateUi() {

                        @Override
                        public void updateUI(Object ob) {
                            if ((Integer) ob == 1
                                    && GlobalInfo.userInfo != null
                                    && GlobalInfo.userInfo.getPatientList() != null) {
                                // postion stays -1 when patientId2 is no longer in the patient
                                // list, and then nothing opens.
                                int postion = -1;
                                for (int i = 0; i < GlobalInfo.userInfo
                                        .getPatientList().size(); i++) {
                                    if (patientId2.equals(GlobalInfo.userInfo
                                            .getPatientList().get(i).getId())) {
                                        postion = i;
                                        break;
                                    }
                                }

                                if (postion >= 0) {
                                    Intent intent = new Intent(
                                            ReportActivity.this,
                                            PatientActivity.class);
                                    Bundle bundle = new Bundle();
                                    // PatientActivity receives the patient's index in the list,
                                    // not the patient's id.
                                    bundle.putInt("pos", postion);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }
}
