/*
 * Shows a table of test results built from hand-filled rows rather than through an adapter.
 * addData puts ten identical TestingData entries into dataList, and initListData makes one
 * Level1Data holder per entry and starts a thread running initLayoutLevel1. That method inflates
 * one row per entry, fills its five text fields, stacks the rows in a new vertical LinearLayout,
 * then sends message 0 to myHandler, which swaps the layout into rlListView. Touches hide the soft
 * keyboard, and both the return bar and the back key close this instance through
 * CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.TestingData;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息 - 检验结果
 *
 */
public class TestingDataActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    private RelativeLayout rlListView;
    private List<TestingData> dataList = new ArrayList<TestingData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_testing_data);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        initView();
        // Assigned after initView. onTouchEvent dereferences it, so it must be set before any
        // touch is handled.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView() {

        llReturn = (LinearLayout) findViewById(R.id.ll_return_testing_data);
        llReturn.setOnClickListener(this);

        rlListView = (RelativeLayout) findViewById(R.id.rl_listview_testing_data);
        addData();

    }

    private void addData() {
        // Cleared first so that a repeated call yields ten entries rather than adding to earlier
        // ones.
        dataList.clear();
        for (int i = 0; i < 10; i++) {
            TestingData td = new TestingData();
            td.setCode("1010");
            td.setName("ph(PH)");
            td.setResult("6.00");
            td.setUnit("个/ul");
            td.setReference("0.00-12.00");
            dataList.add(td);
        }
        // Holders are sized from dataList, so dataList must be filled before this call.
        initListData();
    }

    private View[] level1View;// 一级条目布局
    private ViewGroup.LayoutParams[] level1Lp = null;// 一级条目布局参数
    /**
     * One holder per dataList entry, aligned by index with dataList and level1View.
     */
    private List<Level1Data> level1List;
    private LinearLayout llLeve1;

    // 一级条目各个控件的数据
    public class Level1Data {
        private TextView tvCode;     //编号
        private TextView tvName;     //名称
        private TextView tvResult;   //结果
        private TextView tvUnit;   //单位
        private TextView tvReference; //参考范围
    }

    private void initListData() {
        // Replaced with a fresh list on each call and sized to match dataList, so ten entries give
        // ten empty holders.
        level1List = null;
        level1List = new ArrayList<Level1Data>();
        for (int i = 0; i < dataList.size(); i++) {
            Level1Data level1Data = new Level1Data();
            level1List.add(level1Data);
        }
        // 开启子线程，初始化布局
        new Thread() {
            public void run() {
                initLayoutLevel1();
            }
        }.start();
    }

    // 为每条数据生成条目布局并加入容器
    private void initLayoutLevel1() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // A new array on each call, so every slot starts null and the check below inflates a row
        // for every index.
        level1View = new View[level1List.size()];// 条目布局实例，有多少个布局，就有多少个实例
        if (llLeve1 != null) {
            llLeve1 = null;
        }
        // A fresh container on each call, so rows from a previous build are not carried over.
        llLeve1 = new LinearLayout(this);// 添加到这个容器中
        llLeve1.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < level1List.size(); i++) {
            if (level1View[i] == null) {// 从这里可以判断，需要创建多少个一级条目布局控件
                level1View[i] = layoutInflater.inflate(
                        R.layout.dl_second_testing_data_item, null);// 生成一个子条目布局实例
            }

            // The holder's fields point into this row's views. Index i in level1List, level1View
            // and dataList describes the same entry.
            level1List.get(i).tvCode = (TextView) level1View[i]
                    .findViewById(R.id.tv_code_testing_data_item);
            level1List.get(i).tvName = (TextView) level1View[i]
                    .findViewById(R.id.tv_name_testing_data_item);
            level1List.get(i).tvResult = (TextView) level1View[i]
                    .findViewById(R.id.tv_result_testing_data_item);
            level1List.get(i).tvUnit = (TextView) level1View[i]
                    .findViewById(R.id.tv_unit_testing_data_item);
            level1List.get(i).tvReference = (TextView) level1View[i]
                    .findViewById(R.id.tv_reference_testing_data_item);

            // 数据处理，为各控件赋值
            level1List.get(i).tvCode.setText(dataList.get(i).getCode());
            level1List.get(i).tvName.setText(dataList.get(i).getName());
            level1List.get(i).tvResult.setText(dataList.get(i).getResult());
            level1List.get(i).tvUnit.setText(dataList.get(i).getUnit());
            level1List.get(i).tvReference.setText(dataList.get(i).getReference());

            llLeve1.addView(level1View[i]);
        }
        // Sent only after every row has been added, so the handler never attaches a partly built
        // container.
        myHandler.sendEmptyMessage(0);

    }


    /**
     * Created at field initialisation with no Looper argument, so it handles messages on the
     * thread that constructs the activity, not on the worker thread that sends message 0.
     */
    public Handler myHandler = new Handler() {

        // 重写消息处理函数
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 移除全部view,重新添加view
                    rlListView.removeAllViews();
                    rlListView.addView(llLeve1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        // Closes only when Utils.isNotFastDoubleClick() is true and the click came from the return
        // bar. This closes the instance itself rather than by class.
        if (Utils.isNotFastDoubleClick() && v == llReturn) {
            CacheActivityManager.finishSingleActivity(this);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TestingDataActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TestingDataActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press (repeat count 0) closes the instance. false is returned in
            // every case, reporting the key as not handled.
            CacheActivityManager.finishSingleActivity(this);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is hidden only on ACTION_DOWN and only when a focused view with a window
        // token exists. The event is passed to super in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    InputMethodManager manager;
}
