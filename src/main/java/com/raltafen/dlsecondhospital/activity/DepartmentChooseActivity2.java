/*
 * Shows one hospital's outpatient departments as a flat list fetched once through
 * QueryAllXmlDataAsync, lets the user filter it by name, and opens the screen chosen by the type
 * extra for the tapped department. list holds the full fetched result and is never filtered. A
 * search hands the adapter a separate serchList, and clearing the search box hands list back. Row
 * taps read from the adapter, so they pick the department actually shown, whether filtered or not.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.DepartmentChooseAdapter2;
import com.raltafen.dlsecondhospital.async.QueryAllXmlDataAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.sax.SaxDataNew;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentChooseActivity2 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView_info;
    private LinearLayout mLayout_back;
    private TextView mTextView_back;
    private TextView mTextView_title;
    private TextView mTextView_jump;
    private DepartmentChooseAdapter2 mAdapter;
    private ArrayList<SaxDataNew.RegisterDepartData> list;
    private String userId = "";
    private String userSessionId = "";
    private String hospitalId = "";
    private String hospitalName = "";
    private TextView tvSearch;
    private EditText etSearch;
    /**
     * Matches from the last search. It is rebuilt as a new list on every search, so list is never
     * altered by filtering.
     */
    private ArrayList<SaxDataNew.RegisterDepartData> serchList;
    /**
     * 从上一个界面点什么进来的：
     * 0表示  DepartmentChooseActivity2  ----> SelfHelpRegistrationOutpatientActivity
     * 1表示  DepartmentChooseActivity2  ---->  ExpertDoctorListActivity
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_department_choose);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hospitalId = bundle.getString("hospitalId");
            hospitalName = bundle.getString("hospitalName");
            // Bundle.getInt yields 0 when the extra is missing, so such callers are sent to
            // SelfHelpRegistrationOutpatientActivity. Any value other than 0 or 1 makes row taps
            // do nothing.
            type = bundle.getInt("type");
        }


        initView();
    }

    //初始化控件
    private void initView() {
        mListView_info = (ListView) findViewById(R.id.departmentChoose_lv_info);
        mListView_info.setOnItemClickListener(DepartmentChooseActivity2.this);
        mTextView_back = (TextView) findViewById(R.id.departmentChoose_tv_back);
        mTextView_title = (TextView) findViewById(R.id.departmentChoose_tv_title);
        mTextView_jump = (TextView) findViewById(R.id.departmentChoose_tv_jump);
        mTextView_jump.setOnClickListener(this);
        mLayout_back = (LinearLayout) findViewById(R.id.departmentChoose_ll_back);
        mLayout_back.setOnClickListener(this);
        mTextView_jump.setVisibility(View.GONE);
        list = new ArrayList<SaxDataNew.RegisterDepartData>();
        mAdapter = new DepartmentChooseAdapter2(list, this);
        mListView_info.setAdapter(mAdapter);
        mListView_info.setOnItemClickListener(DepartmentChooseActivity2.this);
        // Request parameters for the department query. ZD carries the hospital id from the extras,
        // and the other two are fixed values sent unchanged.
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("HZDW", "联盟医院");
        parameter.put("CXTS", "8");
        parameter.put("ZD", hospitalId);

        // Runs on the thread pool executor. A null or empty result leaves list empty, and
        // searchSort then does nothing.
        new QueryAllXmlDataAsync<SaxDataNew.RegisterDepartData>("OutPatient", parameter,
                SaxDataNew.RegisterDepartData.SERVICE_ADDR,
                SaxDataNew.RegisterDepartData.class, "",
                DepartmentChooseActivity2.this, new UpdateUi() {
            @Override
            public void updateUI(Object obj) {
                if(obj!=null){
                    List<SaxDataNew.RegisterDepartData> tempList = (List<SaxDataNew.RegisterDepartData>) obj;
                    if (tempList != null && tempList.size() > 0) {
                        list.clear();
                        list.addAll(tempList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        tvSearch = (TextView) findViewById(R.id.department_tv_search);
        tvSearch.setOnClickListener(DepartmentChooseActivity2.this);
        etSearch = (EditText) findViewById(R.id.department_et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (Utils.strNullMeans(etSearch.getText().toString())) {
                    tvSearch.setVisibility(View.INVISIBLE);
                    searchSort(null);
                } else {
                    tvSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * @param serchKey 查询关键字
     */
    private void searchSort(String serchKey) {
        // Filters only once data has loaded. When Utils.strNullMeans is true for the key, as for
        // the null passed by the text watcher, the adapter gets list back. Otherwise each
        // department whose name from getMC contains the key is collected. For example, the key 内科
        // over [内科, 外科, 神经内科] gives [内科, 神经内科].
        if (list != null && list.size() > 0) {
            if (!Utils.strNullMeans(serchKey)) {
                serchList = new ArrayList<SaxDataNew.RegisterDepartData>();
                for (SaxDataNew.RegisterDepartData info : list) {
                    if (info.getMC().contains(serchKey)) {
                        serchList.add(info);
                    }
                }
                if (serchList.size() > 0) {
                    mAdapter.setList(serchList);
                } else {
                    ToastUtil.showMessage("您搜索的科室不存在");
                }

            } else {
                mAdapter.setList(list);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // Turns the list position into an adapter index by removing header rows. A tap on a header
        // gives a negative index and is ignored.
        position = position - mListView_info.getHeaderViewsCount();
        if (position >= 0) {
            // Reads through the adapter rather than from list because after a search the adapter
            // is given serchList. In the example above, position 1 is 神经内科 in the adapter but 外科
            // in list.
            SaxDataNew.RegisterDepartData selectDepart = mAdapter.getItem(position);
            Class<?> mClass = null;
            switch (type) {
                case 0:
                    mClass = SelfHelpRegistrationOutpatientActivity.class;
                    break;
                case 1:
                    mClass = ExpertDoctorListActivity.class;
                    break;
                default:
                    break;
            }
            if (mClass != null) {
                // Whichever screen type picks, it receives the same four extras: hospital id and
                // name, and the department's getID and getMC as officeId and officeName.
                Intent keshiIntent = new Intent(DepartmentChooseActivity2.this, mClass);
                Bundle bundle = new Bundle();
                bundle.putString("hospitalId", hospitalId);
                bundle.putString("hospitalName", hospitalName);
                bundle.putString("officeId", selectDepart.getID());
                bundle.putString("officeName", selectDepart.getMC());
                keshiIntent.putExtras(bundle);
                startActivity(keshiIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.departmentChoose_ll_back:
                    // Closes this screen through the shared activity cache. There are no levels
                    // here, so the hardware back key is left to default handling.
                    CacheActivityManager.finishSingleActivityByClass(DepartmentChooseActivity2.class);
                    break;
                case R.id.department_tv_search: //进行查询
                    // The box text is used exactly as typed, with no trimming, and matching with
                    // contains is case-sensitive.
                    searchSort(etSearch.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page and session tracking, paired with onResume on every visit.
        MobclickAgent.onPageEnd("DepartmentChooseActivity2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DepartmentChooseActivity2");
        MobclickAgent.onResume(this); // 统计时长

    }

}
