/*
 * Binds a ConsultationInfo to a timeline-style row with an expandable details block and a status
 * tag. The expand button flips the entity's show flag and calls UpdateUi so the caller can redraw
 * the list. The status string picks the tag text and background. Only status "1" shows a join
 * button, which opens the consultation chat for the entity's IM group. The holder needs two extra
 * adapter arguments, an UpdateUi and the patient name.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ConsultationInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.RoteTextView;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.im.ECGroup;

public class ConsultationHolder extends BaseViewHolder<ConsultationInfo> {

    private TextView tvDate;
    private TextView tvDateTime;
    private TextView tvTitle;
    private TextView tvDoctor;
    private TextView tvHospital;
    private TextView tvTime;
    private TextView tvNum;

    private TextView tvJoin;

    private ImageView ivTime;
    private ImageView ivShow;

    private RoteTextView rtvTip;

    private View vInfo;
    private View vLineTop;

    private UpdateUi uu;
    private String selectPatientName="";

    /**
     * objects[0] must be an UpdateUi (it may be null) and objects[1] a String. Fewer than two
     * extras throws ArrayIndexOutOfBoundsException, and HolderBaseAdapter finds this constructor
     * only when extras were given.
     */
    public ConsultationHolder(View layout, Object... objects) {
        super(layout);

        tvDate = (TextView) layout.findViewById(R.id.item_consultation_tv_date);
        tvDateTime = (TextView) layout.findViewById(R.id.item_consultation_tv_dateTime);
        tvTitle = (TextView) layout.findViewById(R.id.item_consultation_tv_name);
        tvDoctor = (TextView) layout.findViewById(R.id.item_consultation_tv_doctor);
        tvHospital = (TextView) layout.findViewById(R.id.item_consultation_tv_hospital);
        tvTime = (TextView) layout.findViewById(R.id.item_consultation_tv_time);
        tvNum = (TextView) layout.findViewById(R.id.item_consultation_tv_num);
        tvJoin = (TextView) layout.findViewById(R.id.item_consultation_tv_join);

        ivTime = (ImageView) layout.findViewById(R.id.item_consultation_iv_time);
        ivShow = (ImageView) layout.findViewById(R.id.item_consultation_iv_show);


        rtvTip = (RoteTextView) layout.findViewById(R.id.item_consultation_rtv_tip);

        vInfo = layout.findViewById(R.id.item_consultation_ll_info);

        vLineTop = layout.findViewById(R.id.item_consultation_v_top);

        this.uu = (UpdateUi) objects[0];
        selectPatientName = (String) objects[1];
    }



    @Override
    public void update(final ConsultationInfo entity, int positon, int count) {
        // The listener is replaced on every bind so that it captures the row's current entity
        // rather than one from a recycled view.
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNotFastDoubleClick()){
                    // The flag is stored on the entity rather than the view, so the expanded state
                    // survives row recycling.
                    entity.setShow(!entity.isShow());
                    if(uu!=null){
                        uu.updateUI("");
                    }
                }
            }
        });
        ivShow.setSelected(entity.isShow());

        if(entity.isShow()){
            vInfo.setVisibility(View.VISIBLE);
        }else{
            vInfo.setVisibility(View.GONE);
        }

        // The first row hides its top connector line but keeps its space (INVISIBLE), so row
        // heights stay equal.
        if(positon==0){
            vLineTop.setVisibility(View.INVISIBLE);
        }else{
            vLineTop.setVisibility(View.VISIBLE);
        }


        tvTitle.setText(Utils.getFitStr(entity.getTitle()));

        tvDate.setText(Utils.getShowTimeByType(entity.getCreateTime(),"MM月dd日",false));
        tvDateTime.setText(Utils.getShowTimeByType(entity.getCreateTime(),"HH:mm",false));

        tvDoctor.setText("主治医生：");
        tvDoctor.append(Utils.getFitStr(entity.getDoctorName()));
        tvHospital.setText("会诊机构：");
        tvHospital.append(Utils.getFitStr(entity.getOrgName()));

        tvTime.setText("会诊时间：");

        // The end time is appended only when a begin time exists, for example giving "会诊时间：09月20日
        // 10:30-11:30"; with no begin date only the prefix is shown.
        if(!Utils.strNullMeans(entity.getBeginDate())){
            tvTime.append(Utils.getShowTimeByType(entity.getBeginDate(),"MM月dd日 HH:mm",false));

            if(!Utils.strNullMeans(entity.getEndDate())){
                tvTime.append("-");
                tvTime.append(Utils.getShowTimeByType(entity.getEndDate(),"HH:mm",false));
            }
        }

        tvNum.setText("会诊号：");
        tvNum.append(Utils.getFitStr(entity.getMeetingId()));

        // The join button is reset before the status check so that a recycled row from an
        // in-progress consultation does not keep it.
        tvJoin.setVisibility(View.GONE);
        tvJoin.setOnClickListener(null);

        if("1".equals(entity.getStatus())){
            rtvTip.setText("进行中");
            rtvTip.setBackgroundResource(R.drawable.icon_triangle1);

            tvJoin.setVisibility(View.VISIBLE);
            tvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNotFastDoubleClick()){
                        ECContacts contacts = new ECContacts();
                        // Both the group id and the IM group id of the contact are the entity's IM
                        // group id, and its display name is the patient name passed to the
                        // constructor.
                        contacts.setGroupId(entity.getImGroupId());
                        contacts.setImGroupId(entity.getImGroupId());
                        contacts.setName(selectPatientName);

                        ECGroup mGroup = new ECGroup();
                        mGroup.setGroupId(entity.getImGroupId());

                        GroupSqlManager.checkGroup(entity.getImGroupId());

                        // The chat is started with the meeting id so the chat screen is tied to
                        // this consultation.
                        CCPAppManager.startConsultChattingAction(getContext(), contacts,entity.getMeetingId(), false,true);
                    }
                }
            });
        }else if("0".equals(entity.getStatus())){
            rtvTip.setText("待会诊");
            rtvTip.setBackgroundResource(R.drawable.icon_triangle2);
        }else if("-1".equals(entity.getStatus())){
            rtvTip.setText("已结束");
            rtvTip.setBackgroundResource(R.drawable.icon_triangle4);
        }else{
            rtvTip.setText("审核中");
            rtvTip.setBackgroundResource(R.drawable.icon_triangle3);
        }
    }
}
