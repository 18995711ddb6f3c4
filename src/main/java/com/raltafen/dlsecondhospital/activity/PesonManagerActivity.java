/*
 * Shows the patients held in GlobalInfo.userInfo as a list of rows. Each row lets the user make
 * that patient the default, open its details or delete it, and the page can add patients up to a
 * limit of six. When opened with intent extra "type" equal to 1, tapping a row returns that row's
 * index to the caller. On each onResume the list is fetched by GetPatientListAsync when online, or
 * taken from the cached list when offline. initListData then builds one holder per patient and
 * rebuilds the rows on a worker thread, and myHandler swaps the finished layout into rlListView.
 * Each row refers to its patient by position in the global patient list, so rows and list must
 * stay in the same order.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.DefultPatientAsync;
import com.raltafen.dlsecondhospital.async.DeletePatientAsync;
import com.raltafen.dlsecondhospital.async.GetPatientListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人管理页面
 */

@SuppressWarnings("deprecation")
public class PesonManagerActivity extends Activity implements OnClickListener {

    /**
     * Container whose only child is replaced by each newly built patient list when myHandler
     * receives message 0.
     */
    private RelativeLayout rlListView;
    /**
     * Vertical layout created fresh on every build, holding one inflated row per patient.
     */
    private LinearLayout llLeve1;
    private ViewGroup.LayoutParams[] level1Lp = null;
    /**
     * One view holder per patient, in the same order and of the same size as
     * GlobalInfo.userInfo.getPatientList() when the build started, so index i in both refers to
     * the same patient.
     */
    private List<Level1Data> level1List;
    /**
     * Row views parallel to level1List; a new array is allocated on every build.
     */
    private View[] level1View;
    private TextView tvNum;// 就诊人个数

    // 控件
    private LinearLayout llReturn;// 返回键
    private Button btnAdd;// 添加就诊人

    /**
     * Created while the activity is instantiated, so it is bound to that thread's looper;
     * initLayoutLevel1 posts from a worker thread and the swap into rlListView runs here instead.
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled, and it expects a fully built View in msg.obj; any other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    // Removing the old children first leaves only the newest list on screen, even
                    // when several rebuilds have posted messages.
                    rlListView.removeAllViews();
                    rlListView.addView((View) msg.obj);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);

        }

    };

    // userId
    private String userId = "";

    // userSession
    private String userSessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_person_manager);

        // The contains check keeps CacheActivityManager from holding this instance twice;
        // finishSingleActivityByClass later closes the page through that registry.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }

        // userId and userSessionId come from the local "setting" store and are read only once
        // here; every request sent from this page (set default, delete, fetch list) passes these
        // two values.
        userId = Utils.readLocalInfo(PesonManagerActivity.this,
                "setting", "userId");
        userSessionId = Utils.readLocalInfo(PesonManagerActivity.this,
                "setting", "userSessionId");

        // initView only binds views and listeners; the list itself is built in onResume, so it is
        // refreshed each time the page comes back from BindPatientActivity or PatientActivity.
        initView();

    }

    /**
     * @Description: 初始化控件
     */
    private void initView() {

        // The return area and the add button both route to this activity's onClick, which tells
        // them apart by identity.
        llReturn = (LinearLayout) findViewById(R.id.ll_return_person_manager);
        llReturn.setOnClickListener(this);

        btnAdd = (Button) findViewById(R.id.btn_add_person_manager);
        btnAdd.setOnClickListener(this);

        tvNum = (TextView) findViewById(R.id.tv_num_person_manager);

        rlListView = (RelativeLayout) findViewById(R.id.rl_listview_person_manager);

    }

