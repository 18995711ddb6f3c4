/*
 * Base for screens that show a paged list in a CustomListView with pull-to-refresh and load-more.
 * A subclass supplies the list view id, the adapter and loadNetData. loadNetData must end by
 * calling onComplete. onComplete fills or appends to the adapter, switches the empty and
 * no-network layouts, advances page and reopens the isRefresh and isLoadNet gates. Hooks can turn
 * off the header or footer, delay setting the adapter, or enable a two-minute refresh cache.
 */
package com.raltafen.dlsecondhospital.activity;

import android.graphics.PointF;
import android.view.View;
import android.widget.AdapterView;

import com.raltafen.dlsecondhospital.adapter.OtherBaseAdapter;
import com.raltafen.dlsecondhospital.publics.loadListView.CustomListView;
import com.raltafen.dlsecondhospital.publics.loadListView.OnScrollLoadDataCallBack;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public abstract class RefreshDataListViewActivity<T> extends BaseActivity implements OnScrollLoadDataCallBack,AdapterView.OnItemClickListener {
	protected OtherBaseAdapter<T> adapter;
	protected CustomListView listView;
	/**
	 * isRefresh and isLoadNet gate requests. Each is cleared when a request starts and set back to
	 * true only in onComplete, so a second refresh or load-more is ignored until the first result
	 * arrives.
	 */
	protected boolean isRefresh = true;
	private boolean isNotHaveData;
	/**
	 * Counts results handled. When it is 0, the next result replaces the list; any other value
	 * means the result is appended.
	 */
	protected int page = 0;
	protected boolean isLoadNet = true;
	protected long refreshTime;

	@Override
	protected void initView() {
		listView = (CustomListView) findViewById(getListViewID());
		listView.setOnItemClickListener(this);
		
		if (isLoadData()) {
			initFooterView();
		}
		
		if (isRefresh()) {
			initHeaderView();
		}
		
		listView.setOnScrollCallBack(this);
		
		// getAdaper calls initAdaper only once and caches the adapter in the field.
		if (isInitAdapter()) {
			setAdapter();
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

	protected abstract int getListViewID();

	protected abstract OtherBaseAdapter<T> initAdaper();

	protected OtherBaseAdapter<T> getAdaper() {
		if (adapter == null) {
			adapter = initAdaper();
		}
		return adapter;
	}

	protected boolean isRefresh() {
		return true;
	}

	protected boolean isLoadData() {
		return true;
	}

	@Override
	public void onRefresh() {
		if (isRefresh) {
			// 启用缓存且距上次刷新不超过两分钟时不重新请求
			if (isRefreshCache()&&System.currentTimeMillis()-refreshTime<=2*60*1000) {
				refreshHeadView(true);
			} else {
				// page is reset before loadNetData runs, so the subclass requests the first page.
				isRefresh = false;
				page = 0;
				refreshTime=System.currentTimeMillis();
				loadNetData();
			}
		}
	}
	
	protected boolean isShowWifiFail(){
		return false;
	}
	protected boolean isRefreshCache() {
		return false;
	}
	
	protected boolean isInitAdapter(){
		return true;
	}
	
	protected void showNotData() {
		listView.showNoHaveDataLayout(getNotDataImageRes(),getNotDataName(),getImageResWidthHeight());
	}
	
	protected String getNotDataName(){
		return null;
	}
	
	protected int getNotDataImageRes(){
		return 0;
	}
	
	protected PointF getImageResWidthHeight(){
		return null;
	}
	
	protected View.OnClickListener getWifiOnCliclListener(){
		return  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isNotFastDoubleClick()) {
					// The retry runs only when no refresh is in progress. Clearing the flag makes
					// further taps do nothing until onComplete.
					if (isRefresh) {
						isRefresh = false;
					}else{
						return;
					}
					listView.hideWifiFailLayout();
					clickWifiFail();
				}
			}
		};
	}
	protected void clickWifiFail(){
		// The base version only resets to the first page and sends no request.
		page = 0;
	}

	protected void showHaveData() {
		listView.hideNotDataLayout();
	}
	
	protected View getNotDataView(){
		return null;
	}
	
	protected View getHaveDataView(){
		return null;
	}

	protected void onComplete(final List<T> listdata, boolean isNetError) {

		boolean isHaveData = false;
		if (listdata != null && listdata.size() > 0) {
			isHaveData = true;
		}

		// First page: an empty result shows the custom empty views and either the no-network
		// layout or the no-data layout. The no-network layout appears only on a network error and
		// only if isShowWifiFail returns true.
		if (page == 0) {
			if (isHaveData==false) {
				if(getNotDataView()!=null){
					getNotDataView().setVisibility(View.VISIBLE);
				}
				if(getHaveDataView()!=null){
					getHaveDataView().setVisibility(View.GONE);
				}
				isNotHaveData = true;
				// Old rows are cleared only when the adapter still holds items; setList then
				// receives the null or empty list.
				if(getAdaper().getCount()>0){
					getAdaper().setList(listdata);
				}
				if(isNetError&&isShowWifiFail()){
					listView.showWifiFailLayout(getWifiOnCliclListener());
				}else{
					showNotData();
				}
			} else {
				// isNotHaveData records that the empty views are showing, so they are switched
				// back only once, when data returns.
				if (isNotHaveData) {
					isNotHaveData = false;
					if(getNotDataView()!=null){
						getNotDataView().setVisibility(View.GONE);
					}
					if(getHaveDataView()!=null){
						getHaveDataView().setVisibility(View.VISIBLE);
					}
					showHaveData();
				}
				getAdaper().setList(listdata);
				listView.showFooterTopMargin(true);
			}
			refreshHeadView(true);
		} else {
			listView.refreshFooterInfo(true);
			// Later pages: the footer resets after 700 ms and new rows are appended after 1000 ms.
			// An empty page appends nothing. z copies isHaveData because the Runnable can only use
			// final locals.
			listView.postDelayed(new Runnable() {
				public void run() {
					listView.refreshFooterView();
				}
			}, 700);
			
			final boolean z = isHaveData;
			listView.postDelayed(new Runnable() {
				public void run() {
					if (z) {
						getAdaper().addList(listdata);
						listView.showFooterTopMargin(false);
					}
				}
			}, 1000);
		}
		// page advances at once after every result, even an empty one, before the delayed append
		// runs.
		page++;
		isRefresh = true;
		isLoadNet = true;
		
	}

	protected void refreshHeadView(boolean isOk) {
		listView.refreshHeadView(isOk);
	}

	@Override
	public void onLoadMore() {
		// page is not reset here, so loadNetData fetches the page after the last one handled.
		if (isLoadNet) {
			isLoadNet = false;
			loadNetData();
		}
	}

	@Override
	public void downData() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Utils.isNotFastDoubleClick()) {
			// position includes header rows. With one header, position 3 gives index 2. A tap on
			// the header gives a negative index and is ignored.
			int index = position - listView.getHeaderViewsCount();
			if (index >= 0 && getAdaper().getCount() > index) {
				onItemClick(getAdaper().getItem(index), index);
			}
		}
	}
	
	/**
	 * Hook that does nothing by default. It receives the row's item and its index without the
	 * header offset.
	 */
	public void onItemClick(T entity,int position){
		
	}

	protected abstract void loadNetData();

}
