/*
 * Renders one invited organisation in a consultation detail: a labelled organisation name, an
 * invitee count with a 人 suffix, and the invited doctors as a multi-line text built by getContent.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ConsultationDetailInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class InviteConsultationDetailHolder extends BaseViewHolder<ConsultationDetailInfo.Invited> {

    private TextView tvInviteOrg, tvInviteCount, tvInviteDoctor;

    public InviteConsultationDetailHolder(View itemView) {
        super(itemView);
        tvInviteOrg = (TextView) get(R.id.tv_invite_org_consultation_detail_item);
        tvInviteCount = (TextView) get(R.id.tv_invite_count_consultation_detail_item);
        tvInviteDoctor = (TextView) get(R.id.tv_invite_doctor_consultation_detail);
    }

    @Override
    public void update(ConsultationDetailInfo.Invited entity, int positon, int count) {
        tvInviteOrg.setText("受邀机构：");
        tvInviteOrg.append(Utils.getFitStr(entity.getOrgName()));
        // A blank total leaves the count empty instead of showing a bare suffix; a total of "3"
        // shows "3人".
        tvInviteCount.setText(Utils.strNullMeans(entity.getTotal()) ? "" : entity.getTotal()+"人");
        tvInviteDoctor.setText(getContent(entity.getList()));
    }

    /**
     * Each doctor yields "office：name", or just the name when the office is blank, one per line; a
     * null or empty list returns an empty string.
     */
    public String getContent(List<ConsultationDetailInfo.Doctor> list) {
        StringBuilder sb = new StringBuilder("");
        if (null != list && list.size() > 0) {
            for (int i = 0;i < list.size();i++){
                if (!Utils.strNullMeans(list.get(i).getOfficeName())) {
                    sb.append(list.get(i).getOfficeName()).append("：");
                    sb.append(list.get(i).displayName());
                    sb.append("\n");
                } else {
                    sb.append(list.get(i).displayName());
                    sb.append("\n");
                }
            }
            // Drops the trailing newline so the text ends on the last doctor, e.g. doctors X in
            // office A and Y with no office give "A：X\nY".
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        return sb.toString();
    }
}
