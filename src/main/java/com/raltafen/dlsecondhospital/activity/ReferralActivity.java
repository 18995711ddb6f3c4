/*
 * Lists referral records for one of the user's patients and lets the user switch to another
 * patient. onCreate reads the stored user id and session id, builds the views, then looks for the
 * patient whose id matches GlobalInfo.userInfo's default patient id. When one is found, its name
 * goes in the title and getHttpData loads its records. getHttpData hides every panel first and
 * then shows one state: the referral list, a real-name prompt, or an empty-data panel. The index
 * field holds the currently selected patient and is shared with the async callback, which uses it
 * to drop replies for a patient no longer selected.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.ReferralAdapter;
import com.raltafen.dlsecondhospital.async.ReferralSeachAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.bean.ReferralData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReferralActivity extends Activity implements View.OnClickListener {

    private List<String> name = new ArrayList<String>();

    /**
     * Replaced as a whole by each search result. The single empty ReferralData added in initView
     * never reaches an adapter, because an adapter is only created from a search result.
     */
    private List<ReferralData> list = new ArrayList<ReferralData>();

    private LinearLayout llSelectName,llReturn;

    private PercentRelativeLayout pcrlPeople;

    private ListView lvReferral;

    private TextView tvTitleName,tvPeople;

    private PercentRelativeLayout pcrlPerson;

    private View line;

    private ReferralAdapter refAdapter;

    private LinearLayout rllNoData;

    private ImageView ivNo,ivNoNet,ivNoData;

    private TextView tvNoData;

    private String userId = "";

    private String userSessionId = "";

    /**
     * Position of the selected patient in GlobalInfo.userInfo's patient list; -1 means none is
     * selected.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_referral);

        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        // Both values are read from the local "setting" store and passed unchanged to every
        // search.
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this,"setting","userSessionId");
        initView();

        Utils.Log("GlobalInfo.userInfo = "+GlobalInfo.userInfo.getPatientList());
        Utils.Log("GlobalInfo.userInfo = "+GlobalInfo.userInfo.getPatientList().size());
        // Example: with patients A (id 1) and B (id 2) and a default id of 2, the loop stops at i
        // = 1, so B's name is shown and B's records are fetched. If no id matches, index stays -1
        // and nothing is loaded.
        if (GlobalInfo.userInfo.getPatientList().size() > 0) {
            for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++) {
                Utils.Log(GlobalInfo.userInfo.getDefaultPatientId()+" = "+GlobalInfo.userInfo.getPatientList().get(i).getId());
                    if (GlobalInfo.userInfo.getDefaultPatientId().equals(GlobalInfo.userInfo.getPatientList().get(i).getId())) {
                        index = i;
                        break;
                    }
            }

            if (index > -1) {
                tvTitleName.setText(GlobalInfo.userInfo.getPatientList().get(index).getName());
                getHttpData(index);
            }
        }else {
            // An empty patient list goes straight to the no-data panel without any request.
            tvNoData.setText("暂无相关数据");
            lvReferral.setVisibility(View.GONE);
            pcrlPerson.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ivNo.setVisibility(View.GONE);
            ivNoNet.setVisibility(View.GONE);
            rllNoData.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_referral);
        llReturn.setOnClickListener(this);
        llSelectName = (LinearLayout) findViewById(R.id.referral_ll_select_name);
        tvTitleName = (TextView) findViewById(R.id.title_name_referral);
        llSelectName.setOnClickListener(this);
        pcrlPeople = (PercentRelativeLayout) findViewById(R.id.pcrl_people_referral);
        pcrlPeople.setOnClickListener(this);
        pcrlPerson = (PercentRelativeLayout) findViewById(R.id.pcrl_person);
        line = findViewById(R.id.line);
        tvPeople = (TextView) findViewById(R.id.tv_people_referral);
        lvReferral = (ListView) findViewById(R.id.lv_referral);

        list.add(new ReferralData());


        ivNo = (ImageView) findViewById(R.id.iv_no_order);
        ivNoNet = (ImageView) findViewById(R.id.iv_no_net_referral);
        ivNoNet.setOnClickListener(this);
        // Starting state: the list is visible and every other panel is hidden.
        lvReferral.setVisibility(View.VISIBLE);
        ivNo.setVisibility(View.GONE);
        ivNoNet.setVisibility(View.GONE);
        rllNoData = (LinearLayout) findViewById(R.id.pcll_no_data);
        rllNoData.setVisibility(View.GONE);
        tvNoData = (TextView) findViewById(R.id.tv_no_data_referral);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data_referral);

        // When the device is offline at start, the no-data panel replaces the list. getHttpData
        // checks the network again on its own.
        if (!Utils.isConnNet(this)){
            lvReferral.setVisibility(View.GONE);
            pcrlPerson.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ivNo.setVisibility(View.GONE);
            ivNoNet.setVisibility(View.GONE);
            tvNoData.setText("暂无相关数据");
            rllNoData.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        if (!Utils.isNotFastDoubleClick()){
            return;
        }

        if (view == llSelectName){

            // Names are copied in patient-list order, so the position the dialog returns is also
            // the index into the patient list.
            String[] otherName = new String[GlobalInfo.userInfo.getPatientList().size()];

            for (int i = 0; i < GlobalInfo.userInfo.getPatientList().size(); i++){
                Utils.Log(i+" = "+GlobalInfo.userInfo.getPatientList().get(i).getName());

                otherName[i] = GlobalInfo.userInfo.getPatientList().get(i).getName();
            }
            Utils.ShowSelectOthersDialog2(ReferralActivity.this, otherName, new UpdateUi() {
                @Override
                public void updateUI(Object ob) {

                    // The dialog result is read as an Integer position. The field is set before
                    // getHttpData runs, so the staleness check in the callback compares against
                    // this new choice.
                    index = (Integer) ob;

                    Utils.Log("update index = " + index);

                    tvTitleName.setText(GlobalInfo.userInfo.getPatientList().get(index).getName());
                    getHttpData(index);
                }
            });
        }else if (view == llReturn){
            CacheActivityManager.finishSingleActivityByClass(ReferralActivity.class);
        }else if(view==ivNoNet){
            // The no-network image reacts only while the device is still offline, by showing the
            // empty panel again. Once the network is back, a tap here does nothing.
            if (!Utils.isConnNet(this)){
                lvReferral.setVisibility(View.GONE);
                pcrlPerson.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                ivNo.setVisibility(View.GONE);
                ivNoNet.setVisibility(View.GONE);
                tvNoData.setText("暂无相关数据");
                rllNoData.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * The callback captures the parameter and compares it with the field of the same name.
     */
    private void getHttpData(final int index){
        // Everything is hidden first, so the previous patient's list is not left on screen while
        // the request runs.
        lvReferral.setVisibility(View.GONE);
        pcrlPerson.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        ivNo.setVisibility(View.GONE);
        ivNoNet.setVisibility(View.GONE);
        rllNoData.setVisibility(View.GONE);

        if (Utils.isConnNet(ReferralActivity.this)) {
            // Only patients whose real-name flag passes Utils.isCertify are searched, using their
            // ID card number.
            if(Utils.isCertify(GlobalInfo.userInfo.getPatientList().get(index).getIsRealname())) {
                ReferralSeachAsync referralSeachAsync = new ReferralSeachAsync(userId, userSessionId, GlobalInfo.userInfo.getPatientList().get(index).getIdCard(), ReferralActivity.this, new UpdateUi() {
                    @Override
                    public void updateUI(Object ob) {

                        // Example: the user picks patient 0, then patient 2 before the first reply
                        // arrives. When patient 0's reply comes in, the field is 2, so the method
                        // returns here and the view is not overwritten.
                        if (index != ReferralActivity.this.index) {
                            return;
                        }
                        list = (List<ReferralData>) ob;

                        if (list != null && list.size() > 0) {
                            // A new adapter is built for every non-empty reply, and the patient
                            // index is passed along with it.
                            refAdapter = new ReferralAdapter(ReferralActivity.this, list, index);
                            lvReferral.setAdapter(refAdapter);
                            lvReferral.setVisibility(View.VISIBLE);
                            pcrlPerson.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            ivNo.setVisibility(View.GONE);
                            ivNoNet.setVisibility(View.GONE);
                            rllNoData.setVisibility(View.GONE);
                        } else {
                            // A null or empty reply shows the no-data panel with its image.
                            lvReferral.setVisibility(View.GONE);
                            pcrlPerson.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            ivNo.setVisibility(View.GONE);
                            ivNoNet.setVisibility(View.GONE);
                            tvNoData.setText("暂无相关数据");
                            rllNoData.setVisibility(View.VISIBLE);
                            ivNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Tasks run in parallel. If another patient is picked before a reply arrives,
                // that reply is ignored.
                referralSeachAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});
            }else {
                //不显示数据，提示进行实名认证
                lvReferral.setVisibility(View.GONE);
                pcrlPerson.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                ivNo.setVisibility(View.GONE);
                ivNoNet.setVisibility(View.GONE);
                tvNoData.setText("完成就诊人信息的实名认证，即可查询相关信息");
                rllNoData.setVisibility(View.VISIBLE);
                // Unlike the other empty states, the no-data image stays hidden, so only the
                // real-name prompt text is shown.
                ivNoData.setVisibility(View.GONE);
            }
        } else {
            // When offline, the same empty state is used as for a reply with no records.
            lvReferral.setVisibility(View.GONE);
            pcrlPerson.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ivNo.setVisibility(View.GONE);
            ivNoNet.setVisibility(View.GONE);
            tvNoData.setText("暂无相关数据");
            rllNoData.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReferralActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReferralActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ReferralActivity.class);
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

}