    /**
     * Creates one empty Level1Data per patient currently in the global list, e.g. three patients
     * give three holders, then hands them to a worker thread to build the rows. Every caller
     * invokes it only after checking that the list is non-null and non-empty.
     */
    private void initListData() {
        final List<Level1Data> newList = new ArrayList<Level1Data>();

        for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++) {
            Level1Data level1Data = new Level1Data();

            newList.add(level1Data);

        }
        // The worker thread locks on the activity, so two rebuilds that overlap (one from
        // onResume, one after a delete) run one after the other and do not interleave writes to
        // level1List, level1View and llLeve1.
        new Thread() {

            @Override
            public void run() {

                synchronized (PesonManagerActivity.this) {
                    level1List = newList;
                    initLayoutLevel1();
                }

            }

        }.start();

    }

    /**
     * View holder for one patient row; every field is filled from the inflated row in
     * initLayoutLevel1.
     */
    public class Level1Data {

        private TextView tvName;// 姓名
        private TextView tvSex;// 性别
        private TextView tvAge;// 年龄
        private ImageView ivDefult;// 是否是默认联系人
        private TextView tvShenfenzheng;// 身份证号
        private TextView tvPhonenum;// 手机号
        private TextView tvDelete;// 删除
        private TextView tvDetail;// 查看详情

    }

    /**
     * @Description: 初始化就诊人列表的layout，完成后通知handler显示
     */
    private void initLayoutLevel1() {

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The inflater is taken from the activity context, so rows inflate with the activity's
        // theme.
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // The array is sized from the holder list, not from the global list, so both loops below
        // rely on the two having equal length.
        level1View = new View[level1List.size()];
        if (llLeve1 != null) {
            llLeve1 = null;
        }
        // A new layout is built each time rather than reusing the old one; the handler discards
        // the previous layout by clearing rlListView.
        llLeve1 = new LinearLayout(this);
        // 垂直布局
        llLeve1.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < level1List.size(); i++) {

            // The array is freshly allocated above, so this check is always true here and every
            // row is inflated anew.
            if (level1View[i] == null) {
                level1View[i] = layoutInflater.inflate(
                        R.layout.dl_second_person_manager_item, null);

            }

            // Binds each holder field to its child view in this row's inflated layout.
            level1List.get(i).tvDelete = (TextView) level1View[i]
                    .findViewById(R.id.tv_delete_manager_item);
            level1List.get(i).tvName = (TextView) level1View[i]
                    .findViewById(R.id.tv_name_manager_item);
            level1List.get(i).tvSex = (TextView) level1View[i]
                    .findViewById(R.id.tv_sex_manager_item);
            level1List.get(i).tvAge = (TextView) level1View[i]
                    .findViewById(R.id.tv_age_manager_item);
            level1List.get(i).ivDefult = (ImageView) level1View[i]
                    .findViewById(R.id.iv_defult_manager_item);
            level1List.get(i).tvShenfenzheng = (TextView) level1View[i]
                    .findViewById(R.id.tv_shenfen_manager_item);
            level1List.get(i).tvPhonenum = (TextView) level1View[i]
                    .findViewById(R.id.tv_phonenum_manager_item);
            level1List.get(i).tvDelete = (TextView) level1View[i]
                    .findViewById(R.id.tv_delete_manager_item);
            level1List.get(i).tvDetail = (TextView) level1View[i]
                    .findViewById(R.id.tv_detail_manager_item);

            // Each row's name, gender, age, default flag, ID number and mobile come from the
            // patient at the same index i in the global list.
            level1List
                    .get(i)
                    .tvName
                    .setText(GlobalInfo.userInfo.getPatientList().get(i)
                            .getName());
            // Gender "0" is shown as female; any other value, including null, is shown as male,
            // and calling equals on the literal avoids a null dereference.
            if ("0".equals(GlobalInfo.userInfo.getPatientList().get(i)
                    .getGender())) {
                // 女
                level1List.get(i).tvSex.setText("女");
            } else {
                level1List.get(i).tvSex.setText("男");
            }
            level1List
                    .get(i)
                    .tvAge
                    .setText(GlobalInfo.userInfo.getPatientList().get(i)
                            .getAge());

            // The icon is shown as selected only when this patient's id equals the stored default
            // patient id, so at most the matching patients are marked.
            if (GlobalInfo.userInfo.getDefaultPatientId().equals(
                    GlobalInfo.userInfo.getPatientList().get(i).getId())) {// 默认就诊人
                level1List.get(i).ivDefult
                        .setImageResource(R.drawable.dl_second_icon_select_on);
            } else {// 不是默认就诊人
                level1List.get(i).ivDefult
                        .setImageResource(R.drawable.dl_second_icon_select_off);
            }

            // poi1 freezes the loop index for the listeners below; they read the global list at
            // that position when clicked, so the list must not be reordered without a rebuild.
            final int poi1 = i;
            // 选择就诊人（AdviceQuestionActivity 以 type 1 打开）：点一行带回它的序号
            if (getIntent().getIntExtra("type", 0) == 1) {
                // Rows get a click handler only in pick mode; the caller receives extra "index"
                // with RESULT_OK, an index into GlobalInfo.userInfo.getPatientList().
                level1View[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, new Intent().putExtra("index", poi1));
                        finish();
                    }
                });
            }

            // Tapping the default-flag icon asks for confirmation before the request is sent.
            level1List.get(i).ivDefult.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The dialog reports the pressed button as an Integer through UpdateUi; only
                    // the value 2 (confirm) is acted on, and other values do nothing.
                    Utils.ShowEnterDialog(PesonManagerActivity.this, "您要将这位就诊人设为默认吗？", "",
                            "取消", "确认", "提示", 1, new UpdateUi() {

                        @Override
                        public void updateUI(Object ob) {
                            int data = (Integer) ob;

                            switch (data) {
                                case 2:// 确定

                                    // The request runs on AsyncTask.THREAD_POOL_EXECUTOR rather
                                    // than the default serial executor, so it does not wait behind
                                    // other AsyncTasks.
                                    new DefultPatientAsync(userId,
                                            userSessionId, GlobalInfo.userInfo
                                            .getPatientList().get(poi1)
                                            .getId(), PesonManagerActivity.this,
                                            new UpdateUi() {

                                                @Override
                                                public void updateUI(Object ob) {

                                                    String result = (String) ob;

                                                    // The server reply string "Successed" means success;
                                                    // any other string, or null, is treated as failure.
                                                    if ("Successed"
                                                            .equals(result)) {// 修改成功

                                                        Utils.Toast(
                                                                PesonManagerActivity.this,
                                                                "修改成功");

                                                        // 设置默认联系人
                                                        for (int i = 0; i < GlobalInfo.userInfo
                                                                .getPatientList()
                                                                .size(); i++) {
                                                            // Only index poi1 matches, so the loop ends with the
                                                            // default id set to that patient's id.
                                                            if (i == poi1) {

                                                                GlobalInfo.userInfo
                                                                        .setDefaultPatientId(GlobalInfo.userInfo
                                                                                .getPatientList()
                                                                                .get(i)
                                                                                .getId());

                                                            }
                                                        }

                                                        // The icons are repainted in place instead of
                                                        // rebuilding rows; e.g. with rows A, B and C and B
                                                        // newly default, B shows the "on" icon and A and C
                                                        // show "off".
                                                        for (int i = 0; i < level1List
                                                                .size(); i++) {
                                                            if (GlobalInfo.userInfo
                                                                    .getDefaultPatientId()
                                                                    .equals(GlobalInfo.userInfo
                                                                            .getPatientList()
                                                                            .get(i)
                                                                            .getId())) {// 默认就诊人
                                                                level1List
                                                                        .get(i).ivDefult
                                                                        .setImageResource(R.drawable.dl_second_icon_select_on);
                                                            } else {// 不是默认就诊人
                                                                level1List
                                                                        .get(i).ivDefult
                                                                        .setImageResource(R.drawable.dl_second_icon_select_off);
                                                            }
                                                        }

                                                    } else {// 修改失败
                                                        // On failure the local default id and the icons are
                                                        // left unchanged.
                                                        Utils.Toast(
                                                                PesonManagerActivity.this,
                                                                "修改失败");
                                                    }

                                                }
                                            }).executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR,
                                            new Integer[]{});

                                    break;

                            }

                        }
                    });

                }
            });

            // 查看详情
            level1List.get(i).tvDetail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The details page receives "pos", the patient's index in the global list,
                    // rather than the patient object.
                    Intent intent = new Intent(PesonManagerActivity.this,
                            PatientActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", poi1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            // 删除
            level1List.get(i).tvDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The default patient is never deleted from here; an information dialog (mode
                    // 2, no callback) is shown instead.
                    if ((GlobalInfo.userInfo.getDefaultPatientId())
                            .equals(GlobalInfo.userInfo.getPatientList()
                                    .get(poi1).getId())) {// 如果是默认联系人，不能删除
                        Utils.ShowEnterDialog(PesonManagerActivity.this,
                                "不能删除默认就诊人", "", "确定", "", "提示", 2, null);
                    } else {// 不是默认联系人可以删除

                        // This confirmation dialog reports confirm as the value 1, unlike the
                        // set-default dialog above, which uses 2.
                        Utils.ShowHintDialog(PesonManagerActivity.this, 0,
                                "删除就诊人", "删除就诊人后病历也一并删除，确认删除吗？", new UpdateUi() {

                                    @Override
                                    public void updateUI(Object ob) {
                                        int data = (Integer) ob;

                                        switch (data) {

                                            case 1:// 确定

                                                // Deletion is sent with the id of the patient at
                                                // poi1.
                                                new DeletePatientAsync(
                                                        userId,
                                                        userSessionId,
                                                        GlobalInfo.userInfo
                                                                .getPatientList()
                                                                .get(poi1)
                                                                .getId(),
                                                        PesonManagerActivity.this,
                                                        new UpdateUi() {

                                                            @Override
                                                            public void updateUI(
                                                                    Object ob) {

                                                                String result = (String) ob;

                                                                // After a successful delete the list is fetched
                                                                // again rather than edited locally, so indices and
                                                                // rows match the server's list.
                                                                if ("Successed"
                                                                        .equals(result)) {// 删除成功
                                                                    // 重新获取就诊人列表
                                                                    new GetPatientListAsync(
                                                                            false,
                                                                            userId,
                                                                            userSessionId,
                                                                            PesonManagerActivity.this,
                                                                            new UpdateUi() {

                                                                                @Override
                                                                                public void updateUI(
                                                                                        Object ob) {

                                                                                    // If the refreshed list is null or empty, nothing is
                                                                                    // updated: no toast is shown, and the old rows and
                                                                                    // count text stay on screen.
                                                                                    if (GlobalInfo.userInfo
                                                                                            .getPatientList() == null
                                                                                            || GlobalInfo.userInfo
                                                                                            .getPatientList()
                                                                                            .size() <= 0) {

                                                                                    } else {

                                                                                        Utils.Toast(
                                                                                                PesonManagerActivity.this,
                                                                                                "删除成功");

                                                                                        // Rebuilding gives every row a fresh poi1, so
                                                                                        // indices after the deleted patient move down by
                                                                                        // one.
                                                                                        initListData();

                                                                                        // Example: with 4 patients the text reads
                                                                                        // 已添加4位就诊人，还能添加2位就诊人, since the limit is 6.
                                                                                        tvNum.setText("已添加"
                                                                                                + GlobalInfo.userInfo.getPatientList()
                                                                                                .size()
                                                                                                + "位就诊人，还能添加"
                                                                                                + (6 - GlobalInfo.userInfo
                                                                                                .getPatientList()
                                                                                                .size())
                                                                                                + "位就诊人");

                                                                                    }

                                                                                }
                                                                            })
                                                                            .executeOnExecutor(
                                                                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                                                                    new Integer[]{});

                                                                } else {// 删除失败
                                                                    // On failure the list is not refetched and the rows
                                                                    // are left as they were.
                                                                    Utils.Toast(
                                                                            PesonManagerActivity.this,
                                                                            "删除失败");
                                                                }

                                                            }
                                                        })
                                                        .executeOnExecutor(
                                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                                new Integer[]{});

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                });

                    }

                }
            });

            // 身份证号加密显示
            String stringid = GlobalInfo.userInfo.getPatientList().get(i)
                    .getIdCard();
            // The ID number and the mobile number are not shown raw; they pass through
            // Utils.getXingstring, with arguments 3, 6 and 3, 3 respectively.
            level1List.get(i).tvShenfenzheng
                    .setText(Utils.getXingstring(stringid, 3, 6));

            // 手机号加密显示
            level1List
                    .get(i)
                    .tvPhonenum
                    .setText(Utils.getXingstring(
                            GlobalInfo.userInfo.getPatientList().get(i)
                                    .getMobile(), 3, 3));
            // Each row is appended in patient order, which keeps on-screen position equal to the
            // list index.
            llLeve1.addView(level1View[i]);
        }

        // The finished layout is posted as message 0; the swap into the visible container happens
        // in myHandler.
        myHandler.obtainMessage(0, llLeve1).sendToTarget();

    }

    /**
     * Handles only the add button and the return area; row actions have their own listeners.
     */
    @Override
    public void onClick(View v) {

        // Utils.isNotFastDoubleClick gates both buttons, so a rapid repeated tap is dropped.
        if (Utils.isNotFastDoubleClick()) {

            if (v == btnAdd) {// 添加就诊人
                // The limit of 6 is checked only when the list is non-null; with a null list,
                // adding is allowed.
                if (GlobalInfo.userInfo.getPatientList() != null
                        && GlobalInfo.userInfo.getPatientList().size() >= 6) {// 最多6人
                    Utils.ShowHintDialog(PesonManagerActivity.this, 1, "提示",
                            "最多添加6位就诊人！", null);
                } else {// 可以继续添加
                    Intent intent = new Intent(PesonManagerActivity.this,
                            BindPatientActivity.class);
                    startActivity(intent);
                }
            } else if (v == llReturn) {// 返回按钮
                // Closing goes through CacheActivityManager by class, the same path used for the
                // back key.
                CacheActivityManager
                        .finishSingleActivityByClass(PesonManagerActivity.class);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // MobclickAgent page and duration tracking started here are paired with onPageEnd and
        // onPause in onPause.
        MobclickAgent.onPageStart("PesonManagerActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

        // Online, the list is fetched first and the page is built in the callback; offline, the
        // cached GlobalInfo list is shown as it is.
        if (Utils.isConnNet(PesonManagerActivity.this)) {
            // This fetch passes true as its first argument, while the refresh after a delete
            // passes false.
            new GetPatientListAsync(true, userId, userSessionId,
                    PesonManagerActivity.this, new UpdateUi() {

                @Override
                public void updateUI(Object ob) {

                    if (GlobalInfo.userInfo.getPatientList() == null
                            || GlobalInfo.userInfo.getPatientList().size() <= 0) {
                        // With no patients, the count shows 0 added and 6 remaining, and the list
                        // is not rebuilt, so rows from an earlier build stay visible.
                        tvNum.setText("已添加0位就诊人，还能添加6位就诊人");
                    } else {
                        // The count is always derived as size and 6 minus size.
                        tvNum.setText("已添加"
                                + GlobalInfo.userInfo.getPatientList().size()
                                + "位就诊人，还能添加"
                                + (6 - GlobalInfo.userInfo.getPatientList()
                                .size()) + "位就诊人");

                        initListData();

                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Integer[]{});
        } else {

            // The offline branch repeats the online callback's logic against whatever list is
            // already cached.
            if (GlobalInfo.userInfo.getPatientList() == null
                    || GlobalInfo.userInfo.getPatientList().size() <= 0) {
                tvNum.setText("已添加0位就诊人，还能添加6位就诊人");
            } else {
                tvNum.setText("已添加"
                        + GlobalInfo.userInfo.getPatientList().size()
                        + "位就诊人，还能添加"
                        + (6 - GlobalInfo.userInfo.getPatientList().size())
                        + "位就诊人");

                initListData();

            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the page and duration tracking begun in onResume.
        MobclickAgent.onPageEnd("PesonManagerActivity"); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event (repeat count 0) closes the page; held-key repeats are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            CacheActivityManager
                    .finishSingleActivityByClass(PesonManagerActivity.class);

        }

        // Returns false for every key, reporting the event as not consumed, and super.onKeyDown is
        // not called.
        return false;
    }

}
