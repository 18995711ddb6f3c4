/*
 * Binds one doctor of a report detail to a list row, showing name, organisation and department;
 * the constructor caches the three text views and update passes each field through Utils.getFitStr
 * before setting it.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ReportDetailsInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class ReporDoctorHolder extends BaseViewHolder<ReportDetailsInfo.ReportDoctor> {

    private TextView tvName, tvHospital, tvOffice;

    public ReporDoctorHolder(View itemView) {
        super(itemView);

        tvName = (TextView) itemView.findViewById(R.id.item_reportDoctor_tv_name);
        tvHospital = (TextView) itemView.findViewById(R.id.item_reportDoctor_tv_hosptail);
        tvOffice = (TextView) itemView.findViewById(R.id.item_reportDoctor_tv_office);
    }

    /**
     * Position and count are not used; the entity's getters are called directly, so it must not be
     * null.
     */
    @Override
    public void update(ReportDetailsInfo.ReportDoctor entity, int positon, int count) {
        tvName.setText(Utils.getFitStr(entity.getDoctorName()));
        tvHospital.setText(Utils.getFitStr(entity.getOrgName()));
        tvOffice.setText(Utils.getFitStr(entity.getOfficeName()));
    }
}
