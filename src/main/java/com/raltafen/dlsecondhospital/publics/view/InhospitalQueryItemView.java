/*
 * Shows one inpatient record as a page item. initView inflates the item layout and binds its child
 * views. setDatas then copies the fields of a JSONObject into those views and keeps the ids, the
 * JSON record and the Calendar for the click handler to read later. Two views respond to clicks:
 * the daily-list row opens OneDayListActivity, and the bed doctor's name opens DoctorActivity for
 * the stored doctor id. The daily-list path reads jo directly, so setDatas has to run before that
 * row is tapped.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.DoctorActivity;
import com.raltafen.dlsecondhospital.activity.OneDayListActivity;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 住院查询界面ViewPager的子控件
 */
@SuppressLint("NewApi") public class InhospitalQueryItemView extends LinearLayout implements View.OnClickListener {
    private Context      context;
    private ImageView    ivHeadIcon;
    private TextView     tvPatientName;
    private ImageView    ivGender;
    private TextView     tvAge;
    private TextView     tvBed;
    private TextView     tvInhospitalNumber;
    private TextView     tvTime;
    private TextView     tvAccompany;
    private TextView     tvNursingLevels;
    private TextView     tvDiet;
    private TextView     tvBedDoctot;
    private TextView     tvNurse;
    private TextView     tvOffice;
    private LinearLayout llDailyList;
    private TextView     tvDailyList;
    private TextView     tvDate;
    private TextView     tvOutDate;
    /**
     * Set by setDatas; patientId and calendar go unchanged into the daily-list Intent.
     */
    private String       patientId;
    private String       hisId;
    private Calendar     calendar;
    /**
     * Starts empty, so tapping the doctor name does nothing until setDatas stores a doctorId that
     * Utils.strNullMeans accepts as present.
     */
    private String       doctorId      = "";
    /**
     * The record last passed to setDatas; null until then.
     */
    private JSONObject   jo;

    public InhospitalQueryItemView(Context context) {
        super(context);
        initView(context);
    }

