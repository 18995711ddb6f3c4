/*
 * Lists OfficeInfo rows by office name and shows an arrow on each row whose sub-office list is
 * non-empty. The adapter keeps the list passed to the constructor or to setList by reference. A
 * null list counts as zero rows, and later changes to the list appear on the next refresh.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;

import java.util.ArrayList;

/**
 * 科室列表，每行显示科室名称；有二级科室的行显示右箭头
 */
public class OfficeSuperListAdapter extends BaseAdapter {

	private ArrayList<OfficeInfo> mList;
	private LayoutInflater mInflater;

	public OfficeSuperListAdapter(Context context, ArrayList<OfficeInfo> list) {
		super();
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换显示的科室（如搜索结果）并刷新列表
	 */
	public void setList(ArrayList<OfficeInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public OfficeInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets a ViewHolder stored as its tag and recycled rows reuse it, so every bound
		// field must be set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dl_second_item_office_super_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_office_super_list);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_item_office_super_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfficeInfo entity = mList.get(position);
		holder.tvName.setText(entity.getOfficeName());
		ArrayList<OfficeInfo> subList = entity.getSubOfficeList();
		// INVISIBLE, unlike GONE, keeps the arrow's space, so rows with and without sub-offices
		// lay out alike; a null sub-list and an empty one both hide the arrow.
		holder.ivArrow.setVisibility(subList != null && subList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		ImageView ivArrow;
	}
}
