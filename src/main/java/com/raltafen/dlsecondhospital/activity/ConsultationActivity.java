/*
 * Shows a patient picker above two tabs, consultation requests and reports, and swaps the matching
 * fragment into one container. initView reads the stored consult user id and session id, wires the
 * click and tab listeners, and then loads the patient list in the background. When the list
 * arrives, the first patient is selected and ConsultationFragment is shown. The fields patientId,
 * isRealname, position and selectPatientName hold the current selection. Both the patient dialog
 * and tab switches read and write these fields and pass them on to the fragment. Each fragment is
 * created once and reused through replace.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.consult.PatientListAsync;
import com.raltafen.dlsecondhospital.bean.ConsultPatientInfo;
import com.raltafen.dlsecondhospital.fragment.ConsultationFragment;
import com.raltafen.dlsecondhospital.fragment.ReportFragment;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

/**
 * 会诊界面（包含会诊申请列表和检查结果列表）
 *
 */
public class ConsultationActivity extends BaseActivity implements View.OnClickListener{
    private View llBack;
    private TextView tvPatient;
    private RadioGroup rgTab;
    private TextView tvPointReport;
    /**
     * Patients returned by PatientListAsync. A dialog index maps directly into this list, so it
     * must be the same list the dialog's names were built from.
     */
    private List<ConsultPatientInfo> list;
    /**
     * Name of the selected patient. It starts as an empty string so a tab switch before any load
     * still puts a non-null name in the bundle.
     */
    private String selectPatientName = "";
    private String patientId;
    private String isRealname;//是否实名认证

