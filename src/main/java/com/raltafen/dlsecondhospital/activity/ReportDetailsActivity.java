/*
 * Shows the reply to one consultation: it reads the stored consult user id and session id, takes
 * the meeting id from the launching intent, and fetches that consultation's report in the
 * background. The ListView puts a header (patient, diagnosis, conclusion, plan, remark) and a
 * footer (starting organisation, doctor, time) around a list of the participating doctors.
 * initView must find every header and footer view before loadData runs, because the async callback
 * writes straight into them through setData.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ReporDoctorHolder;
import com.raltafen.dlsecondhospital.async.consult.ReportDetailAsync;
import com.raltafen.dlsecondhospital.bean.ReportDetailsInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊回执
 */
public class ReportDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty but is always overwritten in initView from the local "setting" store before the
     * request is built.
     */
    private String userId = "";
    private String userSessionId = "";
    /**
     * Stays null until the request callback runs; setData does nothing while it is null.
     */
    private ReportDetailsInfo reportDetailsInfo;

    private LinearLayout llBack;
    private ListView lvInfo;


    /**
     * Rows are the report's doctors, drawn by ReporDoctorHolder with item_report_doctor.
     */
    private HolderBaseAdapter<ReportDetailsInfo.ReportDoctor> adapter;

    private TextView tvName;
    private TextView tvDes;
    private TextView tvResult;
    private TextView tvPlan;
    private TextView tvNote;
    private TextView tvHospital;
    private TextView tvDocotor;
    private TextView tvTime;
    /**
     * Stays null when the intent has no "id" extra, and is then passed to the request as null.
     */
    private String meettingId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_details;
    }

    @Override
    protected void initView() {
        userId = Utils.readLocalInfo(this, "setting", "consult_userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "consult_userSessionId");

        if (getIntent().hasExtra("id")) {
            meettingId = getIntent().getStringExtra("id");
        }


        llBack = (LinearLayout) findViewById(R.id.reportDetails_ll_back);
        lvInfo = (ListView) findViewById(R.id.reportDetails_lv_info);


        llBack.setOnClickListener(this);

        // No list is given here; rows appear only once setData hands over the fetched doctors.
        adapter = new HolderBaseAdapter<>(this, ReporDoctorHolder.class, R.layout.item_report_doctor);

        View topView = getLayoutInflater().inflate(R.layout.layout_consult_details, null);

        tvName = (TextView) topView.findViewById(R.id.consultDetails_tv_name);
        tvDes = (TextView) topView.findViewById(R.id.consultDetails_tv_des);
        tvResult = (TextView) topView.findViewById(R.id.consultDetails_tv_result);
        tvPlan = (TextView) topView.findViewById(R.id.consultDetails_tv_plan);
        tvNote = (TextView) topView.findViewById(R.id.consultDetails_tv_note);

        View bottomView = getLayoutInflater().inflate(R.layout.layout_consult_details_footer, null);

        tvHospital = (TextView) bottomView.findViewById(R.id.consultDetails_tv_hospital);
        tvDocotor = (TextView) bottomView.findViewById(R.id.consultDetails_tv_doctor);
        tvTime = (TextView) bottomView.findViewById(R.id.consultDetails_tv_time);

        // Header and footer are added before setAdapter, since older Android versions reject
        // addHeaderView after an adapter is set.
        lvInfo.addHeaderView(topView);
        lvInfo.addFooterView(bottomView);
        lvInfo.setAdapter(adapter);

        loadData();
    }

    /**
     * Fills every view from the fetched report; the header fields other than the name pass "无" as
     * the fallback argument, and the footer lines carry fixed prefixes.
     */
    private void setData() {
        if (reportDetailsInfo != null) {
            adapter.setList(reportDetailsInfo.getReportDoctors());

            tvName.setText(Utils.getFitStr(reportDetailsInfo.getPatientName()));
            tvDes.setText(Utils.getFitStr(reportDetailsInfo.getCurrentDiagnosis(), "无"));
            tvResult.setText(Utils.getFitStr(reportDetailsInfo.getConclusion(), "无"));
            tvPlan.setText(Utils.getFitStr(reportDetailsInfo.getPlan(), "无"));
            tvNote.setText(Utils.getFitStr(reportDetailsInfo.getRemark(), "无"));

            // Organisation and office are joined with one space, so the line still shows the
            // separator when either part is empty.
            tvHospital.setText("发起机构：" + Utils.getFitStr(reportDetailsInfo.getOrgName())
                    + " " + Utils.getFitStr(reportDetailsInfo.getOfficeName()));

            tvDocotor.setText("发起医生：" + Utils.getFitStr(reportDetailsInfo.getDoctorName()));
            tvTime.setText("会诊时间：" + Utils.getShowTimeByType(reportDetailsInfo.getBeginDate(), "yyyy年MM月dd日 HH:mm"));
        }

    }


    private void cese() {
        List<ReportDetailsInfo.ReportDoctor> list1 = new ArrayList<>();
        list1.add(new ReportDetailsInfo.ReportDoctor("李三", "新华医院", "外科"));
        list1.add(new ReportDetailsInfo.ReportDoctor("小银", "新白医院", "内科"));
        list1.add(new ReportDetailsInfo.ReportDoctor("厉鬼", "新天医院", "心电科"));
        reportDetailsInfo = new ReportDetailsInfo("万三", "1：结肠癌结肠癌结肠癌结肠癌结肠癌结肠癌结肠癌",
                "无效结果哦", "", "", "心电科", "南山医院", "周瑜", "2017年9月20日 10:30", list1);
    }


    @Override
    public void onClick(View v) {
        // The click guard drops taps that come too quickly after the last one; only the back
        // button is handled.
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.reportDetails_ll_back:
                    exitActvity();
                    break;
            }
        }
    }

    private void loadData() {
        // The leading true and this go to ReportDetailAsync along with the credentials and meeting
        // id; the task runs on the shared thread pool, so it does not queue behind other
        // AsyncTasks.
        new ReportDetailAsync(true, userId, userSessionId, meettingId, this, new NetUpdateUi() {
            @Override
            public void updateUI(Object ob, boolean isNetError) {
                // The isNetError flag is ignored; a null result leaves the screen blank because
                // setData checks for null.
                reportDetailsInfo = (ReportDetailsInfo) ob;
                setData();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
