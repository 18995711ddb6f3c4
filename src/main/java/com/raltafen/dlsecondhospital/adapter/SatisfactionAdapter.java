/*
 * Shows survey names, one string per row, from the list given at construction; a null list gives
 * zero rows.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

import java.util.List;

/**
 * 满意度调查表列表，每行显示一张调查表的名称
 */
public class SatisfactionAdapter extends BaseAdapter {

	private List<String> mList;
	private LayoutInflater mInflater;

	public SatisfactionAdapter(List<String> list, Context context) {
		super();
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row gets a ViewHolder saved as its tag; a recycled row fetches it back, and
			// only the text is bound again.
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dl_second_item_satisfaction, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_satisfaction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(mList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
