/*
 * Shows one page of the hospital visitor guide, picked by an integer "position" in the launching
 * intent's extras. onCreate registers the activity with CacheActivityManager and reads the
 * position, then calls initView. initView looks up every view, and a switch fills the toolbar
 * title and up to three icon/title/content sections, hides the unused sections and calls showLine
 * to choose which dividers show. The return row, the right-hand button and the hardware back key
 * all close screens through CacheActivityManager. onResume and onPause report the page to Umeng
 * analytics in matching start/end pairs.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 就医指南详情界面
 */
public class GuideDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Return row in the toolbar; a click on it closes only this screen.
     */
    private LinearLayout llReturn;
    //标题
    private TextView tvTitle;
    /**
     * Right-hand toolbar button; a click on it closes this screen and then GuideActivity.
     */
    private TextView tvRight;
    /**
     * Container of section 1; each of the three containers is set VISIBLE or GONE per position, so
     * an unused section takes no space.
     */
    private PercentLinearLayout pcllItem1;
    //标题1
    private TextView tvTitle1;
    //内容1
    private TextView tvContent1;
    /**
     * Icon beside a section title; its drawable is chosen per position in the switch.
     */
    private ImageView mImageView_title1;
    private PercentLinearLayout pcllItem2;
    //标题2
    private TextView tvTitle2;
    //内容2
    private TextView tvContent2;
    private ImageView mImageView_title2;
    private PercentLinearLayout pcllItem3;
    //标题3
    private TextView tvTitle3;
    //内容3
    private TextView tvContent3;
    private ImageView mImageView_title3;
    /**
     * Image dividers toggled by showLine; SHOWONE keeps only mImageView_line1, and MOVEALL hides
     * both.
     */
    private ImageView mImageView_line1;
    private ImageView mImageView_line2;
    private View mView_line1;
    private View mView_line2;
    private View mView_line3;
    private View mView_line4;

    //标识当前显示页面
    private int position = 4;
    //分割线的显示方式
    private final static int SHOWONE = 1;
    /**
     * Values passed to showLine: SHOWONE (1) for pages with two sections, MOVEALL (3) for pages
     * with one section.
     */
    private final static int MOVEALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because findViewById there searches this
        // content view; before it, every lookup would return null.
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.dl_second_guide_detail);
        //将activiy添加到栈中
        if (!CacheActivityManager.activityList.contains(this)) {
            // The contains check keeps this instance from appearing twice in the shared activity
            // list.
            CacheActivityManager.addActivity(this);
        }
        //获取跳转是传过来的标识
        Bundle bundle = getIntent().getExtras();
        // Without extras, position keeps its default of 4, so the health-card page shows. With
        // extras but no "position" key, Bundle.getInt returns 0, which matches no case, so the
        // title and sections keep the layout's own values.
        if (bundle != null) {
            // Values 1 to 9 each select one page in initView's switch.
            position = bundle.getInt("position");
        }
        //初始化组件
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        //返回
        llReturn = (LinearLayout) findViewById(R.id.ll_return_guide_detail);
        // Clicks go to onClick, which tells the views apart by comparing references with these
        // fields.
        llReturn.setOnClickListener(this);
        //标题
        tvTitle = (TextView) findViewById(R.id.title_name_guide_detail);
        //右侧按钮
        tvRight = (TextView) findViewById(R.id.tv_right_guide_detail);
        // Shares the same listener as the return row; onClick decides which screens to close.
        tvRight.setOnClickListener(this);
        //百分比布局  item1
        pcllItem1 = (PercentLinearLayout) findViewById(R.id.pcll_item1_guide_detail);
        //标题1
        tvTitle1 = (TextView) findViewById(R.id.tv_title_item1_guide_detail);
        //内容1
        tvContent1 = (TextView) findViewById(R.id.tv_content_item1_guide_detail);
        mImageView_title1 = (ImageView) findViewById(R.id.guideDetail_iv_title_item1);

        //百分比布局 item2
        pcllItem2 = (PercentLinearLayout) findViewById(R.id.pcll_item2_guide_detail);
        //标题2
        tvTitle2 = (TextView) findViewById(R.id.tv_title_item2_guide_detail);
        //内容2
        tvContent2 = (TextView) findViewById(R.id.tv_content_item2_guide_detail);
        mImageView_title2 = (ImageView) findViewById(R.id.guideDetail_iv_title_item2);

        //百分比布局 item3
        pcllItem3 = (PercentLinearLayout) findViewById(R.id.pcll_item3_guide_detail);
        //标题3
        tvTitle3 = (TextView) findViewById(R.id.tv_title_item3_guide_detail);
        //内容3
        tvContent3 = (TextView) findViewById(R.id.tv_content_item3_guide_detail);
        mImageView_title3 = (ImageView) findViewById(R.id.guideDetail_iv_title_item3);

        mImageView_line1 = (ImageView) findViewById(R.id.guideDetail_iv_line1);
        mImageView_line2 = (ImageView) findViewById(R.id.guideDetail_iv_line2);
        mView_line1 = findViewById(R.id.guideDetail_view_line1);
        mView_line2 = findViewById(R.id.guideDetail_view_line2);
        mView_line3 = findViewById(R.id.guideDetail_view_line3);
        mView_line4 = findViewById(R.id.guideDetail_view_line4);
        //根据传过来的标识的不同,显示不同的界面
        switch (position) {
            // Each case sets the toolbar title, shows the sections it fills and hides the rest
            // with GONE. Most cases also clear the title and content of hidden sections. For
            // example, position 3 shows only section 1 with a location line and calls showLine(3),
            // so every divider disappears.
            case 1:
                //挂号收费
                tvTitle.setText("挂号收费");
                // Case 1 shows all three sections and does not call showLine, so the dividers keep
                // the visibility set in the layout.
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.VISIBLE);
                pcllItem3.setVisibility(View.VISIBLE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_service);
                tvTitle1.setText("服务介绍");
                tvContent1.setText("　　我院门诊实施挂号-收费通柜服务窗口,也就是A座门诊一楼患者服务中心兼有挂号功能.但初次来我院就诊(包括医保和自费患者)只能先预检后在1楼人工挂号或通过自助服务(有二代身份证)完成挂号.");

                mImageView_title2.setImageResource(R.drawable.dl_second_icon_address);
                tvTitle2.setText("位置");
                tvContent2.setText("　　A座门诊一楼患者服务中心");
                mImageView_title2.setImageResource(R.drawable.dl_second_icon_map);

                mImageView_title3.setImageResource(R.drawable.dl_second_icon_managementregulations);
                tvTitle3.setText("管理条例");
                tvContent3.setText("　　1.患者可以通过12345670、12345671-1234、我院网站和现场进行预约挂号。\n" +
                        "　　2.专家出诊时间以当天医院门诊部通知为准。如遇暂时停诊，我院将在第一时间以电话的形式通知，若来不及通知，将由医院安排相同资质专家接诊，由此给您带来的不便敬请谅解。患者也可在来医院就诊前拨打相应科室电话确认专家是否出诊（总机12345671转各科室）。\n" +
                        "　　3.您只能预约第二天开始7天内的专家门诊号或14天内的普通门诊号。预约截止时间：就诊前一天15:00。\n" +
                        "　　4.预约挂号一律采用实名制，请在预约时如实告知或填写就诊人员的姓名、性别、电话号码、身份证和/或医保卡等有效证件号码，便于医院核对身份，如就诊时间发生变动时，能够及时通知预约者。\n" +
                        "　　5.预约成功后，请病人保持电话线路的通畅，以便随时联系。\n" +
                        "　　6.如果预约成功，预约上午就诊者请在就诊当天上午10:00之前，预约下午就诊者请在就诊当天15:00之前到医院门诊一楼患者服务中心，凭预约登记时身份证领取预约挂号票，然后凭预约挂号票到门诊二楼至七楼收款挂号处挂号后到相应科室候诊区等候就诊。\n" +
                        "　　7.患者就诊次序及时间根据当天正式挂号时的时间和顺序为准。\n" +
                        "　　8.已预约成功的患者，无法按照预约时间来就诊时，电话预约的患者，请务必打12345670电话取消该次预约；网上预约的患者，请务必在网上取消该次预约；现场预约的患者，请拨打12345670取消预约。截止时间：就诊前一天的15：00以前取消预约。\n" +
                        "　　9.如患者超过预约时间仍未来就诊，也未提前取消本次预约，视为“患者爽约”一次，爽约三次者，计算机将自动取消该患者一年内在我院预约挂号资格。");
                break;
            case 2:
                //自助挂号机
                tvTitle.setText("自助挂号机");
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.VISIBLE);
                pcllItem3.setVisibility(View.GONE);

                mImageView_title1.setImageResource(R.drawable.dl_second_icon_service);
                showLine(1);
                tvTitle1.setText("自助挂号机的作用");
                tvContent1.setText("　　自助挂号机是用于医院的自助服务设备，主要是针对我国目前大型医院排队挂号队伍长，等待时间久，同时造成医院拥挤堵塞的现状而设计，通过结合触摸屏等硬件技术并与医院现有信息系统（HIS）实现对接可以满足患者对于医院的自助挂号、自助预约、自助充值、收费项目信息查询等需求，还能帮助医院优化业务流程，提升医院日常营运效率和服务质量，有效缓解排队问题、改善患者体验");

                mImageView_title2.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle2.setText("自助挂号机的分布");
                tvContent2.setText("　　A座门诊楼1F/2F/4F/5F");
                // Section 3 is GONE, but its texts are still emptied so no leftover layout text
                // remains in the hidden views.
                tvTitle3.setText("");
                tvContent3.setText("");
                break;
            case 3:
                //患者服务中心
                tvTitle.setText("患者服务中心");
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.GONE);
                pcllItem3.setVisibility(View.GONE);

                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                // Only one section shows, so showLine(3) hides all six dividers.
                showLine(3);
                tvTitle1.setText("位置");
                tvContent1.setText("　　A座门诊楼1F");
                tvTitle2.setText("");
                tvContent2.setText("");
                tvTitle3.setText("");
                tvContent3.setText("");
                break;
            case 4:
                //健康卡发卡中心
                tvTitle.setText("健康卡发卡中心");
                // Two sections show, as in case 2. showLine runs after the texts are set; the
                // order does not matter because showLine touches only divider views.
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.VISIBLE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("健康卡发放中心");
                tvContent1.setText("　　A座门诊楼2F");
                mImageView_title2.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle2.setText("健康卡自助发卡机");
                tvContent2.setText("　　A座门诊楼2F/4F");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(1);
                break;
            case 5:
                //电梯
                tvTitle.setText("电梯");
                // Same two-section arrangement: sections 1 and 2 visible, section 3 hidden and
                // cleared, and showLine(1) at the end.
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.VISIBLE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("门诊电梯位置");
                tvContent1.setText("　　我院门诊共设有19部垂直电梯和1部自动扶梯供患者或陪同者使用,具体位置如下:\n" +
                        "电梯：A座门诊楼大堂4部、左侧一部/B座大堂3部/ C座大堂11部." +
                        "扶梯:A座门诊楼大堂");

                mImageView_title2.setImageResource(R.drawable.dl_second_icon_remind2);
                tvTitle2.setText("温馨提示");
                tvContent2.setText("\u3000\u30001.门诊各部电梯信息牌上均有到达楼层运行时间提示，请排队乘梯前予以关注。\n" +
                        "\u3000\u30002.选择走楼梯的患者，应自我或有家属判断病情是否许可，避免发生意外各层楼梯都装有感应灯，拍手即亮。行走楼梯时注意握紧扶手。\n" +
                        "\u3000\u30003.乘坐电梯时应听从工作人员安排，避免强闯和扒门引起意外发生。\n" +
                        "\u3000\u30004.患者病情突然变重需乘梯转运时，可以请求最近区域护士台或其他工作人员帮忙呼叫电梯。\n" +
                        "\u3000\u30005.遇紧急突发事件电梯改变运行模式时，请予以配合，听从工作人员安排。");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(1);
                break;
            case 6:
                //ATM机
                tvTitle.setText("ATM机");
                // Section 1 holds three locations joined by newlines; section 2 holds one.
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.VISIBLE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("中国银行ATM机");
                tvContent1.setText("　　A座门诊楼2F\n" +
                        "　　B座大堂左侧\n" +
                        "　　C座大堂右侧");
                mImageView_title2.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle2.setText("光大银行ATM机");
                tvContent2.setText("　　A座门诊楼2F");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(1);
                break;
            case 7:
                //药房
                tvTitle.setText("药房");
                // Cases 7, 8 and 9 all use the one-section arrangement: only item 1 visible,
                // sections 2 and 3 cleared, and showLine(3).
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.GONE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("大连临海药房");
                tvContent1.setText("　　A座门诊楼3F");
                tvTitle2.setText("");
                tvContent2.setText("");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(3);
                break;
            case 8:
                //售卖机
                tvTitle.setText("售卖机");
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.GONE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("饮料售卖机");
                tvContent1.setText("　　A座门诊楼3F/4F");
                tvTitle2.setText("");
                tvContent2.setText("");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(3);
                break;
            case 9:
                //咖啡店
                tvTitle.setText("咖啡店");
                pcllItem1.setVisibility(View.VISIBLE);
                pcllItem2.setVisibility(View.GONE);
                pcllItem3.setVisibility(View.GONE);
                mImageView_title1.setImageResource(R.drawable.dl_second_icon_map);
                tvTitle1.setText("上岛咖啡");
                tvContent1.setText("　　C座大堂左侧");
                tvTitle2.setText("");
                tvContent2.setText("");
                tvTitle3.setText("");
                tvContent3.setText("");
                showLine(3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is acted on only when Utils.isNotFastDoubleClick() returns true; any other click
        // is ignored.
        if (Utils.isNotFastDoubleClick()) {
            // Both branches compare references with fields assigned in initView; a click from any
            // other view passes the double-click check but does nothing.
            if (v == llReturn) {//返回
                // The screen is closed through CacheActivityManager's lookup by class rather than
                // by calling finish on this instance.
                CacheActivityManager.finishSingleActivityByClass(GuideDetailActivity.class);
            } else if (v == tvRight) {
                // This screen is closed first and GuideActivity second, so both guide screens
                // leave through the shared manager.
                CacheActivityManager.finishSingleActivityByClass(GuideDetailActivity.class);
                CacheActivityManager.finishSingleActivityByClass(GuideActivity.class);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that Umeng pairs the
        // start and end of this page's visit.
        MobclickAgent.onPageStart("GuideDetailActivity");
        // Paired with MobclickAgent.onPause in onPause so each visible period is counted once.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, using the same name string.
        MobclickAgent.onPageEnd("GuideDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 捕获返回键  点击返回回到上一界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check acts only on the first back press; auto-repeats from holding the
        // key, and all other keys, pass through without action here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Closes this screen through the shared manager, the same as a click on the return
            // row.
            CacheActivityManager.finishSingleActivityByClass(GuideDetailActivity.class);
        }
        // super.onKeyDown is not called, and the method returns false for every key.
        return false;
    }

    /**
     * 根据不同的标识显示分割线
     *
     * @param showState 1只显示第一条分割线,3隐藏全部分割线,其他显示两条分割线
     */
    private void showLine(int showState) {
        if (showState == SHOWONE) {
            mImageView_line1.setVisibility(View.VISIBLE);
            mImageView_line2.setVisibility(View.GONE);
            mView_line3.setVisibility(View.GONE);
            mView_line4.setVisibility(View.GONE);
        } else if (showState == MOVEALL) {
            // Case MOVEALL hides all six divider views, both the images and the plain views.
            mImageView_line2.setVisibility(View.GONE);
            mImageView_line1.setVisibility(View.GONE);
            mView_line1.setVisibility(View.GONE);
            mView_line2.setVisibility(View.GONE);
            mView_line3.setVisibility(View.GONE);
            mView_line4.setVisibility(View.GONE);
        } else {
            // Any other value shows both image dividers and leaves all four plain-view dividers
            // unchanged.
            mImageView_line2.setVisibility(View.VISIBLE);
            mImageView_line1.setVisibility(View.VISIBLE);
        }
    }
}
