/*
 * Fills one row of the user's consultation order list from a MyConsultInfo: doctor head, name,
 * title and department, then a status block of state label, one or two timestamps and up to two
 * action buttons. The numeric status decides everything below the department line. Each listed
 * status sets the visibility of the second time row, the divider and both buttons, so a recycled
 * row does not keep another status's layout. Buttons open the payment, consultation detail,
 * evaluation or chat screens, passing order fields in a Bundle.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.os.Build;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.MyConsultDetailActivity;
import com.raltafen.dlsecondhospital.activity.MyEvaluateActivity;
import com.raltafen.dlsecondhospital.activity.MyEvaluateSuccessActivity;
import com.raltafen.dlsecondhospital.activity.OrderPayActivity;
import com.raltafen.dlsecondhospital.bean.MyConsultInfo;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * Description: My Consult Item Holder
 */
public class MyConsultHolder extends BaseViewHolder<MyConsultInfo> {

    private TextView tvState, tvDoctorName, tvPosition, tvOffice, tvTime1, tvTime2, tvTextBtn1, tvTextBtn2;
    private ImageView ivHead;
    /**
     * The two action buttons are percent layouts whose background, label colour, text and click
     * listener change with the status.
     */
    private PercentLinearLayout llBtn1, llBtn2, pcllBtns;
    private LinearLayout llTime2, llTime1;
    private View line;

    public MyConsultHolder(View itemView) {
        super(itemView);
        tvState = (TextView) get(R.id.tv_state_myconsult_item);
        ivHead = (ImageView) get(R.id.iv_head_myconsult_item);
        tvDoctorName = (TextView) get(R.id.tv_doctor_name_myconsult_item);
        tvPosition = (TextView) get(R.id.tv_position_myconsult_item);
        tvOffice = (TextView) get(R.id.tv_office_myconsult_item);
        llTime1 = (LinearLayout) get(R.id.ll_time1_myconsult_item);
        tvTime1 = (TextView) get(R.id.tv_time1_myconsult_item);
        llTime2 = (LinearLayout) get(R.id.ll_time2_myconsult_item);
        tvTime2 = (TextView) get(R.id.tv_time2_myconsult_item);
        llBtn1 = (PercentLinearLayout) get(R.id.ll_btn1_myconsult_item);
        tvTextBtn1 = (TextView) get(R.id.tv_btn1_myconsult_item);
        llBtn2 = (PercentLinearLayout) get(R.id.ll_btn2_myconsult_item);
        tvTextBtn2 = (TextView) get(R.id.tv_btn2_myconsult_item);
        pcllBtns = (PercentLinearLayout) get(R.id.pcll_btns_myconsult_item);
        line = get(R.id.line_myconsult_item);
    }

