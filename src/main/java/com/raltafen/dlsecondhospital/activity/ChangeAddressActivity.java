/*
 * Shows a list of delivery addresses built from inflated item rows. initListData creates ten empty
 * Level1Data holders and starts a thread that inflates one row per holder, fills it with fixed
 * text and stacks the rows in a new vertical LinearLayout. The thread then sends message 0 to
 * myHandler, which puts that container into rlListView on the main thread. The add-address view
 * registers this activity as its click listener, but onClick takes no action.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class ChangeAddressActivity extends Activity implements View.OnClickListener
{

    private PercentRelativeLayout pcrl_add_address;

    // 地址列表布局
    private RelativeLayout rlListView;
    // 地址列表容器布局
    private LinearLayout llLeve1;
    // 地址列表容器布局的layoutParama
    private RelativeLayout.LayoutParams[] level1Lp = null;
    // 地址列表数据列表
    private List<Level1Data> level1List;
    // 地址列表容器布局下的子布局的视图数组
    private View[] level1View;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_change_address);

        if (!CacheActivityManager.activityList.contains(this))
            CacheActivityManager.addActivity(this);

        initView();

    }

    private void initView()
    {
        pcrl_add_address = (PercentRelativeLayout) findViewById(R.id.pcrl_add_address);
        pcrl_add_address.setOnClickListener(this);
        rlListView = (RelativeLayout) findViewById(R.id.rl_listview_change_address);

        initListData();
    }

    private void initListData()
    {
        // Each call rebuilds the holder list from scratch, so the row count always equals the loop
        // bound of ten.
        level1List = null;
        level1List = new ArrayList<Level1Data>();
        for (int i = 0; i < 10; i++)
        {
            ChangeAddressActivity.Level1Data data = new ChangeAddressActivity.Level1Data(
                    );
            level1List.add(data);
        }
        // The rows are built on a new thread; only the step that attaches them goes back through
        // myHandler.
        new Thread()
        {
            @Override
            public void run()
            {
                initLayoutLevel1();
            }
        }.start();
    }

    /**
     * 填充容器布局数据
     */
    @SuppressWarnings("deprecation")
    private void initLayoutLevel1()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Both arrays are sized to the list, so row i owns level1View[i] and level1Lp[i]; the
        // arrays are new, so every slot is null and gets inflated.
        level1View = new View[level1List.size()];
        level1Lp = new RelativeLayout.LayoutParams[level1List.size()];

        // A container from an earlier build is emptied before a new one replaces it.
        if (llLeve1 != null)
            llLeve1.removeAllViews();
        llLeve1 = new LinearLayout(this);
        llLeve1.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < level1List.size(); i++)
        {
            if (level1View[i] == null)
            {
                level1View[i] = layoutInflater
                        .inflate(R.layout.dl_second_change_address_item, null);
            }

            // The holder keeps references to the row's name, address and default-button views for
            // later use.
            level1List.get(i).tvName = (TextView) level1View[i]
                    .findViewById(R.id.tv_name_address);
            level1List.get(i).tvAddress = (TextView) level1View[i]
                    .findViewById(R.id.tv_address_address);
            level1List.get(i).btnDefult = (Button) level1View[i]
                    .findViewById(R.id.btn_defult_address);

            level1List.get(i).tvName.setText("hehe");
            level1List.get(i).tvAddress.setText("33");
            level1List.get(i).btnDefult.setBackgroundDrawable(Utils
                    .readBitmapDrawable(this, R.drawable.corner_add_person_pop_bg));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The full-width, wrap-height linear params are copied into RelativeLayout params for
            // the row.
            level1Lp[i] = new RelativeLayout.LayoutParams(param);
            level1View[i].setLayoutParams(level1Lp[i]);

            llLeve1.addView(level1View[i]);
        }

        // 发送消息重绘自建控件
        myHandler.sendEmptyMessage(0);
    }

    /**
     * 利用handler更新ui上的组件
     */
    public Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 0 is the only case handled; it removes rlListView's children and attaches
            // the container built by initLayoutLevel1.
            switch (msg.what)
            {
                case 0:
                    // 绘制控件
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
    public void onClick(View v)
    {
        if (!Utils.isNotFastDoubleClick())
        {
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onPageStart("ChangeAddressActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {

        super.onPause();

        MobclickAgent.onPageEnd("ChangeAddressActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Per-row holder for the inflated views; its fields are assigned only in initLayoutLevel1.
     */
    public class Level1Data
    {
        private TextView tvName;
        private TextView tvAddress;
        private Button btnDefult;

        public Level1Data()
        {
            super();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first press of the back key closes the screen through CacheActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            CacheActivityManager
                    .finishSingleActivityByClass(ChangeAddressActivity.class);
            return false;
        }
        return false;
    }
}
