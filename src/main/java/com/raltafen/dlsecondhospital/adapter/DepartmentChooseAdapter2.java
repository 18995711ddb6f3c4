/*
 * Lists registration departments (RegisterDepartData) by their getMC() text, reusing rows through
 * a tagged holder. The list can be swapped later through setList, which redraws. A null or empty
 * list shows no rows.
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
import com.raltafen.dlsecondhospital.publics.sax.SaxDataNew.RegisterDepartData;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表的adapter
 * 
 */
public class DepartmentChooseAdapter2 extends BaseAdapter {

	private List<RegisterDepartData> mDepartmentInfos;
	private Context mContext;
	private LayoutInflater mInflater;

	public DepartmentChooseAdapter2(List<RegisterDepartData> list, Context context) {
		mContext = context;
		mDepartmentInfos = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty one, so the list can be created before any
		// data arrives.
		if (mDepartmentInfos == null || mDepartmentInfos.isEmpty()) {
			return 0;
		} else {
			return mDepartmentInfos.size();
		}
	}

	@Override
	public RegisterDepartData getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.dl_second_item_department_choose2, null);
			vh = new ViewHorlder();
			vh.tv_name = (TextView) convertView.findViewById(R.id.departmentChoose_item_tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHorlder) convertView.getTag();
		}
		RegisterDepartData info = getItem(position);
		
		
		// A null item or an empty getMC() value leaves the text view as it is.
		if (null != info) {
			if (!TextUtils.isEmpty(info.getMC())) {
				vh.tv_name.setText(new StringBuilder().append(info.getMC()).toString());
			}
		}
		return convertView;
	}

	private class ViewHorlder {
		public TextView tv_name;
	}
	
	/**
	 * Takes an ArrayList only and keeps the reference instead of copying it. It then redraws the
	 * list.
	 */
	public void setList(ArrayList<RegisterDepartData> registerDepartDatas){
		mDepartmentInfos = registerDepartDatas;
		notifyDataSetChanged();
	}

}
