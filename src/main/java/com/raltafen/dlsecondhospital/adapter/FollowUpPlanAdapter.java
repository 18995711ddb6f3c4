/*
 * Shows a follow-up plan as a vertical timeline. Each row has a Chinese ordinal label built from
 * the serial number and the date in parentheses. An icon and a text colour are chosen from the
 * overdue flag. The connector above the first row and the connector below the last row are hidden,
 * so the line only joins neighbouring rows.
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
import com.raltafen.dlsecondhospital.bean.FollowUpPlan;

import java.util.List;

/**
 * 用于随访计划界面的adapter
 * 
 */
public class FollowUpPlanAdapter extends BaseAdapter {

	private List<FollowUpPlan> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public FollowUpPlanAdapter(Context context, List<FollowUpPlan> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows. loadData still calls mList.size() for each bound
		// row.
		if (mList == null || mList.isEmpty()) {
			return 0;
		} else {
			return mList.size();
		}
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
		ViewHorlder vh = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.dl_second_item_follow_up_plan, null);
			vh = new ViewHorlder();
			vh.tvNumber = (TextView) convertView.findViewById(R.id.item_followUpPlan_tv_number);
			vh.tLine = convertView.findViewById(R.id.item_followUpPlan_view_topLine);
			vh.bLine = convertView.findViewById(R.id.item_followUpPlan_view_bottomLine);
			vh.ivTime = (ImageView) convertView.findViewById(R.id.item_followUpPlan_iv_time);
			vh.tvTime = (TextView) convertView.findViewById(R.id.item_followUpPlan_tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHorlder) convertView.getTag();
		}
		loadData(vh, position);
		return convertView;
	}

	private void loadData(ViewHorlder vh, int position) {
		if (position == 0) {
			// The top connector uses INVISIBLE so it keeps its space, and the first row stays
			// aligned with the others.
			vh.tLine.setVisibility(View.INVISIBLE);
		} else {
			vh.tLine.setVisibility(View.VISIBLE);
		}
		
		// In a one-item list, both connectors are hidden, because position 0 is also the last
		// position.
		if (position == mList.size() - 1) {
			vh.bLine.setVisibility(View.GONE);
		} else {
			vh.bLine.setVisibility(View.VISIBLE);
		}
		
		FollowUpPlan plan = mList.get(position);
		vh.tvNumber.setText(new StringBuilder().append(showCount(plan.getSerialNo())).toString());
		// A date of "D" is shown as "(D)".
		vh.tvTime.setText("(" + plan.getDate() + ")");
		
		// "-1" selects the read icon with grey text. Any other value selects the unread icon with
		// the theme colour. The flag must be non-null, because equals is called on it.
		if (plan.getIsOverdue().equals("-1")) {
			vh.ivTime.setImageResource(R.drawable.dl_second_icon_lead_read);
			vh.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_txt_light_grey));
		} else {
			vh.ivTime.setImageResource(R.drawable.dl_second_icon_lead_unread);
			vh.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_main_theme));
		}
	}

	/**
	 * 显示的次数
	 */
	private String showCount(String num) {
		// Builds the label from up to two digits. For example, "12" gives tens 1 and units 2,
		// which becomes 第十二次, "25" becomes 第二十五次, and "7" becomes 第七次. If parsing throws, the
		// trace is printed and whatever parsed before the failure is kept. So "a" leaves only "第".
		StringBuilder count = new StringBuilder("");
		count.append("第");
		int sNum = -1;
		int gNum = -1;
		try {
			// A serial longer than one character uses its first character as the tens digit and
			// all the remaining characters as the units value.
			if (num.length() > 1) {
				sNum = Integer.parseInt(num.substring(0, 1));//十位数
				gNum = Integer.parseInt(num.substring(1));//个位数
			} else {
				gNum = Integer.parseInt(num);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		if (sNum != -1) {
			// A tens digit of 1 is written as a bare 十, giving 十二 rather than 一十二.
			if (sNum != 1)
				count.append(numToStr(sNum));
			count.append("十");
		}

		// 次 is appended only when a units value was parsed. For example, "10" gives units 0, which
		// maps to "", so the label is 第十次.
		if (gNum != -1) {
			count.append(numToStr(gNum));
			count.append("次");
		}

		return count.toString();
	}

	/**
	 * Maps 1 to 9 onto Chinese digits. 0 and any other value map to the empty string, so "20"
	 * yields 第二十次.
	 */
	private String numToStr(int num) {
		String numStr = "";
		switch (num) {
		case 1:
			numStr = "一";
			break;
		case 2:
			numStr = "二";
			break;
		case 3:
			numStr = "三";
			break;
		case 4:
			numStr = "四";
			break;
		case 5:
			numStr = "五";
			break;
		case 6:
			numStr = "六";
			break;
		case 7:
			numStr = "七";
			break;
		case 8:
			numStr = "八";
			break;
		case 9:
			numStr = "九";
			break;
		default:
			break;
		}
		return numStr;
	}

	/**
	 * Caches the row's views: the number label, the top and bottom timeline connectors, the status
	 * icon and the date text.
	 */
	private class ViewHorlder {
		public TextView tvNumber;
		public View tLine;
		public View bLine;
		public ImageView ivTime;
		public TextView tvTime;
	}

}
