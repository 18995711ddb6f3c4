/*
 * Shows one consultation's details, fetched by the meeting id passed in the intent. initView binds
 * the views, sets up an adapter for the invited-expert groups, and calls loadData. Its callback
 * fills in the title, times, patient, doctor, initiating institution and doctor, and expert
 * counts. It also stores the result in info, which onClick uses to open the description screen or
 * the report screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.InviteConsultationDetailHolder;
import com.raltafen.dlsecondhospital.async.consult.ConsultationDetailAsync;
import com.raltafen.dlsecondhospital.bean.ConsultationDetailInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.MyListView;

import java.util.List;

/**
 * 会诊详情
 */

public class ConsultationDetailActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout llBack;
    private ScrollView mScrollView;
    private TextView tvSubject;
    private TextView tvApplyTime;
    private TextView tvConsultTime;
    private TextView tvPatientName;
    private TextView tvDoctorName;
    private LinearLayout llIntro;
    private LinearLayout llReport;
    /**
     * Renders each invited group with InviteConsultationDetailHolder, using the item layout given
     * in initView.
     */
    private HolderBaseAdapter<ConsultationDetailInfo.Invited> adapter;
    private TextView tvExportTotal;
    private TextView tvOriginateOrg;
    private TextView tvOriginateCount;
    private TextView tvOriginateDoctor;
    private MyListView inviteListView;

    private String userId = "";
    private String userSessionId = "";
    /**
     * This stays null when the intent has no "meetingId" extra. It is then sent as-is to
     * ConsultationDetailAsync.
     */
    private String meetingId;
    /**
     * Holds the latest loaded detail. Until it loads, taps on the description and report rows do
     * nothing.
     */
    private ConsultationDetailInfo info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_consultation_detail;
    }

    @Override
    protected void initView() {
        userId = Utils.readLocalInfo(this,"setting","consult_userId");
        userSessionId = Utils.readLocalInfo(this,"setting","consult_userSessionId");
        if(getIntent().hasExtra("meetingId")) {
            meetingId = getIntent().getStringExtra("meetingId");
        }
        llBack = (LinearLayout) get(R.id.ll_back_consultation_detail);
        llBack.setOnClickListener(this);
        mScrollView = (ScrollView) get(R.id.sv_consultation_detail);
        tvSubject = (TextView) get(R.id.tv_subject_consultation_detail);
        tvApplyTime = (TextView) get(R.id.tv_application_time_consultation_detail);
        tvConsultTime = (TextView) get(R.id.tv_consultation_time_consultation_detail);
        tvPatientName = (TextView) get(R.id.tv_patient_name_consultation_detail);
        tvDoctorName = (TextView) get(R.id.tv_doctor_name_consultation_detail);
        llIntro = (LinearLayout) get(R.id.ll_intro_consultation_detail);
        llIntro.setOnClickListener(this);
        llReport = (LinearLayout) get(R.id.ll_report_consultation_detail);
        llReport.setOnClickListener(this);
        tvExportTotal = (TextView) get(R.id.tv_originate_total_consultation_detail);
        tvOriginateOrg = (TextView) get(R.id.tv_originate_consultation_detail);
        tvOriginateCount = (TextView) get(R.id.tv_originate_count_consultation_detail);
        tvOriginateDoctor = (TextView) get(R.id.tv_originate_doctor_consultation_detail);
        inviteListView = (MyListView) get(R.id.mlv_invite_consultation_detail);
        adapter = new HolderBaseAdapter<>(this,InviteConsultationDetailHolder.class,R.layout.layout_invite_consultation_detail_item);
        inviteListView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // The callback fills every view. If the result is null, the views keep whatever the layout
        // shows.
        new ConsultationDetailAsync(true, userId, userSessionId, meetingId, this, new NetUpdateUi() {
            @Override
            public void updateUI(Object ob, boolean isNetError) {
                info = (ConsultationDetailInfo) ob;
                if(info != null){
                    tvSubject.setText(Utils.getFitStr(info.getTitle()));
                    // Each label is set with setText before append. This resets the text, so a
                    // second load replaces the content instead of adding to it.
                    tvApplyTime.setText("申请时间：");
                    tvApplyTime.append(Utils.getShowTimeByType(info.getCreateDate(),"MM月dd日 HH:mm",false));
                    tvConsultTime.setText("会诊时间：");
                    tvConsultTime.append(Utils.getShowTimeByType(info.getBeginDate(),"MM月dd日 HH:mm",false));
                    // The "~" separator appears only when Utils.strNullMeans is false for both
                    // dates. The begin part shows month, day and time, while the end part shows
                    // only hour and minute.
                    if(!Utils.strNullMeans(info.getBeginDate()) && !Utils.strNullMeans(info.getEndDate())) {
                        tvConsultTime.append("~");
                    }
                    tvConsultTime.append(Utils.getShowTimeByType(info.getEndDate(),"HH:mm",false));
                    tvPatientName.setText("患者姓名：");
                    tvPatientName.append(Utils.getFitStr(info.getPatientName()));
                    tvDoctorName.setText("主治医生：");
                    tvDoctorName.append(Utils.getFitStr(info.getDoctorName()));
                    int expertNum = 0;//发起专家数
                    int invitedNum = 0;//受邀专家数
                    // Both count lines are written only when an expert block exists.
                    if(info.getExpert() != null) {
                        if(info.getExpert().getLaunch() != null) {
                            // A present initiator counts as exactly one expert.
                            expertNum = 1;
                            tvOriginateOrg.setText("发起机构：");
                            tvOriginateOrg.append(Utils.getFitStr(info.getExpert().getLaunch().getOrgName()));
                            // With an office name, the line reads office, then "：", then the
                            // doctor. Otherwise the text is cleared first so the append shows only
                            // the doctor name.
                            if(!Utils.strNullMeans(info.getExpert().getLaunch().getOfficeName())) {
                                tvOriginateDoctor.setText(info.getExpert().getLaunch().getOfficeName());
                                tvOriginateDoctor.append("：");
                            } else {
                                tvOriginateDoctor.setText("");
                            }
                            tvOriginateDoctor.append(Utils.getFitStr(info.getExpert().getLaunch().getDoctorName()));
                        }
                        if(info.getExpert().getInvitedList() != null) {
                            // Each invited group's doctor entries are walked, and the sizes of
                            // their name collections are added up. For example, one group with
                            // entries of 2 and 1 names plus an initiator gives invitedNum 3, so
                            // the total reads "专家会诊 （4人）" and the initiator count reads "1人".
                            for (int i = 0; i < info.getExpert().getInvitedList().size(); i++) {
                                List<ConsultationDetailInfo.Doctor> list = info.getExpert().getInvitedList().get(i).getList();
                                if(list != null) {
                                    for (int j = 0; j < list.size(); j++){
                                        if(list.get(j).getDoctorName() != null) {
                                            invitedNum = invitedNum + list.get(j).getDoctorName().size();
                                        }
                                    }
                                }
                            }
                            // The adapter is given the invited groups themselves, not the counted
                            // names.
                            adapter.setList(info.getExpert().getInvitedList());
                        }
                        tvExportTotal.setText("专家会诊 （" + (expertNum + invitedNum) + "人）");
                        tvOriginateCount.setText(expertNum + "人");
                    }
                    //是否有报告
                    if("1".equals(info.getHasReport())){
                        llReport.setVisibility(View.VISIBLE);
                    } else {
                        llReport.setVisibility(View.GONE);
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when Utils.isNotFastDoubleClick() returns true.
        if (!Utils.isNotFastDoubleClick()) {return;}
        switch (v.getId()) {
            case R.id.ll_back_consultation_detail:
                exitActvity();
                break;
            //会诊目的
            case R.id.ll_intro_consultation_detail:
                if(info != null) {
                    Bundle bundle = new Bundle();
                    // Passes four text fields under the keys the description screen reads. Note
                    // that "result" carries getDestination.
                    bundle.putString("des", info.getIllnessDesc());
                    bundle.putString("result", info.getDestination());
                    bundle.putString("opinion", info.getOpinion());
                    bundle.putString("remark", info.getRemark());
                    IntentUtils.goTo(this, ConsultDesActivity.class, bundle);
                }
                break;
            //会诊报告
            case R.id.ll_report_consultation_detail:
                if(info != null) {
                    Bundle bundle = new Bundle();
                    // The report screen is opened with the meeting id under "id", not with data
                    // from info.
                    bundle.putString("id", meetingId);
                    IntentUtils.goTo(this, ReportDetailsActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
