/*
 * Header and controls for the other people's health card screen. initView relabels the shared card
 * layout for this screen, hides the no-binding panel and wires the return, switch and add
 * controls. Adding a card picks the first patient who is not marked as self and opens
 * BindCardActivity for that patient with the flag "other". Return closes both this screen and
 * MyCardActivity, while the switch control and the back key close only this screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.MyCardAdapterNew;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OthersCardActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;
    /**
     * Labelled "切换我的"; tapping it finishes only this screen and leaves the previous screen
     * showing.
     */
    private TextView tvOthersCard;          //替换 我的或者其他人的
    private ListView lvCard;
    private PercentLinearLayout pcllNoBinding;  //没有卡的显示布局
    private TextView tvHint;
    private Button btnAdd;
    private TextView tv_left_my_card,title_name_my_card;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_my_card);
        // Skips registration when already listed, so one instance never appears twice in the
        // manager.
        if(!CacheActivityManager.activityList.contains(this))
            CacheActivityManager.addActivity(this);
        initView();

    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_my_card);
        llReturn.setOnClickListener(this);
        tvOthersCard = (TextView) findViewById(R.id.tv_other_my_card);
        tvOthersCard.setText("切换我的");
        tvOthersCard.setOnClickListener(this);
        tv_left_my_card = (TextView) findViewById(R.id.tv_left_my_card);
        tv_left_my_card.setText("返回");
        title_name_my_card = (TextView) findViewById(R.id.title_name_my_card);
        title_name_my_card.setText("他人健康卡");
        lvCard = (ListView) findViewById(R.id.lv_card_my_card);
        pcllNoBinding = (PercentLinearLayout) findViewById(R.id.pcll_nobinding_my_card);
        tvHint = (TextView) findViewById(R.id.tv_hint_my_card);
        // The no-binding panel starts hidden.
        pcllNoBinding.setVisibility(View.GONE);
        btnAdd = (Button) findViewById(R.id.btn_add_my_card);
        btnAdd.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()){
            if (v == llReturn) {
                // Closing MyCardActivity as well takes the user out of both card screens at once.
                CacheActivityManager.finishSingleActivityByClass(OthersCardActivity.class);
                CacheActivityManager.finishSingleActivityByClass(MyCardActivity.class);
            } else if (v == btnAdd) {
                // Picks the first patient whose relationship is not "本人", and a null relationship
                // counts as other. For example, a list of [本人 A, 父亲 B, 母亲 C] gives B; the otherId
                // == null test keeps that first match even though the loop runs to the end.
                String otherId = null;// 他人：第一个不是本人的就诊人
                for (PatientInfo p : GlobalInfo.userInfo.getPatientList())
                    if (otherId == null && !"本人".equals(p.getRelationShip())) otherId = p.getId();
                // With no other patient, shows a prompt and opens nothing.
                if (otherId == null) {
                    Utils.ShowPromptDialog(this, 6, "提示", "您还没有其他就诊人，请先添加就诊人", "");
                    return;
                }
                Intent intent = new Intent(this, BindCardActivity.class);
                Bundle bundle = new Bundle();
                // The flag "other" and the chosen patient's ID reach BindCardActivity as extras.
                bundle.putString("flag", "other");
                bundle.putString("patientId", otherId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (v == tvOthersCard) {
                CacheActivityManager.finishSingleActivityByClass(OthersCardActivity.class);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OthersCardActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OthersCardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event (repeat count 0); the method returns false in every
        // case, so the event is never marked as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
            CacheActivityManager.finishSingleActivityByClass(OthersCardActivity.class);
        }
        return false;
    }


    MyCardAdapterNew adapter;
    List<CardInfo> list;
    //设置 listview的高度
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取 listview 的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount() 返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            LinearLayout paramsLayout = new LinearLayout(this);
            paramsLayout.addView(listItem);
            paramsLayout.measure(0, 0); // 计算子项 View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        //listView.getDividerHeight()获取子项间分隔符的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

}