    /**
     * Each fragment field stays null until that tab is first shown. After that, replace reuses the
     * instance instead of building a new one.
     */
    private ConsultationFragment consultationFragment;
    private ReportFragment reportFragment;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Index into list of the selected patient. It stays 0 after loading because the first patient
     * is chosen by default.
     */
    private int position = 0;//患者位置
    private String userId;
    private String userSessionId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_consultation;
    }

    @Override
    protected void initView() {
        // Both credentials come from the local "setting" store and are passed to PatientListAsync
        // in getPatientInfo.
        userId = Utils.readLocalInfo(this, "setting", "consult_userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "consult_userSessionId");
        llBack = findViewById(R.id.consultation_ll_back);
        tvPatient = (TextView) findViewById(R.id.consultation_tv_patient);
        tvPointReport = (TextView) findViewById(R.id.consultation_tv_reportPoint);
        llBack.setOnClickListener(this);
        tvPatient.setOnClickListener(this);
        //患者下拉列表
        Utils.setTextViewDrawableRight(tvPatient, 20, 11, 5, R.drawable.dl_second_icon_arrow_white_down);
        // Fragment transactions made by replace come from this manager, so it must be set before
        // the tab listener or the load callback can run.
        fm = getSupportFragmentManager();
        rgTab = (RadioGroup) findViewById(R.id.consultation_rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The bundle is built from the current selection; replace() gives it to a new fragment
            // or copies it into a reused one's arguments, and the setters below push the
            // selection into a reused instance.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                bundle.putString("patientId", patientId);
                bundle.putString("isRealname", isRealname);
                bundle.putInt("position", position);
                bundle.putString("selectPatientName", selectPatientName);
                switch (checkedId) {
                    case R.id.consultation_rb_consultation:   //会诊
                        consultationFragment = (ConsultationFragment) replace(consultationFragment, ConsultationFragment.class, bundle);
                        if (consultationFragment != null) {
                            consultationFragment.setPosition(position);
                            consultationFragment.setPatientId(patientId, isRealname, selectPatientName);
                        }
                        break;
                    case R.id.consultation_rb_report: //报告
                        reportFragment = (ReportFragment) replace(reportFragment, ReportFragment.class, bundle);
                        if (reportFragment != null) {
                            reportFragment.setPosition(position);
                            reportFragment.setPatientId(patientId, isRealname);
                        }
                        break;
                }
            }
        });
        // Starts the patient load. The consultation tab's fragment is only first placed when this
        // request's callback runs.
        getPatientInfo();
    }
    /**
     * Reuses f when it already exists and creates it from cls with bundle only the first time; a
     * reused one gets bundle's values in its arguments, which its initView reads again when it is
     * shown. Either way, a new transaction replaces whatever sits in the container and commits it.
     */
    public Fragment replace(Fragment f, Class<?> cls, Bundle bundle) {
        Utils.Log("fragment == null?  " + (f == null));
        Fragment fragment = f;
        // On first use the bundle becomes the new fragment's arguments.
        if (fragment == null) {
                fragment = Fragment.instantiate(this, cls.getName(), bundle);
        } else {
                // putAll merges the values, so any argument key the bundle lacks keeps its earlier
                // value.
                fragment.getArguments().putAll(bundle);
        }
        ft = fm.beginTransaction();
        // commitAllowingStateLoss lets the swap commit even after the activity state is saved,
        // such as when a late callback arrives. The change can then be lost if the activity is
        // recreated.
        ft.replace(R.id.consultation_rl_info, fragment).commitAllowingStateLoss();
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // The click is handled only when Utils.isNotFastDoubleClick() returns true; otherwise it is
        // dropped.
        if (!Utils.isNotFastDoubleClick()) {return;}
        switch (v.getId()) {
            case R.id.consultation_ll_back:
                exitActvity();
                break;
            case R.id.consultation_tv_patient:
                // The picker opens only when Utils.isLoginUser and Utils.hasPatient both return
                // true. The arrow flips up while the dialog is open.
                if(Utils.isLoginUser(this) && Utils.hasPatient(this)) {
                    Utils.setTextViewDrawableRight(tvPatient, 20, 11, 5, R.drawable.dl_second_icon_arrow_white_up);
                    final String[] _strs;
                    String[] strs = null;
                    // With a null or empty list, strs stays null and the dialog receives null
                    // instead of names.
                    if(list != null && list.size() >0) {
                        strs = new String[list.size()];
                        for (int i = 0 ; i< list.size(); i++) {
                            strs[i] = list.get(i).getName();
                        }
                    }
                    _strs = strs;
                    Dialog dialog = Utils.ShowSelectOthersDialog2(ConsultationActivity.this, _strs, new UpdateUi() {
                        @Override
                        public void updateUI(Object ob) {
                            // The callback delivers the chosen row as an Integer, where -1 means
                            // nothing was picked. For example, choosing the second name gives 1,
                            // so position becomes 1 and list.get(1) supplies the id and
                            // certification status.
                            int index = (int) ob;
                            if(index != -1){
                                position = index;
                                tvPatient.setText(""+_strs[index]);
                                selectPatientName = ""+_strs[index];
                                patientId = list.get(index).getPatientId();
                                isRealname = list.get(index).getCert_status();
                                Bundle bundle = new Bundle();
                                bundle.putString("patientId", patientId);
                                bundle.putString("isRealname", isRealname);
                                bundle.putInt("position", position);
                                // Only the fragment of the currently checked tab is refreshed. The
                                // other tab picks up the new selection from the fields the next
                                // time it is checked.
                                switch (rgTab.getCheckedRadioButtonId()) {
                                    case R.id.consultation_rb_consultation:   //会诊
                                        consultationFragment = (ConsultationFragment) replace(consultationFragment, ConsultationFragment.class, bundle);
                                        if (consultationFragment != null) {
                                            consultationFragment.setPosition(position);
                                            consultationFragment.setPatientId(patientId, isRealname, selectPatientName);
                                        }
                                        break;
                                    case R.id.consultation_rb_report: //报告
                                        reportFragment = (ReportFragment) replace(reportFragment, ReportFragment.class, bundle);
                                        if (reportFragment != null) {
                                            reportFragment.setPosition(position);
                                            reportFragment.setPatientId(patientId, isRealname);
                                        }
                                        break;
                                }

                            }
                        }
                    });
                    // The dismiss listener, which restores the down arrow, is attached only when
                    // ShowSelectOthersDialog2 returns a dialog.
                    if(dialog != null) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Utils.setTextViewDrawableRight(tvPatient, 20, 11, 5, R.drawable.dl_second_icon_arrow_white_down);
                            }
                        });
                    }
                }
                break;
        }
    }

    private void getPatientInfo() {
        // The callback runs with the request's result. executeOnExecutor on THREAD_POOL_EXECUTOR
        // lets this task run in parallel with other AsyncTasks instead of queuing behind them.
        new PatientListAsync(true, userId, userSessionId, this, new NetUpdateUi() {
            @Override
            public void updateUI(Object ob, boolean isNetError) {
                // A null result leaves any earlier list untouched.
                if(ob != null) {
                    list = (List<ConsultPatientInfo>) ob;
                }
                // The first patient becomes the default selection, which matches position's
                // initial value of 0.
                if(list != null && list.size() > 0) {
                    patientId = list.get(0).getPatientId();
                    isRealname = list.get(0).getCert_status();
                    tvPatient.setText(list.get(0).getName());
                    selectPatientName = list.get(0).getName();
                }
                // This bundle carries only the id and status. position and the name reach the
                // fragment through the setters below.
                Bundle bundle = new Bundle();
                bundle.putString("patientId", patientId);
                bundle.putString("isRealname", isRealname);
                consultationFragment = (ConsultationFragment) replace(consultationFragment, ConsultationFragment.class, bundle);
                if (consultationFragment != null) {
                    consultationFragment.setPosition(position);
                    consultationFragment.setPatientId(patientId, isRealname, selectPatientName);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
