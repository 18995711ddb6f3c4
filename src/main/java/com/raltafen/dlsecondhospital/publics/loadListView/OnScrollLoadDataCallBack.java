package com.raltafen.dlsecondhospital.publics.loadListView;

/**
 * 列表的下拉刷新、上拉加载回调
 */
public interface OnScrollLoadDataCallBack {
	/**
	 * 下拉刷新
	 * */
	void onRefresh();

	/**
	 * 上拉加载更多
	 * */
	void onLoadMore();

	/**
	 * 手指按下列表
	 * */
	void downData();
}