    /**
     * View.setBackground needs API 16, which is why the whole method carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void update(final MyConsultInfo entity, int positon, int count) {
        // A null entity leaves the row exactly as it was last bound.
        if (null == entity) {
            return;
        }
        tvDoctorName.setText(Utils.getFitStr(entity.getName()));
        // The image is requested even for a blank URL; the default head drawable goes to the round
        // options.
        ImageLoader.getInstance().displayImage(entity.getImageUrl(), ivHead, Utils.getImageLoadRoundOptions(R.drawable.dl_second_icon_doctorhead));
        tvPosition.setText(Utils.getFitStr(entity.getPosition()));
        // Same join as the expert list: office A and sub-office B give "A | B", either one alone
        // gives just that name.
        StringBuilder sb = new StringBuilder("");
        if (!Utils.strNullMeans(entity.getOfficeName())) {
            sb.append(entity.getOfficeName());
        }
        if (!Utils.strNullMeans(entity.getSubOfficeName())) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(entity.getSubOfficeName());
        }
        tvOffice.setText(sb);
        // -10 matches no case, so a missing or non-numeric status falls through to default.
        int status = -10;
        try {
            status = Integer.parseInt(entity.getStatus());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Closed statuses (-3, -2, -1) and 1 show only the order time and no buttons; 0 offers
        // payment; 2 and 9 show consultation detail plus either an evaluation button or the chat
        // room.
        switch (status) {
            // The three closed states differ only in label text; each uses the grey label and
            // hides the divider and both buttons.
            case -3:
                //已取消
                tvState.setText("已取消");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
                tvTime1.setText("订单下单时间：" + Utils.getShowTimeByType(entity.getCreate_date(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llBtn1.setVisibility(View.GONE);
                llBtn2.setVisibility(View.GONE);
                break;
            case -2:
                //已退款
                tvState.setText("已退款");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
                tvTime1.setText("订单下单时间：" + Utils.getShowTimeByType(entity.getCreate_date(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llBtn1.setVisibility(View.GONE);
                llBtn2.setVisibility(View.GONE);
                break;
            case -1:
                //已失效
                tvState.setText("已失效");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
                tvTime1.setText("订单下单时间：" + Utils.getShowTimeByType(entity.getCreate_date(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llBtn1.setVisibility(View.GONE);
                llBtn2.setVisibility(View.GONE);
                break;
            // Awaiting payment: only the first button is shown, as a solid button with white text,
            // together with the divider.
            case 0:
                //待付款
                tvState.setText("待付款");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_txt_red_light_2));
                tvTime1.setText("订单下单时间：" + Utils.getShowTimeByType(entity.getCreate_date(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                llBtn1.setVisibility(View.VISIBLE);
                llBtn1.setBackground(getContext().getResources().getDrawable(R.drawable.shape_main_theme_solid_bg));
                tvTextBtn1.setTextColor(getContext().getResources().getColor(R.color.color_white));
                tvTextBtn1.setText("去付款");
                // Listeners are replaced on every bind, so a recycled row always acts on the
                // entity captured by this call.
                llBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The payment page opens only when Utils.isNotFastDoubleClick() returns true.
                        if (Utils.isNotFastDoubleClick()) {
                            // Bundle lookups use exact key strings, so these names must match what
                            // the receiving activity reads.
                            Bundle b = new Bundle();
                            b.putString("consultOrderId", entity.getConsult_order_id());
                            b.putString("balance", entity.getBalance());
                            b.putString("orderNo", entity.getOrder_no());
                            b.putString("name", entity.getName());
                            b.putString("office", entity.getOfficeName());
                            b.putString("subOffice", entity.getSubOfficeName());
                            IntentUtils.goTo(getContext(), OrderPayActivity.class, b, 291);
                        }
                    }
                });
                llBtn2.setVisibility(View.GONE);
                break;
            case 1:
                //已付款
                tvState.setText("已付款");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_txt_yellow));
                tvTime1.setText("订单下单时间：" + Utils.getShowTimeByType(entity.getCreate_date(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                llBtn1.setVisibility(View.GONE);
                llBtn2.setVisibility(View.GONE);
                break;
            // Finished: the first time row shows the end time instead of the order time, and both
            // buttons appear.
            case 2:
                //已结束
                tvState.setText("已结束");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_main_theme));
                tvTime1.setText("咨询结束时间：" + Utils.getShowTimeByType(entity.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                llBtn1.setVisibility(View.VISIBLE);
                llBtn1.setBackground(getContext().getResources().getDrawable(R.drawable.shape_main_theme_stroke_bg));
                tvTextBtn1.setTextColor(getContext().getResources().getColor(R.color.color_main_theme));
                tvTextBtn1.setText("咨询详情");
                llBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNotFastDoubleClick()) {
                            Bundle b = new Bundle();
                            b.putString("consultOrderId", entity.getConsult_order_id());
                            // The state value, 1 here and 0 in the in-progress branch, is the only
                            // difference between the two detail Bundles.
                            b.putInt("state", 1);
                            b.putString("imGroupId", entity.getIm_group_id());
                            b.putString("doctorName", entity.getName());
                            // groupName carries the doctor's name, the same value as doctorName.
                            b.putString("groupName", entity.getName());
                            IntentUtils.goTo(getContext(), MyConsultDetailActivity.class, b);
                        }
                    }
                });
                llBtn2.setVisibility(View.VISIBLE);
                llBtn2.setBackground(getContext().getResources().getDrawable(R.drawable.shape_grey_stroke_bg));
                tvTextBtn2.setTextColor(getContext().getResources().getColor(R.color.color_txt_light_grey));
                // Captured as final so the click handler sees this bind's flag; only "1" picks the
                // my-evaluation label and success screen, while null or any other value picks the
                // go-evaluate label and screen.
                final String flag = entity.getEvaluateStatus();
                if ("1".equals(flag)) {
                    tvTextBtn2.setText("我的评价");
                } else {
                    tvTextBtn2.setText("去评价");
                }
                llBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNotFastDoubleClick()) {
                            Bundle b = new Bundle();
                            b.putString("id", entity.getConsult_order_id());
                            // The end time is formatted before it is sent, so the evaluation
                            // screens receive display text rather than the raw value.
                            b.putString("endTime", Utils.getShowTimeByType(entity.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                            if ("1".equals(flag)) {
                                IntentUtils.goTo(getContext(), MyEvaluateSuccessActivity.class, b);
                            } else {
                                IntentUtils.goTo(getContext(), MyEvaluateActivity.class, b);
                            }
                        }
                    }
                });
                break;
            // In progress shows both start and end times; it is the only branch that makes the
            // second time row visible.
            case 9:
                //咨询进行中
                tvState.setText("进行中");
                tvState.setTextColor(getContext().getResources().getColor(R.color.color_main_theme));
                tvTime1.setText("咨询开始时间：" + Utils.getShowTimeByType(entity.getBegin_time(), "yyyy-MM-dd HH:mm:ss"));
                llTime2.setVisibility(View.VISIBLE);
                tvTime2.setText("咨询结束时间：" + Utils.getShowTimeByType(entity.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
                line.setVisibility(View.VISIBLE);
                llBtn1.setVisibility(View.VISIBLE);
                llBtn1.setBackground(getContext().getResources().getDrawable(R.drawable.shape_main_theme_stroke_bg));
                tvTextBtn1.setTextColor(getContext().getResources().getColor(R.color.color_main_theme));
                tvTextBtn1.setText("咨询详情");
                llBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNotFastDoubleClick()) {
                            Bundle b = new Bundle();
                            b.putString("consultOrderId", entity.getConsult_order_id());
                            b.putInt("state", 0);
                            b.putString("imGroupId", entity.getIm_group_id());
                            b.putString("doctorName", entity.getName());
                            b.putString("groupName", entity.getName());
                            IntentUtils.goTo(getContext(), MyConsultDetailActivity.class, b);
                        }
                    }
                });
                llBtn2.setVisibility(View.VISIBLE);
                // The chat button uses the solid style with white text, unlike the grey outlined
                // evaluation button of status 2.
                llBtn2.setBackground(getContext().getResources().getDrawable(R.drawable.shape_main_theme_solid_bg));
                tvTextBtn2.setTextColor(getContext().getResources().getColor(R.color.color_white));
                tvTextBtn2.setText("进入咨询室");
                // Unlike the other buttons, this one has no isNotFastDoubleClick check.
                llBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调取聊天界面
                        ECContacts ecDoc = new ECContacts();
                        // The chat is keyed by the IM group id, stored as both group id and IM
                        // group id, and titled "咨询" + doctor name + "医生".
                        ecDoc.setGroupId(entity.getIm_group_id());
                        ecDoc.setImGroupId(entity.getIm_group_id());
                        ecDoc.setGroupName("咨询" + entity.getName() + "医生");
                        ECGroup group = new ECGroup();
                        group.setGroupId(entity.getIm_group_id());
                        group.setName("咨询" + entity.getName() + "医生");
                        // checkGroup receives the IM group id before the chat is started with the
                        // contact built above.
                        GroupSqlManager.checkGroup(entity.getIm_group_id());
                        CCPAppManager.startChattingAction(getContext(), ecDoc, false);
                    }
                });
                break;
            // Any status not listed, including the -10 left by a failed parse, changes none of the
            // label, times or buttons, so they keep whatever an earlier bind set.
            default:
                break;
        }
    }
}
