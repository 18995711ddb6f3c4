/*
 * Lets the user drill down through a hospital's department tree one level at a time, and opens
 * KeShiActivity for a department that has no children. The top level comes from
 * GetDepartmentListAsync. Each level shown is kept in two maps keyed by depth (count): one holds
 * the rows and one the title. Going back therefore restores the previous level without reloading.
 * The list behind the adapter is cleared and refilled in place, so each change ends with
 * notifyDataSetChanged.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.DepartmentChooseAdapter;
import com.raltafen.dlsecondhospital.async.GetDepartmentListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.DepartmentInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentChooseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView                            mListView_info;
    private LinearLayout                        mLayout_back;
    private TextView                            mTextView_back;
    private TextView                            mTextView_title;
    private TextView                            mTextView_jump;
    private DepartmentChooseAdapter             mAdapter;
    private ArrayList<DepartmentInfo>           list;
    private HashMap<Integer, List<DepartmentInfo>> mDepartmentInfosMap;//定义一个map进行数据的每次装载
    private HashMap<Integer, String>            mDepartmentNameMap;//定义一个map进行科室名称的存储
    /**
     * Depth of the level on screen and the key into both maps. -1 means nothing has loaded yet.
     * One step back from 0 or -1 closes the screen.
     */
    private int                                 count = -1;
    private String                              hospitalId = "";
    private String                              hospitalName = "";

    private String                              userId = "";
    private String                              userSessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_department_choose);
        // Registers the screen in the app-wide activity cache, once only, so that clickBack can
        // close it through CacheActivityManager.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            hospitalId = bundle.getString("hospitalId");
            hospitalName = bundle.getString("hospitalName");

        }
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        initView();
    }

    //初始化控件
    private void initView() { 
        mListView_info = (ListView) findViewById(R.id.departmentChoose_lv_info);
        mListView_info.setOnItemClickListener(DepartmentChooseActivity.this);
        mTextView_back = (TextView) findViewById(R.id.departmentChoose_tv_back);
        mTextView_title = (TextView) findViewById(R.id.departmentChoose_tv_title);
        mTextView_jump = (TextView) findViewById(R.id.departmentChoose_tv_jump);
        mTextView_jump.setOnClickListener(this);
        mLayout_back = (LinearLayout) findViewById(R.id.departmentChoose_ll_back);
        mLayout_back.setOnClickListener(this);
        mTextView_jump.setVisibility(View.GONE);
       list = new ArrayList<DepartmentInfo>();
        mAdapter = new DepartmentChooseAdapter(list, this);
        mListView_info.setAdapter(mAdapter);

        mDepartmentInfosMap = new HashMap<Integer, List<DepartmentInfo>>();
        mDepartmentNameMap = new HashMap<Integer, String>();
        mListView_info.setOnItemClickListener(DepartmentChooseActivity.this);
        
          // Runs on the thread pool executor rather than the default serial one, so it does not
          // queue behind other AsyncTasks. A null or empty result leaves the list empty and count
          // at -1.
          new GetDepartmentListAsync(true , userId , userSessionId, hospitalId ,DepartmentChooseActivity.this,
                new UpdateUi() {
                    @Override
                    public void updateUI(Object obj) {
                        List<DepartmentInfo> tempList = (List<DepartmentInfo>) obj;
                        if (tempList != null && tempList.size() > 0) {
                            list.clear();
                            list.addAll(tempList);
                            count++;
                            // Level 0 is stored as a fresh copy because list itself is cleared on
                            // every later level change. Storing list directly would empty this
                            // entry.
                            mDepartmentInfosMap.put(count, new ArrayList<DepartmentInfo>()); // 第一次settingAdapter的时候，存第一次的起始数据
                            mDepartmentInfosMap.get(count).addAll(list);
                            mDepartmentNameMap.put(count, "科室"); // 注意这里的顺序，一定要在设置title之前
                            mTextView_title.setText(mDepartmentNameMap.get(count));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that Utils.isNotFastDoubleClick rejects as too soon after the last one.
        // Only the back layout has a case here.
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.departmentChoose_ll_back:
                    Utils.Toast(this.getApplicationContext(), "返回按钮");
                    clickBack();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pops one level. For example, at depth 2 count becomes 1, and the rows and title saved at
     * depth 1 are copied back into list. At depth 0 (or -1 when nothing loaded), count drops below
     * 0 and the activity is finished. Entries above the new depth stay in the maps until the next
     * drill-down overwrites them.
     */
    public void clickBack() {
        // 每次回退一层数据，各层数据都保存在map中
        count--;
        if (count <= -1) {
            CacheActivityManager.finishSingleActivityByClass(DepartmentChooseActivity.class);
        } else {
            List<DepartmentInfo> infos = mDepartmentInfosMap.get(count);
            mTextView_title.setText(mDepartmentNameMap.get(count)); // 这句操作再 map中拿数据，就是上一层的科室级别
            list.clear();
            list.addAll(infos);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back a level only when deeper than the top. At depth 0 or -1
        // it falls through to default handling, while the on-screen back button calls clickBack in
        // every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && count > 0) {
            clickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Taps go on only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            // A row with child departments pushes a new level. A row without them is a leaf and
            // opens KeShiActivity.
            List<DepartmentInfo> infos = list.get(arg2).getDepartmentInfos();
            if (infos != null && !infos.isEmpty()) {
                count++;
                // The child list is stored as is, not copied, because the list.clear() below
                // empties only list. For example, tapping a parent named 内科 at depth 0 stores its
                // children at depth 1 with the title 内科.
                mDepartmentInfosMap.put(count, infos);
                mDepartmentNameMap.put(count, list.get(arg2).getName());
                mTextView_title.setText(mDepartmentNameMap.get(count));
                list.clear();
                list.addAll(infos);
                mAdapter.notifyDataSetChanged();
            } else {
                // 跳转到下一个activity——科室
                Utils.Toast(this.getApplicationContext(), "到底了" + (count));
                Intent intent = new Intent(DepartmentChooseActivity.this, KeShiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hospitalId", hospitalId);
                bundle.putString("hospitalName", hospitalName);

                // The next screen gets the hospital from onCreate plus the chosen leaf's id and
                // name.
                bundle.putString("officeId", list.get(arg2).getId());
                bundle.putString("officeName", list.get(arg2).getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page and session tracking. onPause ends the page named after this class and
        // onResume starts it again, so each visit is paired.
        MobclickAgent.onPageEnd("DepartmentChooseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DepartmentChooseActivity");
        MobclickAgent.onResume(this); // 统计时长

    }

}
