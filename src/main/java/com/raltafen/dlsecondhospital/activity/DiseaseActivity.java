/*
 * Searches diseases, optionally limited to an office id passed in by the caller, and hands the
 * chosen name back through setResult. initView reads the stored user id and session, wires the
 * search box and starts the first load with an empty term. Each load sends the current serachName,
 * the office id and the next page number to ConsultDiseaseAsync. The reply fills the list, or
 * shows an empty panel when nothing matched. A new search resets paging before reloading. Tapping
 * a result returns its name and id; tapping the echoed search term returns only the typed name.
 */
package com.raltafen.dlsecondhospital.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.DiseaseAdapter;
import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.DiseaseHolder;
import com.raltafen.dlsecondhospital.async.ConsultDiseaseAsync;
import com.raltafen.dlsecondhospital.bean.DiseaseInfo;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

/**
 * 疾病搜索页面
 *
 */
public class DiseaseActivity extends RefreshDataListViewActivity<DiseaseInfo> implements View.OnClickListener
{
    private EditText etSearch;
    private TextView tvCancel;
    private ImageView ivDel;
    private LinearLayout llNothing;
    private String userId;
    private String userSessionId;
    private int cout = 0;
    private TextView tvSearchName;
    private View vLine;
    /**
     * Starts as "", so the first load before any search sends an empty term. It is also read by
     * the empty-state label and by the result returned from the search-name tap.
     */
    private String serachName = "";
    /**
     * Stays null unless the intent carries "officeId", and is passed to the request as it is.
     */
    private String consult_office_id;

    @Override protected int getListViewID()
    {
        return R.id.disease_clv_info;
    }

    @Override protected OtherBaseAdapter<DiseaseInfo> initAdaper()
    {
        return new DiseaseAdapter(this, DiseaseHolder.class, R.layout.item_disease);
    }

    @Override protected void loadNetData()
    {
        // The server page is one-based: with page at 0 (as set by searchData) this sends "1".
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing on AsyncTask's
        // serial executor.
        new ConsultDiseaseAsync(userId, userSessionId, serachName, consult_office_id, String.valueOf(page + 1), this,
                new NetUpdateUi()
                {
                    @Override public void updateUI(Object ob, boolean isNetError)
                    {
                        // onComplete runs first so that adapter.getCount() below reflects the rows
                        // just delivered.
                        onComplete((List) ob, isNetError);
                        if (adapter.getCount() == 0)
                        {
                            listView.setVisibility(View.GONE);
                            llNothing.setVisibility(View.VISIBLE);
                            // With no term, the label and divider are hidden. Otherwise the typed
                            // term is shown so the user can tap it to return it as free text,
                            // handled by disease_tv_searchName in onClick.
                            if (Utils.strNullMeans(serachName))
                            {
                                tvSearchName.setVisibility(View.GONE);
                                vLine.setVisibility(View.GONE);
                            } else
                            {
                                tvSearchName.setVisibility(View.VISIBLE);
                                vLine.setVisibility(View.VISIBLE);
                                tvSearchName.setText("" + serachName);
                            }
                        } else
                        {
                            listView.setVisibility(View.VISIBLE);
                            llNothing.setVisibility(View.GONE);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override protected int getLayoutRes()
    {
        return R.layout.activity_disease;
    }

    @Override protected void initView()
    {
        super.initView();
        if (getIntent().hasExtra("officeId"))
        {
            consult_office_id = getIntent().getStringExtra("officeId");
        }
        // Both values are needed by loadNetData, so they must be read before autoRefresh at the
        // end of this method.
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        etSearch = (EditText) findViewById(R.id.disease_et_search);
        tvCancel = (TextView) findViewById(R.id.disease_tv_cancel);
        ivDel = (ImageView) findViewById(R.id.disease_iv_del);
        ivDel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llNothing = (LinearLayout) findViewById(R.id.disease_ll_nothing);
        tvSearchName = (TextView) findViewById(R.id.disease_tv_searchName);
        vLine = findViewById(R.id.disease_v_line);
        tvSearchName.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean flag = false;
                // Only the keyboard's search action starts a query. Returning true consumes it,
                // while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    searchData(v.getText().toString());
                    flag = true;
                }
                return flag;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void afterTextChanged(Editable s)
            {
                // The button label tracks the text: empty text shows 取消 and hides the clear icon,
                // and any text shows 搜索. onClick reads this label to choose between searching and
                // leaving.
                if (Utils.strNullMeans(etSearch.getText().toString()))
                {
                    tvCancel.setText("取消");
                    ivDel.setVisibility(View.GONE);
                } else
                {
                    tvCancel.setText("搜索");
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });
        autoRefresh();
    }

    @Override public void onClick(View v)
    {
        // Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick())
        {
            switch (v.getId())
            {
                case R.id.disease_iv_del:
                    // Clearing the text fires afterTextChanged, which switches the button back to
                    // 取消. It does not reload the list.
                    etSearch.setText("");
                    break;
                case R.id.disease_tv_cancel:
                    // The current label decides the action: 搜索 runs the query, and any other label
                    // closes the page with no result.
                    if ("搜索".equals(tvCancel.getText()))
                    {
                        searchData(etSearch.getText().toString());
                    } else
                    {
                        exitActvity();
                    }
                    break;
                case R.id.disease_tv_searchName:
                    // Only the term typed by the user is returned, with no "id" extra, unlike
                    // onItemClick.
                    Intent data = new Intent();
                    data.putExtra("name", serachName);
                    setResult(RESULT_OK, data);
                    exitActvity();
                    break;
            }
        }
    }

    private void searchData(String search)
    {
        serachName = search;
        // Resetting page makes the next request ask for the first page, e.g. "1", instead of
        // continuing the previous term's paging.
        page = 0;
        ((DiseaseAdapter) adapter).setKey(search);
        autoRefresh();
    }

    @Override public boolean isHideInput()
    {
        return true;
    }

    /**
     * Returns both the name and the id of the tapped disease to the caller, then closes.
     */
    @Override public void onItemClick(DiseaseInfo entity, int position)
    {
        super.onItemClick(entity, position);
        Intent data = new Intent();
        data.putExtra("name",entity.getName());
        data.putExtra("id",entity.getId());
        setResult(RESULT_OK, data);
        exitActvity();
    }
}
