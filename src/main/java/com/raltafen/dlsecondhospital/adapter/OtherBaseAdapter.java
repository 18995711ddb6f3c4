/*
 * Generic base for list adapters. It holds a Context, a LayoutInflater made from it and the data
 * list, and leaves getView to subclasses. setList swaps the list reference, while addList appends
 * in place and refreshes.
 */
package com.raltafen.dlsecondhospital.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：持有数据列表，setList 替换、addList 追加并刷新
 */
public abstract class OtherBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> list;

	public OtherBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 替换数据（可为 null）
	 * */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 * */
	public void addList(List<T> data) {
		// A null batch changes nothing and skips the refresh, and a null held list is first
		// replaced by a new one. Appending writes into whatever list the adapter holds, including
		// one the caller passed in.
		if (data == null) {
			return;
		}
		if (list == null) {
			list = new ArrayList<T>();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
