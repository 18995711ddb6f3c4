/*
 * Shows the inpatient records of one patient as pages in a ViewPager and lets the user switch to
 * another patient. onCreate inflates the layout once and binds the views. init then picks the
 * default patient from GlobalInfo.userInfo, falling back to the first patient in the list, and
 * records today's date. If the user is logged in, onCreate starts InpatientHomePageAsync, whose
 * callback turns each element of the returned JSON array into one InhospitalQueryItemView page.
 * The selected patient's ids, the date and the calendar are shared by the request, every page and
 * the click handlers.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.OrderMenuWebActivity;
import com.raltafen.dlsecondhospital.adapter.InhospitalQueryPagerAdapter;
import com.raltafen.dlsecondhospital.async.InpatientHomePageAsync;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.InhospitalQueryItemView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 住院查询Fragment
 *
 */
@SuppressLint("NewApi")
public class FragmentInhospitalQuery extends Fragment implements View.OnClickListener{

    /**
     * Built once in onCreate and returned unchanged by onCreateView, so every view field stays
     * bound to this same tree.
     */
    private View viewMain;
    private TextView tvToOrderMenu, tvTitleName;
    private ViewPager viewPager;
    private ImageView ivToOrderMenu;
    private LinearLayout llNoData;
    private View llContent;
    private InhospitalQueryPagerAdapter pagerAdapter;
    /**
     * Holds the pages of the last response. It is null before any response and is cleared at the
     * start of each callback; onClick allows ordering only when it holds at least one page.
     */
    private ArrayList<InhospitalQueryItemView> views;
    /**
     * Identifiers of the currently selected patient, written by init and by the patient picker and
     * read by getHttpData, each page and the ordering intent.
     */
    private String patientId, userId, userSessionId, hisId, patientIdCard;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before init, because init writes to tvTitleName and viewPager.
        viewMain = LayoutInflater.from(getActivity()).inflate(R.layout.dl_second_fragment_inhospital_query, null);
        findViews();
        init();