    public InhospitalQueryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InhospitalQueryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public InhospitalQueryItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors end here, so the child views exist however the view is created. The
     * layout is inflated into this LinearLayout itself. Only the doctor name and the daily-list
     * row get this object as their click listener.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.dl_second_inhospital_query_pager_item, this);
        ivHeadIcon = (ImageView) findViewById(R.id.iv_head_icon_inhospital_query);
        tvPatientName = (TextView) findViewById(R.id.tv_name_inhospital_query);
        ivGender = (ImageView) findViewById(R.id.iv_gender_inhospital_query);
        tvAge = (TextView) findViewById(R.id.tv_age_inhospital_query);
        tvBed = (TextView) findViewById(R.id.tv_bed_inhospital_query);
        tvInhospitalNumber = (TextView) findViewById(R.id.tv_number_inhospital_query);
        tvTime = (TextView) findViewById(R.id.tv_time_inhospital_query);
        tvAccompany = (TextView) findViewById(R.id.tv_accompany_inhospital_query);
        tvNursingLevels = (TextView) findViewById(R.id.tv_nursing_levels_inhospital_query);
        tvDiet = (TextView) findViewById(R.id.tv_diet_inhospital_query);
        tvBedDoctot = (TextView) findViewById(R.id.tv_bed_doctor_inhospital_query);
        tvBedDoctot.setOnClickListener(this);
        tvNurse = (TextView) findViewById(R.id.tv_nurse_inhospital_query);
        tvOffice = (TextView) findViewById(R.id.tv_office_inhospital_query);
        llDailyList = (LinearLayout) findViewById(R.id.ll_daily_list_inhospital_query);
        llDailyList.setOnClickListener(this);
        tvDailyList = (TextView) findViewById(R.id.tv_daily_list_inhospital_query);
        tvDate = (TextView) findViewById(R.id.tv_date_inhospital_query);
        tvOutDate = (TextView) findViewById(R.id.tv_outdate_inhospital_query);
    }

    /**
     * Fills the page using optString, which gives an empty string for a missing key, so an absent
     * field shows as blank text. Some views are skipped: those for an empty gender, an empty out
     * date, or a date that fails to parse. Those views keep whatever they showed before.
     */
    public void setDatas(JSONObject jo, String date, String patientId, String hisId, Calendar calendar) {
        this.patientId = patientId;
        this.hisId = hisId;
        this.jo = jo;
        this.calendar = calendar;

        tvPatientName.setText(jo.optString("name"));

        String gender = jo.optString("gender");
        // Any value other than "男" that strNullMeans lets through, including an unexpected
        // spelling, selects the other icon.
        if (!Utils.strNullMeans(gender)) {
            if (gender.equals("男")) {
                ivGender.setImageResource(R.drawable.dl_second_icon_man);
            } else {
                ivGender.setImageResource(R.drawable.dl_second_icon_famle);
            }
        }

        tvAge.setText(jo.optString("age"));
        tvBed.setText(jo.optString("bedNumber"));
        tvInhospitalNumber.setText(jo.optString("inpatientNumber"));

        //时间格式处理
        try {
            // inpatientDate must match yyyy-MM-dd HH:mm:ss and is rewritten to the yyyy年MM月dd日
            // pattern, dropping the time. A missing key gives an empty string, which makes parse
            // throw, so tvTime is left as it was and only a stack trace is printed.
            String inpatientDate = jo.optString("inpatientDate");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dd = sdf.parse(inpatientDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
            inpatientDate = sdf1.format(dd);
            tvTime.setText(inpatientDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvAccompany.setText(jo.optString("personCount"));
        tvNursingLevels.setText(jo.optString("careLevel"));

        tvDiet.setText(jo.optString("food"));
        tvBedDoctot.setText(jo.optString("doctorName"));
        tvNurse.setText(jo.optString("nurseName"));
        tvOffice.setText(jo.optString("officeName"));
        // String concatenation turns a null date into the text null rather than failing.
        tvDate.setText("" + date);
        doctorId = jo.optString("doctorId");
        // outDate is parsed with a date-only pattern. A value that also carries a time still
        // parses, because parse stops after the day. A value with no day part fails and leaves
        // tvOutDate unchanged.
        String outDate = jo.optString("outDate");
        if (!Utils.strNullMeans(outDate)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dd = sdf.parse(outDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                outDate = sdf1.format(dd);
                tvOutDate.setText(outDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override public void onClick(View v) {
        // Navigation runs only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            // Views are compared by identity with the fields bound in initView.
            if (v == llDailyList) {
                Intent intent = new Intent(context, OneDayListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("patientId", patientId);
                // hisId and inpatientSerial come from the stored JSON record. The Calendar is
                // passed as a Serializable extra, which works because Calendar implements
                // Serializable.
                bundle.putString("hisId", jo.optString("hisId"));
                bundle.putSerializable("calendar", calendar);
                bundle.putString("inpatientSerial", jo.optString("inpatientSerial"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (v == tvBedDoctot) {
                // Skipped when the record has no doctorId, so in that case the doctor name does
                // not open anything.
                if (!Utils.strNullMeans(doctorId)) {
                    Intent intent = new Intent(context, DoctorActivity.class);
                    Bundle bundle = new Bundle();
                    // Only doctorId carries data. Every other key is filled with an empty string,
                    // and isFavorite with 0, so the receiving activity finds each key present.
                    bundle.putString("doctorId", doctorId);
                    bundle.putString("jobNumber", "");
                    bundle.putString("name", "");
                    bundle.putString("goodAt", "");
                    bundle.putString("position", "");
                    bundle.putString("officeLocation", "");
                    bundle.putString("imageUrl", "");
                    bundle.putString("imVoip", "");
                    bundle.putString("phoneNumber", "");
                    bundle.putString("hm", "");
                    bundle.putString("internalId", "");
                    bundle.putString("officeId", "");
                    bundle.putString("officeName", "");
                    bundle.putString("hospitalId", "");
                    bundle.putString("hospitalName", "");
                    bundle.putString("resume", "");
                    bundle.putString("isAccept", "");
                    bundle.putInt("isFavorite", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
    }
}
