/*
 * Shows one department's outpatient slots for a single day in two modes picked by a radio group: a
 * flat specialist list and an expandable general list. Hospital and office come from the intent
 * extras, the user id and session from local settings, and the day starts as today. Switching the
 * tab or the day hides every result view and starts one background load for the checked mode,
 * guarded by a shared sequence counter so only the newest load's callback updates the views.
 * Tapping a doctor or an open time slot passes the office, hospital, date and office location on
 * to the next registration screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.GeneralOutpatientAdapter;
import com.raltafen.dlsecondhospital.adapter.SpecialistOutpatientAdapter;
import com.raltafen.dlsecondhospital.async.GetPuTongListAsync;
import com.raltafen.dlsecondhospital.async.GetZhuanjiaListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.ZhuanJiaInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.SelfHelpRegistrationDateSelectLayout;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通挂号 专家挂号 页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelfHelpRegistrationOutpatientActivity extends Activity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UpdateUi {

    private TextView noDataTV;
    private LinearLayout llNoData;

    private View leftReturnTV;
    private LinearLayout llReturn;

    private TextView titleNamtTV;

    private RadioGroup radioGroup;

    private RadioButton specialistButton, generalButton;//专家按钮，普通按钮


    private ListView listView;//专家listview
    private ExpandableListView expandablelistview;

    private SpecialistOutpatientAdapter specialistOutpatientAdapter;
    private GeneralOutpatientAdapter generalOutpatientAdapter;

    private SelfHelpRegistrationDateSelectLayout selfHelpRegistrationDateSelectLayout;//日期选择

    /**
     * officeLocation is not read from the intent; each successful load copies it from the first
     * returned item, and an empty load leaves the previous value in place.
     */
    private String hospitalName, hospitalId, officeId, officeName, officeLocation;
    private String userId, userSessionId;

    /**
     * nowDate is fixed to the day the activity was created, while date follows the day picked in
     * the date control and is what every load sends.
     */
    private String nowDate, date;

    /**
     * Each load increments this before it starts and remembers the new value, so a callback whose
     * remembered value no longer matches belongs to a superseded request.
     */
    private int loadSeq;//最近一次加载的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_self_help_registration_outpatient_layout);

        // Registers the activity with the shared manager only once, so recreation in the same list
        // does not leave duplicate entries for finishSingleActivity to walk.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.activityList.add(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hospitalId = bundle.getString("hospitalId");
            hospitalName = bundle.getString("hospitalName");
            officeId = bundle.getString("officeId");
            officeName = bundle.getString("officeName");
        }

        // Both values are read from the local "setting" store and are passed unchanged to every
        // list request.
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; for example, a MONTH value of 0 becomes 1
        // for January.
        date = String.format("%d-%s-%s",
                calendar.get(Calendar.YEAR),
                Utils.getTowNumber((calendar.get(Calendar.MONTH) + 1)),
                Utils.getTowNumber(calendar.get(Calendar.DAY_OF_MONTH))
        );

        // Only date is changed later by updateUI, so nowDate keeps this creation-day value.
        nowDate = date;

        initView();
        initData();

    }

    private void initData() {
        specialistOutpatientAdapter = new SpecialistOutpatientAdapter(this, hospitalName);
        listView.setAdapter(specialistOutpatientAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a line header added in initView, so the adapter position is the raw
                // position minus the header count; a negative result means the header was tapped
                // and nothing opens.
                position = position - listView.getHeaderViewsCount();
                if (position >= 0) {
                    ZhuanJiaInfo zhuanJiaInfo = specialistOutpatientAdapter.getItem(position);
                    Intent intent = new Intent(getBaseContext(), SpecialistRegistrationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("internalId", zhuanJiaInfo.getJobNumber());
                    bundle.putString("doctorName", zhuanJiaInfo.getName());
                    bundle.putString("officeId", officeId);
                    bundle.putString("officeName", officeName);
                    bundle.putString("hospitalId", hospitalId);
                    bundle.putString("hospitalName", hospitalName);
                    bundle.putString("hm", zhuanJiaInfo.getHm());
                    bundle.putString("officeLocation", officeLocation);
                    // The specialist screen gets the creation-day nowDate together with the date
                    // control's current index rather than the selected date string.
                    bundle.putString("date", nowDate);
                    bundle.putInt("index", selfHelpRegistrationDateSelectLayout.getCurrentItemIndex());
                    intent.putExtras(bundle);

                    startActivity(intent);
                }

            }
        });

        // Starts with no data; rows arrive later through setJSONArrayData when a general load
        // succeeds.
        generalOutpatientAdapter = new GeneralOutpatientAdapter(this, null);
        expandablelistview.setAdapter(generalOutpatientAdapter);

        //展开列表
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {

            }
        });

        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {

                    JSONObject groupJSONObject = generalOutpatientAdapter.getGroup(groupPosition);
                    JSONObject childJSONObject = generalOutpatientAdapter.getChild(groupPosition, childPosition);
                    if (groupJSONObject != null && childJSONObject != null) {

                        // The child slot's remaining count decides whether booking may continue:
                        // if Utils.strNullMeans accepts it, a "suspended" toast is shown; if it is
                        // exactly "0", a "fully booked" toast is shown; either way the click is
                        // consumed without navigating.
                        String yuYueZhongChangJingHao = childJSONObject.optString("remainCount");
                        if (Utils.strNullMeans(yuYueZhongChangJingHao)) {
                            Utils.Toast(getBaseContext(), "已停诊");
                            return true;
                        }
                        if ("0".equals(yuYueZhongChangJingHao)) {
                            Utils.Toast(getBaseContext(), "已约满");
                            return true;
                        }

                        // Price and number come from the group row and the time span from the
                        // child row, so both must be non-null, which the check above ensures.
                        Intent intent = new Intent(getBaseContext(), QueRenGuaHaoActivity.class);
                        Bundle bundle = new Bundle();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("officeId", officeId);
                        jsonObject.put("officeName", officeName);
                        jsonObject.put("hospitalId", hospitalId);
                        jsonObject.put("hospitalName", hospitalName);
                        jsonObject.put("cost", groupJSONObject.optString("price"));
                        jsonObject.put("hm", groupJSONObject.optString("hm"));
                        jsonObject.put("timeRange", childJSONObject.optString("timeSpan"));
                        jsonObject.put("officeLocation", officeLocation);
                        jsonObject.put("date", date);
                        jsonObject.put("type", 1);

                        // The whole booking description travels as one JSON string extra under the
                        // key "json" rather than as separate bundle entries.
                        bundle.putString("json", jsonObject.toString());
                        intent.putExtras(bundle);

                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true in every path, so the expandable list never applies its own default
                // child-click handling.
                return true;
            }
        });

    }

    /**
     * 加载专家挂号信息
     */
    private void loadZhuanJiaData() {

        // Example: a general load takes sequence 1, then the user switches to specialist, which
        // takes 2; when load 1 answers, 1 differs from 2 and its result is dropped.
        final int seq = ++loadSeq;
        new GetZhuanjiaListAsync(userId, userSessionId, hospitalId, officeId, date, this, new UpdateUi() {

            @Override
            public void updateUI(Object ob) {
                if (seq != loadSeq) {
                    return;
                }
                // A null result and an empty list both fall through to the no-data message below.
                if (ob != null) {
                    @SuppressWarnings("unchecked")
                    List<ZhuanJiaInfo> list = (List<ZhuanJiaInfo>) ob;
                    if (list.size() > 0) {
                        // The first doctor's office location is kept for the intents built on
                        // later taps.
                        officeLocation = list.get(0).getOfficeLocation();
                        specialistOutpatientAdapter.setListData(list);
                        listView.setVisibility(View.VISIBLE);
                        listView.setSelection(0);
                        return;
                    }
                }
                noDataTV.setText("暂无专家挂号");
                llNoData.setVisibility(View.VISIBLE);

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 加载普通挂号信息
     */
    private void loadPuTongData() {
        final int seq = ++loadSeq;
        new GetPuTongListAsync(userId, userSessionId, hospitalId, officeId, date, this, new UpdateUi() {

            @Override
            public void updateUI(Object ob) {
                if (seq != loadSeq) {
                    return;
                }

                if (ob != null) {
                    // The general task's result is expected to be a JSONArray; any other non-null
                    // type would fail this cast.
                    JSONArray jsonArray = (JSONArray) ob;
                    if (jsonArray.length() > 0) {
                        try {
                            // If the first element is not a JSON object, the location stays
                            // unchanged, but the rows are still shown.
                            officeLocation = jsonArray.getJSONObject(0).optString("officeLocation");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        generalOutpatientAdapter.setJSONArrayData(jsonArray);
                        expandablelistview.setVisibility(View.VISIBLE);
                        expandablelistview.setSelection(0);

                        return;
                    }
                }
                // Reached for a null result or an empty array, after all result views were hidden
                // by the caller.
                noDataTV.setText("暂无门诊挂号");
                llNoData.setVisibility(View.VISIBLE);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initView() {
        leftReturnTV = findViewById(R.id.tv_left_return);
        llReturn = (LinearLayout) findViewById(R.id.ll_left_return);

        titleNamtTV = (TextView) findViewById(R.id.title_name);

        llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataTV = (TextView) findViewById(R.id.no_data_tv);

        llReturn.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.self_help_outpatient_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        generalButton = (RadioButton) findViewById(R.id.general_outpatient_button);
        specialistButton = (RadioButton) findViewById(R.id.specialist_outpatient_button);

        listView = (ListView) findViewById(R.id.listview);
        // This header shifts list positions by one, which the specialist click handler compensates
        // for.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.line_layout, null));
        expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
        expandablelistview.addHeaderView(LayoutInflater.from(this).inflate(R.layout.line_layout, null));

        selfHelpRegistrationDateSelectLayout = (SelfHelpRegistrationDateSelectLayout) findViewById(R.id.self_help_registration_date_select_layout);
        // The activity itself is passed as the UpdateUi argument, so date changes from this
        // control arrive in updateUI.
        selfHelpRegistrationDateSelectLayout.setData(this, 0, this);

        titleNamtTV.setText(officeName);


    }

    @Override
    public void onClick(View v) {
        // Taps are ignored whenever Utils.isNotFastDoubleClick returns false.
        if (!Utils.isNotFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {


            case R.id.ll_left_return:
                CacheActivityManager.finishSingleActivity(this);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // All three result views are hidden first, so only the view chosen by the new load's
        // callback becomes visible.
        expandablelistview.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        switch (checkId) {
            case R.id.specialist_outpatient_button:
                loadZhuanJiaData();
                break;
            case R.id.general_outpatient_button:
                loadPuTongData();
                break;
        }

    }

    @Override
    public void updateUI(Object ob) {

        expandablelistview.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so overflowing the day rolls into the next month; for
        // example, January 30 with an offset of 3 becomes February 2.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (Integer) ob);

        int month = (calendar.get(Calendar.MONTH) + 1);
        date = String.format("%d-%s-%s",
                calendar.get(Calendar.YEAR),
                Utils.getTowNumber(month),
                Utils.getTowNumber(calendar.get(Calendar.DAY_OF_MONTH))
        );

        // Reloads the tab that is currently checked for the new date; if neither button is
        // checked, nothing loads and all result views stay hidden.
        if (generalButton.isChecked()) {

            loadPuTongData();
        } else if (specialistButton.isChecked()) {
            loadZhuanJiaData();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, so a held key does not repeat the finish call.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            CacheActivityManager.finishSingleActivityByClass(SelfHelpRegistrationOutpatientActivity.class);

        }
        // Returning false for every key means the event is never reported as consumed here.
        return false;
    }


}