        // When not logged in no request is made, so views stays null and the order tap only shows
        // the no-information dialog.
        if (GlobalInfo.isLogin){
            getHttpData();
        }
    }

    /**
     * Patient names shown by the picker, rebuilt from getPatientList() on every title tap.
     */
    private String[] jiuZhenRenArray;

    private void init(){
        userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
        userSessionId = Utils.readLocalInfo(getActivity(), "setting", "userSessionId");

        if (null != GlobalInfo.userInfo) {
            String name = "";
            PatientInfo patientInfo = GlobalInfo.userInfo.getDefaultPatientInfo();
            if (patientInfo != null) {
                hisId = patientInfo.getHisId();
                patientId = patientInfo.getId();
                patientIdCard = patientInfo.getIdCard();
                name = patientInfo.getName();
            }
            // Falls back to the first listed patient when there is no default patient (hisId stays
            // null) or its hisId is empty. Example: a default patient with an empty hisId and a
            // list of three gives the ids and name of index 0.
            if (Utils.strNullMeans(hisId) && GlobalInfo.userInfo.getPatientList().size() > 0) {
                hisId = GlobalInfo.userInfo.getPatientList().get(0).getHisId();
                patientId = GlobalInfo.userInfo.getPatientList().get(0).getId();
                patientIdCard = GlobalInfo.userInfo.getPatientList().get(0).getIdCard();
                name = GlobalInfo.userInfo.getPatientList().get(0).getName();
            }

            // name stays "" when neither the default patient nor the list supplied one.
            tvTitleName.setText(name);
        }
        // The date is taken once here and is not refreshed on later reloads, so every page gets
        // the day the fragment was created.
        calendar = Calendar.getInstance();
        date = sf.format(calendar.getTime());

        // The adapter starts empty; setDatas hands it the pages later.
        pagerAdapter = new InhospitalQueryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

    }

    private Calendar calendar;
    private String date;
    /**
     * Produces a ten-character day string such as year-month-day with zero padding.
     */
    private SimpleDateFormat sf = new SimpleDateFormat(
            "yyyy-MM-dd");

    private void findViews(){
        llNoData = (LinearLayout) viewMain.findViewById(R.id.no_data_layout);
        llContent = viewMain.findViewById(R.id.ll_content_inhospital_query);
        tvToOrderMenu = (TextView) viewMain.findViewById(R.id.tv_left_inhospital_query_order);
        tvToOrderMenu.setOnClickListener(this);
        tvTitleName = (TextView) viewMain.findViewById(R.id.title_name_inhospital_query);
        // Both text views route their taps to onClick, which tells them apart by id.
        tvTitleName.setOnClickListener(this);
        viewPager = (ViewPager) viewMain.findViewById(R.id.viewpager_inhospital_query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewMain;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // covers the visible period.
        MobclickAgent.onPageStart("FragmentInhospitalQuery");
    }

    private void getHttpData(){
        // Each call starts a new task on the shared thread pool, so it does not queue behind
        // serially executed AsyncTasks.
        new InpatientHomePageAsync(userId, userSessionId, patientId, hisId, getActivity(), new UpdateUi() {

            @Override
            public void updateUI(Object ob) {
                // Cleared first so that a null or empty response leaves no pages recorded and
                // ordering is refused.
                views = null;
                setDatas(ob);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setDatas(Object ob){
        if (null != ob){
            // ob is expected to be a JSONArray; a null result shows the no-data layout.
            JSONArray ja = (JSONArray) ob;
            if (ja.length() > 0){
                String isFirst = Utils.readLocalInfo(getActivity(), "setting", "isFirstInhospitalQuery");
                // A missing flag or "true" shows the tips dialog; storing "false" right after
                // keeps it from showing again.
                if (Utils.strNullMeans(isFirst) || "true".equals(isFirst)){
                    Utils.ShowInhospitalQueryTipsDialog(getActivity(), null);
                    Utils.saveLocalInfo(getActivity(), "setting", "isFirstInhospitalQuery", "false");
                }
                llContent.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                views = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++){
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is passed on to the page as is.
                    JSONObject jo = ja.optJSONObject(i);
                    InhospitalQueryItemView item = new InhospitalQueryItemView(getActivity());
                    item.setDatas(jo, date, patientId, hisId, calendar);
                    views.add(item);
                }

                // The adapter receives the complete list only after every page has been filled.
                pagerAdapter.setViews(views);
            }else{
                llContent.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }else{
            llContent.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isNotFastDoubleClick returns true.
        if(Utils.isNotFastDoubleClick()){
            switch (v.getId()) {
                case R.id.tv_left_inhospital_query_order:
                    /**
                     * 到点餐界面
                     */
                    if (null != views && views.size() > 0) {
                        // Passes the selected patient's id card and id under those keys to the
                        // order screen.
                        Intent intent = new Intent(getActivity(), OrderMenuWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("patientIdCard", patientIdCard);
                        bundle.putString("patientId", patientId);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        // Shown instead of opening the order screen when the current patient has
                        // no inpatient pages.
                        Utils.ShowEnterDialog(getActivity(), "该就诊人无住院信息，无法点餐", "", "取消",
                                null, "", 4, null);
                    }
                    break;
                case R.id.title_name_inhospital_query:
                    /**
                     * 就诊人
                     */
                    if(null != GlobalInfo.userInfo && null != GlobalInfo.userInfo.getPatientList() && GlobalInfo.userInfo.getPatientList().size() > 0){
                        // The names are kept in list order, so the index returned by the dialog
                        // maps straight back to getPatientList().
                        jiuZhenRenArray = new String[GlobalInfo.userInfo.getPatientList().size()];
                        int size = jiuZhenRenArray.length;
                        for (int i = 0; i < size; i++){
                            jiuZhenRenArray[i] = GlobalInfo.userInfo.getPatientList().get(i).getName();
                        }
                        Utils.ShowSelectOthersDialog2(getActivity(), jiuZhenRenArray, new UpdateUi() {

                            @Override
                            public void updateUI(Object ob) {
                                try {
                                    // ob is the chosen index. A failed cast or lookup is caught
                                    // before any field changes, so the current patient stays
                                    // selected.
                                    PatientInfo entity = GlobalInfo.userInfo.getPatientList().get((Integer)ob);
                                    tvTitleName.setText(entity.getName());
                                    patientId = entity.getId();
                                    patientIdCard = entity.getIdCard();
                                    hisId = entity.getHisId();
                                    // Reloads the pages for the newly chosen patient. The date and
                                    // calendar from onCreate are reused.
                                    getHttpData();
                                }catch (Exception e){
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentInhospitalQuery");
    }
}
