/*
 * Lists departments by name for a selection screen, reusing rows through a ViewHorlder that is
 * tagged on each row. A null or empty list is treated as zero rows.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.DepartmentInfo;

import java.util.List;

/**
 * 科室选择列表的adapter
 * 
 */
public class DepartmentChooseAdapter extends BaseAdapter {

	private List<DepartmentInfo> mDepartmentInfos;
	private Context mContext;
	private LayoutInflater mInflater;

	public DepartmentChooseAdapter(List<DepartmentInfo> list, Context context) {
		mContext = context;
		mDepartmentInfos = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Both a null list and an empty one give 0, so the list view draws nothing instead of
		// calling size() on null.
		if (mDepartmentInfos == null || mDepartmentInfos.isEmpty()) {
			return 0;
		} else {
			return mDepartmentInfos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mDepartmentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHorlder vh = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.dl_second_item_department_choose, null);
			vh = new ViewHorlder();
			vh.tv_name = (TextView) convertView.findViewById(R.id.departmentChoose_item_tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHorlder) convertView.getTag();
		}
		DepartmentInfo info = mDepartmentInfos.get(position);
		// Text is set only for a non-null item whose name TextUtils reports as non-empty. With a
		// null item or an empty name, the text view is not touched.
		if (null != info) {
			if (!TextUtils.isEmpty(info.getName())) {
				vh.tv_name.setText(new StringBuilder().append(info.getName()).toString());
			}
		}
		return convertView;
	}

	/**
	 * Caches the single name view so recycled rows skip the lookup.
	 */
	private class ViewHorlder {
		public TextView tv_name;
	}

}
