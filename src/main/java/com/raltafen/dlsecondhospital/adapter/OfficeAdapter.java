/*
 * Feeds one column of the two-column office picker from a list of OfficeInfo and draws each row's
 * office name. The type given at construction fixes the styling rules in getView, and mIndex marks
 * the highlighted left-column row. setList resets mIndex to the first row, but setmIndex only
 * stores the value, so a caller must call notifyDataSetChanged to repaint.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室弹窗的一列。type 0 为左列（一级科室，选中行 mIndex 白底、其余灰底），
 * type 1 为右列（所选一级科室的二级科室，白底）
 */
public class OfficeAdapter extends BaseAdapter {

	private List<OfficeInfo> mList = new ArrayList<OfficeInfo>();
	private LayoutInflater mInflater;
	private Context context;
	private int type;
	/** 左列选中的行 */
	private int mIndex = 0;

	public OfficeAdapter(Context context, int type) {
		super();
		this.context = context;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换数据并刷新；左列的选中行回到第一行
	 */
	public void setList(List<OfficeInfo> list) {
		this.mList = list == null ? new ArrayList<OfficeInfo>() : list;
		mIndex = 0;
		notifyDataSetChanged();
	}

	public List<OfficeInfo> getList() {
		return mList;
	}

	public int getmIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		TextView tvName;
		if (convertView == null) {
			// Rows are recycled, and the tag keeps the name view so a reused row skips
			// findViewById.
			convertView = mInflater.inflate(R.layout.item_choose_office, null);
			tvName = (TextView) convertView.findViewById(R.id.item_chooseOffice_tv_name);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(mList.get(position).getOfficeName());
		// Every branch sets both the background and the text colour, because a recycled row would
		// otherwise keep the colours of its previous position. For example, with mIndex 2 in the
		// left column, row 2 is white with theme-coloured text and rows 0, 1 and 3 are grey with
		// dark text.
		if (type == 0 && position != mIndex) {
			convertView.setBackgroundColor(0xFFF2F2F2);
			tvName.setTextColor(0xFF333333);
		} else if (type == 0) {
			convertView.setBackgroundColor(0xFFFFFFFF);
			tvName.setTextColor(context.getResources().getColor(R.color.color_main_theme));
		} else {
			convertView.setBackgroundColor(0xFFFFFFFF);
			tvName.setTextColor(0xFF333333);
		}
		return convertView;
	}
}
