/*
 * Fills the four text views of one report row from a ReportBean. They show the title, the starting
 * doctor and the organisation behind fixed Chinese labels, and the start time formatted by
 * Utils.getShowTimeByType.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ReportBean;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * Binds one consultation report row: title, the doctor and organisation that started the
 * consultation, and when it began.
 */
public class ReportHolder extends BaseViewHolder<ReportBean> {

    private TextView tvTitle, tvDoctor, tvHospital, tvTime;

    public ReportHolder(View layout) {
        super(layout);

        // The views are looked up once here, so update only sets text on each bind.
        tvTitle = (TextView) layout.findViewById(R.id.item_report_tv_title);
        tvDoctor = (TextView) layout.findViewById(R.id.item_report_tv_doctor);
        tvHospital = (TextView) layout.findViewById(R.id.item_report_tv_hospital);
        tvTime = (TextView) layout.findViewById(R.id.item_report_tv_time);
    }

    @Override
    public void update(ReportBean entity, int positon, int count) {
        tvTitle.setText(Utils.getFitStr(entity.getTitle()));
        tvDoctor.setText("发起医生：" + Utils.getFitStr(entity.getDoctorName()));
        tvHospital.setText("发起机构：" + Utils.getFitStr(entity.getOrgName()));
        tvTime.setText("会诊时间：" + Utils.getShowTimeByType(entity.getBeginDate(), "yyyy年MM月dd日 HH:mm"));
    }
}
