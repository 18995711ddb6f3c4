/*
 * Shows the doctors of one office. onCreate reads the stored user id and session id plus the
 * officeId extra, wires the list in initView, then initData runs a background search whose
 * callback either fills the adapter or swaps the list for a no-data layout. Tapping a row copies
 * that doctor's JSON fields into extras for DoctorActivity, and a 4096/4096 activity result
 * repeats the search. The activity registers itself in CacheActivityManager's list and closes
 * through it on the back button or back key, while onResume and onPause report page start and end
 * to analytics.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.ExpertDoctorAdapter;
import com.raltafen.dlsecondhospital.async.SearchOfficeDoctorAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 专家列表界面
 */
public class ExpertDoctorListActivity extends Activity implements View.OnClickListener {

    private View noDataLayout;
    private ListView listview;
    private TextView titleTV;

    private String officeId;
    private String userId;
    private String userSessionId;

    private ExpertDoctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check keeps a re-run of onCreate from adding the same instance to the
        // shared list twice.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.activityList.add(this);
        }
        setContentView(R.layout.dl_second_hot_office_layout);

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        Bundle b = getIntent().getExtras();
        // Without extras officeId stays null and is passed as it is to the search.
        if (b != null) {
            officeId = b.getString("officeId");
        }
        // initView must run before initData and before setting the title, since both the search
        // callback and the title use views it looks up.
        initView();
        initData();

        titleTV.setText("专家列表");

    }

    /**
     * 获取网络数据
     */
    private void initData() {
        // The empty string is the fourth search argument. executeOnExecutor runs the task on the
        // shared thread pool instead of the serial default executor, so it does not wait behind
        // other AsyncTasks.
        new SearchOfficeDoctorAsync(userId, userSessionId, officeId, "", this, new UpdateUi() {

            @SuppressWarnings("unchecked")
            @Override
            public void updateUI(Object result) {
                // The callback expects an Object[] whose element 0 is a List<JSONObject>. A null
                // result, a null element or an empty list all lead to the no-data state, while a
                // list of, say, 3 doctors goes to the adapter.
                if (result == null || ((Object[]) result)[0] == null || ((List<JSONObject>) ((Object[]) result)[0]).size() < 1) {
                    listview.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.setListData((List<JSONObject>) ((Object[]) result)[0]);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 4096; any other pair leaves the current list as it is.
        if (requestCode == 4096 && resultCode == 4096) {
            initData();
        }
    }

    private void initView() {
        findViewById(R.id.ll_left_return).setOnClickListener(this);
        titleTV = (TextView) findViewById(R.id.title_name_tv);
        noDataLayout = findViewById(R.id.no_data_layout);

        listview = (ListView) findViewById(R.id.listview);
        adapter = new ExpertDoctorAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Converts the ListView position into an adapter index by subtracting header rows;
                // a tap on a header gives a negative value and is ignored.
                position = position - listview.getHeaderViewsCount();
                if (position >= 0) {
                    JSONObject entity = adapter.getItem(position);
                    Intent intent = new Intent(getBaseContext(), DoctorActivity.class);
                    Bundle bundle = new Bundle();
                    // optString returns an empty string for a missing key, so absent fields arrive
                    // as "" rather than null. The goodAt extra is read from the lowercase "goodat"
                    // key.
                    bundle.putString("doctorId", entity.optString("doctorId"));
                    bundle.putString("jobNumber", entity.optString("jobNumber"));
                    bundle.putString("name", entity.optString("name"));
                    bundle.putString("goodAt", entity.optString("goodat"));
                    bundle.putString("position", entity.optString("position"));
                    bundle.putString("officeLocation", entity.optString("officeLocation"));
                    bundle.putString("imageUrl", entity.optString("imageUrl"));
                    bundle.putString("imVoip", entity.optString("imVoip"));
                    bundle.putString("phoneNumber", entity.optString("phoneNumber"));
                    bundle.putString("hm", entity.optString("hm"));
                    bundle.putString("internalId", entity.optString("internalId"));
                    bundle.putString("officeId", entity.optString("officeId"));
                    bundle.putString("officeName", entity.optString("officeName"));
                    bundle.putString("hospitalId", entity.optString("hospitalId"));
                    bundle.putString("hospitalName", entity.optString("hospitalName"));
                    bundle.putString("resume", entity.optString("resume"));
                    bundle.putString("isAccept", entity.optString("isAccept"));
                    // isFavorite is the only int extra; optInt yields 0 when the key is missing or
                    // not numeric.
                    bundle.putInt("isFavorite", entity.optInt("isFavorite"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_return:
                CacheActivityManager.finishSingleActivity(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ExpertDoctorListActivity.class);
        }
        // Returning false reports the key event as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExpertDoctorListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExpertDoctorListActivity");
        MobclickAgent.onResume(this);
    }
}
