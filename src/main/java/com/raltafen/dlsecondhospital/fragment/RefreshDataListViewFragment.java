/*
 * Base fragment for a paged CustomListView with pull-to-refresh, a load-more footer, item clicks
 * and empty or network-failure views. Subclasses supply the list id, the adapter and loadNetData,
 * and report results through onComplete. onRefresh and onLoadMore each clear a flag (isRefresh,
 * isLoadNet) before requesting, and onComplete sets both again, so a second request of either kind
 * is ignored until the first completes. onComplete replaces rows when page is 0, appends them
 * later otherwise, then increments page. setUserVisibleHint and onActivityCreated share
 * isFirstLoad so firstLoadData runs once, whichever of the two comes first.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.publics.loadListView.CustomListView;
import com.raltafen.dlsecondhospital.publics.loadListView.OnScrollLoadDataCallBack;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public abstract class RefreshDataListViewFragment<T> extends BaseFragment implements OnScrollLoadDataCallBack, AdapterView.OnItemClickListener {

    protected OtherBaseAdapter<T> adapter;
    protected CustomListView listView;
    /**
     * False while a refresh or retry request is running; onComplete sets it back to true.
     */
    protected boolean isRefresh = true;
    /**
     * Number of completed loads; 0 makes the next onComplete a first page that replaces rows.
     */
    protected int page = 0;
    //获取是否进行跟新。默认都进行更新
    protected boolean isLoadNet = true;
    //进行首次加载(第一次访问该页面) :0默认，1,首次加载 2已加载过
    protected int isFirstLoad = 0;

    //是否没有数据
    private boolean isNotHaveData;

    /**
     * Subclass hook: true for the first load when the page becomes visible, false for a retry when
     * it is shown again with an empty adapter.
     */
    protected void firstLoadData(boolean isfrist) {

    }

    //刷新时间
    protected long refreshTime;

    @Override
    protected void initView(View layout) {
        listView = (CustomListView) layout.findViewById(getListViewID());
        listView.setOnItemClickListener(this);
        if (isLoadData()) {
            initFooterView();
        }
        if (isRefresh()) {
            initHeaderView();
        }
        listView.setOnScrollCallBack(this);

        // A subclass returning false from isInitAdapter must call setAdapter itself later.
        if (isInitAdapter()) {
            setAdapter();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstLoad == 0) {
                // If the view exists, load now and mark 2; otherwise mark 1 so onActivityCreated
                // does the first load.
                if (null != layout) {
                    isFirstLoad = 2;
                    firstLoadData(true);
                } else {
                    isFirstLoad = 1;
                }
            } else if (isFirstLoad == 2 && adapter != null && adapter.getCount() == 0) {
                firstLoadData(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstLoad == 1) {
            isFirstLoad = 2;
            firstLoadData(true);
        }
    }

    public void setAdapter() {
        listView.setAdapter(getAdaper());
    }

    protected void initFooterView() {
        listView.initFooterView();
    }

    protected void initHeaderView() {
        listView.initHeaderView();
        listView.refreshTime();
    }

    public void autoRefresh() {
        listView.isLoad(true);
        listView.refreshData();
    }

    /**
     * Creates the adapter once through initAdaper and reuses it afterwards.
     */
    protected OtherBaseAdapter<T> getAdaper() {
        if (adapter == null) {
            adapter = initAdaper();
        }
        return adapter;
    }

    // 加载失败与加载无数据是否区分开
    protected boolean isShowWifiFail() {
        return false;
    }

    protected View.OnClickListener getWifiOnCliclListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastDoubleClick()) {
                    // A retry is ignored while a refresh is running; the layout is hidden before
                    // clickWifiFail starts the retry.
                    if (isRefresh) {
                        isRefresh = false;
                        listView.hideWifiFailLayout();
                        clickWifiFail();
                    }
                }
            }
        };
    }

    /**
     * The base retry only resets page to 0; a subclass override has to start the load.
     */
    protected void clickWifiFail() {
        page = 0;
    }

    /**
     * 是否进行刷新 默认true
     *
     * @return
     */
    protected boolean isRefresh() {
        return true;
    }

    /**
     * 是否进行加载获取数据 默认true
     *
     * @return
     */
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onRefresh() {
        if (isRefresh) {
            // With caching on, a refresh within 120000 ms of the last one only closes the header:
            // at 90 s no request is made, at 121 s one is.
            if (isRefreshCache() && System.currentTimeMillis() - refreshTime <= 120 * 1000) {
                refreshHeadView(true);
            } else {
                // Cleared so further pulls are ignored until onComplete sets it again.
                isRefresh = false;
                page = 0;
                refreshTime = System.currentTimeMillis();
                loadNetData();
            }
        }
    }


    /**
     * 是否需要进行页面刷新缓存，如果是true,刷新时小于2分钟 不进行刷新，默认false
     *
     * @return
     */
    protected boolean isRefreshCache() {
        return false;
    }

    protected abstract int getListViewID();

    protected abstract void loadNetData();

    protected boolean isInitAdapter() {
        return true;
    }

    protected abstract OtherBaseAdapter<T> initAdaper();


    //如果没有数据显示的view
    protected void showNotData() {
        listView.showNoHaveDataLayout(getNotDataImageRes(), getNotDataName(), getImageResWidthHeight());
    }

    protected String getNotDataName() {
        return null;
    }

    protected int getNotDataImageRes() {
        return 0;
    }

    protected PointF getImageResWidthHeight() {
        return null;
    }

    protected void showHaveData() {
        listView.hideNotDataLayout();
    }

    protected View getNotDataView() {
        return null;
    }

    protected View getHaveDataView() {
        return null;
    }

    protected void onComplete(final List<T> listdata, boolean isNetError) {

        boolean isHaveData = false;
        if (null != listdata && listdata.size() > 0) {
            isHaveData = true;
        }
        if (page == 0) {
            if (!isHaveData) {
                if (null != getNotDataView()) {
                    getNotDataView().setVisibility(View.VISIBLE);
                }
                if (null != getHaveDataView()) {
                    getHaveDataView().setVisibility(View.GONE);
                }
                isNotHaveData = true;
                // Old rows are replaced by the empty result only when some are shown; an already
                // empty adapter is left alone.
                if (getAdaper().getCount() > 0) {
                    getAdaper().setList(listdata);
                }
                // A network error shows the retry layout only when a subclass enables
                // isShowWifiFail; otherwise it gets the same empty view as no data.
                if (isNetError) {
                    if (isShowWifiFail()) {
                        listView.showWifiFailLayout(getWifiOnCliclListener());
                    } else {
                        showNotData();
                    }
                } else {
                    showNotData();
                }
            } else {
                // The data views are switched back only on the first non-empty first page after an
                // empty one.
                if (isNotHaveData) {
                    isNotHaveData = false;
                    if (null != getNotDataView()) {
                        getNotDataView().setVisibility(View.GONE);
                    }
                    if (null != getHaveDataView()) {
                        getHaveDataView().setVisibility(View.VISIBLE);
                    }
                    showHaveData();
                }
                getAdaper().setList(listdata);
                listView.showFooterTopMargin(true);
            }
            refreshHeadView(true);
        } else {
            // For later pages the footer is refreshed at once and reset after 700 ms, and rows are
            // appended at 1000 ms; an empty page appends nothing.
            listView.refreshFooterInfo(true);
            final boolean hasData = isHaveData;

            layout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.refreshFooterView();
                }
            }, 700);
            layout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (hasData) {
                        getAdaper().addList(listdata);
                        listView.showFooterTopMargin(false);
                    }
                }
            }, 1000);
        }
        // page grows even for an empty or failed result, so after an empty first page the next
        // load more asks for page 2.
        page++;
        isLoadNet = true;
        isRefresh = true;
    }

    protected void refreshHeadView(boolean isOk) {
        listView.refreshHeadView(isOk);
    }

    @Override
    public void downData() {
    }

    @Override
    public void onLoadMore() {
        // Only one load more runs at a time; onComplete reopens this gate.
        if (isLoadNet) {
            isLoadNet = false;
            loadNetData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isNotFastDoubleClick()) {
            // Header rows are subtracted and out-of-range results dropped; with two headers, a tap
            // on the second header gives 0 - 1 = -1 and is ignored.
            int i = position - listView.getHeaderViewsCount();
            if (i >= 0 && i < adapter.getCount()) {
                onItemClick(adapter.getItem(i), i);
            }
        }
    }

    /**
     * Subclass hook receiving the tapped item and its index in the adapter.
     */
    public void onItemClick(T item, int position) {

    }
}
