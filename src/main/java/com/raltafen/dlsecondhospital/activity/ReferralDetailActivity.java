/*
 * Shows one referral record in detail. onCreate reads the ReferralData object, the patient name
 * and the ID card from the launching intent's extras. initView then writes each value into its own
 * text view. The back button and the back key both close the screen through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.ReferralData;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class ReferralDetailActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;

    private ReferralData referralData;

    private TextView tvHospital,tvDoctor,tvTime,tvName,tvIdentily,tvInhospna,tvContent,tvInfo,tvStatus;

    private String name,idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_referral_detail);

        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }

        // The extras are read under the keys "ReferralData" (a Serializable), "name" and "idCord",
        // so the launcher must use exactly these keys. With no extras, all three fields stay null.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            referralData = (ReferralData) bundle.getSerializable("ReferralData");
            name = bundle.getString("name");
            idCard = bundle.getString("idCord");
        }

        initView();
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_referral_detail);
        llReturn.setOnClickListener(this);
        tvHospital = (TextView) findViewById(R.id.referral_detail_hospital_name);
        tvDoctor = (TextView) findViewById(R.id.referral_detail_doctor);
        tvTime = (TextView) findViewById(R.id.referral_detail_time);
        tvName = (TextView) findViewById(R.id.referral_detail_name);
        tvIdentily = (TextView) findViewById(R.id.referral_detail_identily);
        tvInhospna = (TextView) findViewById(R.id.referral_detail_inhospno);
        tvContent = (TextView) findViewById(R.id.referral_detail_content);
        tvInfo = (TextView) findViewById(R.id.referral_detail_info);
        tvStatus = (TextView) findViewById(R.id.referral_detail_status);

        // initView depends on onCreate having set referralData, because every value below except
        // name and ID card comes from it.
        tvHospital.setText(referralData.getFrom_aName());
        tvDoctor.setText(referralData.getPostMan_nm());
        // Only the part before the first space is shown. For a value of the form "day time" this
        // keeps "day"; a value with no space is shown whole.
        tvTime.setText(referralData.getPostTime().split(" ")[0]);
        tvName.setText(name);
        tvIdentily.setText(idCard);
        tvInhospna.setText(referralData.getInhospno());
        tvContent.setText(referralData.getPostReMark());
        // The destination is shown as to_aName and sName joined by one space.
        tvInfo.setText(referralData.getTo_aName()+" "+referralData.getsName());
        tvStatus.setText(referralData.getSiStatus());
    }

    @Override
    public void onClick(View view) {

        if (!Utils.isNotFastDoubleClick()){
            return;
        }

        if (view == llReturn){
            CacheActivityManager.finishSingleActivityByClass(ReferralDetailActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReferralDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReferralDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ReferralDetailActivity.class);
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
