/*
 * Searches consultation doctors by keyword and shows the paged results in the list that
 * RefreshDataListViewActivity manages. initView reads the saved user id and session, wires the
 * search box and its two buttons, and takes an optional officeId and preset search text from the
 * Intent before it starts a refresh. Each refresh ends in loadNetData, which picks one of two
 * requests by whether officeId is set and hands the returned list to onComplete. keyWord and page
 * are shared by searchData and loadNetData, so a new search sets both before calling autoRefresh.
 * Tapping a result opens ExpertInfoActivity for that doctor.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ExpertAdviceHolder;
import com.raltafen.dlsecondhospital.async.SearchConsultDoctorAsync;
import com.raltafen.dlsecondhospital.async.SearchConsultDoctorHotAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.ExpertAdviceInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

@TargetApi(11)
public class ExpertSearchOfficeDoctorActivity extends RefreshDataListViewActivity<ExpertAdviceInfo> implements View.OnClickListener {
    /**
     * UI
     */
    private TextView cancelBT;
    private View delIV;
    private EditText etSearch;
    private ListView listView;
    private View noDataLayout;


    /**
     * data
     */
    private String keyWord;
    /**
     * Stays null unless the starting Intent carries "officeId"; whether it is null alone decides
     * which request loadNetData sends.
     */
    private String officeId;
    private String userId;
    private String userSessionId;


    @Override
    protected int getLayoutRes() {
        return R.layout.dl_second_search_office_doctor_layout;
    }

    @Override
    protected int getListViewID() {
        return R.id.listview;
    }

    @Override
    protected OtherBaseAdapter<ExpertAdviceInfo> initAdaper() {
        return new HolderBaseAdapter<ExpertAdviceInfo>(this, ExpertAdviceHolder.class, R.layout
                .item_expert_advice);
    }

    @Override
    protected void loadNetData() {
        // Without an office the request goes through SearchConsultDoctorHotAsync, which takes no
        // office id; with one, SearchConsultDoctorAsync also receives it. Both send page+1, so
        // after searchData sets page to 0 the first request asks for page "1".
        if (officeId == null) {
            new SearchConsultDoctorHotAsync(userId,userSessionId,keyWord,String.valueOf(page+1),this,new NetUpdateUi(){
                @Override
                public void updateUI(Object ob, boolean isNetError) {
                    // The result is cast unchecked to a list of ExpertAdviceInfo and passed with
                    // the error flag to the base class's onComplete.
                    ExpertSearchOfficeDoctorActivity.this.onComplete((List<ExpertAdviceInfo>) ob,isNetError);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SearchConsultDoctorAsync(userId,userSessionId,officeId,keyWord,String.valueOf(page+1),this,new NetUpdateUi(){
                @Override
                public void updateUI(Object ob, boolean isNetError) {
                    ExpertSearchOfficeDoctorActivity.this.onComplete((List<ExpertAdviceInfo>) ob,isNetError);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void initView() {
        // The user id and session are read before super.initView() runs, so any request started
        // from there already carries them.
        userId=Utils.readLocalInfo(this,"setting","userId");
        userSessionId=Utils.readLocalInfo(this,"setting","userSessionId");
        super.initView();
        delIV = findViewById(R.id.del_iv);
        cancelBT = (TextView) findViewById(R.id.cancel_search);
        cancelBT.setOnClickListener(this);
        delIV.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search_frag_home);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // the EditText handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right-hand button's label follows the box: empty text gives "取消" and hides
                // the clear icon, any text gives "搜索" and shows it. onClick decides what the
                // button does by comparing this label, so both places must use the same strings.
                if (Utils.strNullMeans(etSearch.getText().toString())) {
                    cancelBT.setText("取消");
                    delIV.setVisibility(View.GONE);
                } else {
                    cancelBT.setText("搜索");
                    delIV.setVisibility(View.VISIBLE);

                }
            }
        });

        noDataLayout = findViewById(R.id.no_data_layout);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new HolderBaseAdapter<ExpertAdviceInfo>(this, ExpertAdviceHolder.class, R.layout.item_expert_advice);
        listView.setAdapter(adapter);

        // officeId is read here, before any search or refresh below, because loadNetData checks it
        // to choose the request.
        if (getIntent().hasExtra("officeId")) {
            officeId = getIntent().getStringExtra("officeId");
        }
        // A preset search fills the box, puts the cursor at its end and runs the search at once.
        if (getIntent().hasExtra("search")) {
            etSearch.setText(getIntent().getStringExtra("search"));
            cancelBT.setText("搜索");
            etSearch.setSelection(etSearch.getText().toString().length());
            searchData(etSearch.getText().toString());
        }
        autoRefresh();
    }

    /**
     * Blank input only shows a toast and leaves the list as it is. Otherwise paging restarts and
     * the keyword is stored for loadNetData; for example "abc" sets page 0 and keyWord "abc", and
     * the next request sends page "1".
     */
    public void searchData(String searchKey) {
        if (!Utils.strNullMeans(searchKey)) {
            page=0;
            keyWord=searchKey;
            autoRefresh();
        } else {
            Utils.Toast(getBaseContext(), "搜索内容不能为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current box text is searched again only when both request and result code are 4096;
        // other results are ignored.
        if (requestCode == 4096 && resultCode == 4096) {
            searchData(etSearch.getText().toString());
        }
    }
    public void hide(View view) {
        InputMethodManager m = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void show(View view) {
        InputMethodManager m = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.del_iv:
                    // Clearing the box also hides both the list and the empty-data layout and
                    // reopens the keyboard, so nothing from the previous search stays on screen.
                    etSearch.setText("");
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    show(etSearch);
                    break;

                case R.id.cancel_search:
                    hide(etSearch);
                    // With "取消" showing, the box is empty and the button closes this activity
                    // through CacheActivityManager; otherwise it searches the typed text.
                    if ("取消".equals(cancelBT.getText().toString())) {
                        CacheActivityManager.finishSingleActivity(this);
                    } else {
                        searchData(etSearch.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, not on key repeats, the activity is closed through
        // CacheActivityManager; returning false still leaves the key to the system's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(ExpertSearchOfficeDoctorActivity.class);
        }
        return false;
    }


    /**
     * Passes the tapped doctor's id, office id, cost and office names to ExpertInfoActivity, with
     * type fixed at 1.
     */
    @Override
    public void onItemClick(ExpertAdviceInfo entity, int position) {
        super.onItemClick(entity, position);
        Bundle bundle = new Bundle();
        bundle.putString("id", entity.getDoctorId());
        bundle.putString("officeId", entity.getConsult_office_id());
        bundle.putString("cost", entity.getCost());
        bundle.putString("office", entity.getOfficeName());
        bundle.putString("subOffice", entity.getSubOfficeName());
        bundle.putInt("type", 1);
        IntentUtils.goTo(this, ExpertInfoActivity.class, bundle);
    }


}
