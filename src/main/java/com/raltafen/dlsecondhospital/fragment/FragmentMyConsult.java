/*
 * Lists the signed-in user's consult orders for one patient at a time, on top of
 * RefreshDataListViewFragment, which handles paging, the list view and the empty views. initData
 * picks the patient from GlobalInfo.userInfo: the default patient first, else the first entry of
 * the patient list. It shows that patient's name as the title. loadNetData asks MyConsultAsync for
 * the next page and passes the result to onComplete. Tapping the title opens a dialog of patient
 * names, and a choice switches patient, resets to the first page and reloads. Every onResume
 * starts a refresh, and a row tap opens the order detail.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.ConsultOrderDetailActivity;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.MyConsultHolder;
import com.raltafen.dlsecondhospital.async.MyConsultAsync;
import com.raltafen.dlsecondhospital.bean.MyConsultInfo;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class FragmentMyConsult extends RefreshDataListViewFragment<MyConsultInfo> implements View.OnClickListener {
    private TextView tvTitle;

    private String userId;
    private String userSessionId;

    //联系人
    private String hisId;
    private String patientId;
    private String patientIdCard;

    /**
     * Names shown in the patient choice dialog, rebuilt on each title tap.
     */
    private String[] jiuZhenRenArray;

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        tvTitle = (TextView) layout.findViewById(R.id.tv_title_my_consunt_frag);
        tvTitle.setOnClickListener(this);
        // The title gets a down-arrow drawable, with layout_margin_3 as the gap between text and
        // arrow.
        Utils.setTVDrawables(tvTitle,this.getResources().getDrawable(R.drawable.dl_second_icon_arrow_down_white),2);
        tvTitle.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.layout_margin_3));
        // initData runs after tvTitle is found, because it writes the patient name into it.
        initData();
    }

    private void initData() {
        // These are the plain userId and userSessionId settings keys, not the consult_ ones that
        // ConsultationFragment reads.
        userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
        userSessionId = Utils.readLocalInfo(getActivity(), "setting", "userSessionId");
        PatientInfo patientEntity;
        if (GlobalInfo.userInfo != null) {
            String patientName = "";
            patientEntity = GlobalInfo.userInfo.getDefaultPatientInfo();
            if (patientEntity != null) {
                hisId = patientEntity.getHisId();
                patientId = patientEntity.getId();
                patientIdCard = patientEntity.getIdCard();
                patientName = patientEntity.getName();
            }
            // If there is no default patient, or its hisId is empty, the first patient in the list
            // replaces all four values.
            if (Utils.strNullMeans(hisId) && GlobalInfo.userInfo.getPatientList().size() > 0) {
                hisId = GlobalInfo.userInfo.getPatientList().get(0).getHisId();
                patientId = GlobalInfo.userInfo.getPatientList().get(0).getId();
                patientIdCard = GlobalInfo.userInfo.getPatientList().get(0).getIdCard();
                patientName = GlobalInfo.userInfo.getPatientList().get(0).getName();
            }
            // With no usable patient the title is set to an empty string; when userInfo is null
            // the title is left as it was.
            tvTitle.setText(patientName);
        }
    }


    @Override
    protected int getListViewID() {
        return R.id.clv_my_consunt_frag;
    }

    @Override
    protected OtherBaseAdapter<MyConsultInfo> initAdaper() {
        return new HolderBaseAdapter<>(activity, MyConsultHolder.class, R.layout.layout_my_consult_item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is started on every resume, including a return from the order detail screen.
        autoRefresh();
    }

    @Override
    protected void loadNetData() {
        // page counts completed pages, so page 0 asks for "1"; the page size is fixed at "10".
        new MyConsultAsync(userId, userSessionId, patientId, (page + 1) + "", "10", activity, new NetUpdateUi() {

            @Override
            public void updateUI(Object data, boolean isNetError) {
                // A null data value reaches onComplete, which treats it as a page with no rows.
                onComplete((List<MyConsultInfo>) data, isNetError);
            }
        }
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dl_second_fragment_my_consult;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_title_my_consunt_frag:
                    if (GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null
                            && GlobalInfo.userInfo.getPatientList().size() > 0) {
                        // Names are copied in list order, so the index the dialog returns matches
                        // the patientList index.
                        jiuZhenRenArray = new String[GlobalInfo.userInfo.getPatientList().size()];
                        for (int i = 0, size = jiuZhenRenArray.length; i < size; i++) {
                            jiuZhenRenArray[i] = GlobalInfo.userInfo.getPatientList().get(i).getName();
                        }
                        Utils.ShowSelectOthersDialog2(getActivity(), jiuZhenRenArray, new UpdateUi() {

                            @Override
                            public void updateUI(Object data) {
                                try {
                                    // The dialog result is cast to an Integer index; a bad cast or
                                    // index is caught and printed before any field changes.
                                    PatientInfo entity = GlobalInfo.userInfo.getPatientList().get(
                                            (Integer) data);
                                    tvTitle.setText(entity.getName());
                                    patientId = entity.getId();
                                    patientIdCard = entity.getIdCard();
                                    hisId = entity.getHisId();
                                    // With page at 0, onComplete treats the reply as a first page
                                    // and replaces the old patient's rows.
                                    page = 0;
                                    loadNetData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(MyConsultInfo item, int position) {
        Bundle bundle = new Bundle();
        // The detail screen gets only the order id under consultOrderId.
        bundle.putString("consultOrderId", item.getConsult_order_id());
        IntentUtils.goTo(activity, ConsultOrderDetailActivity.class, bundle);
    }
}
