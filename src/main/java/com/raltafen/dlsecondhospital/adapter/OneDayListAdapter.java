/*
 * Feeds an expandable list with one group per OneDayListData and one child per OneDayListItem in
 * that group's item list. Group rows show the office name. Child rows pick one of two layouts:
 * ordinary items show entry name, unit, price, amount, rate and money, while an item whose entry
 * name equals "小计" uses a separate layout that shows only its money. setList swaps the whole group
 * list and triggers a redraw. Every group and child view is inflated anew on each call;
 * convertView is not reused.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.OneDayListData;
import com.raltafen.dlsecondhospital.bean.OneDayListItem;

import java.util.List;

public  class OneDayListAdapter extends BaseExpandableListAdapter{
	
	/**
	 * May be null, and getGroupCount then reports zero; the other methods index it directly, so
	 * they depend on the list only asking for counted positions.
	 */
	private List<OneDayListData> groups;
	private Context context;
    public OneDayListAdapter(Context context,List<OneDayListData> groups){
    	this.groups=groups;
    	this.context=context;
    }
    public void setList(List<OneDayListData> groups){
    	this.groups=groups;
    	this.notifyDataSetChanged();
    }
	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with three items yields 3, an empty item list yields 0, and a null group entry
		// also yields 0; the item list of a non-null group must itself be non-null.
		return groups.get(groupPosition)!=null&&groups.get(groupPosition).getOneDayListItems().size()>0?groups.get(groupPosition).getOneDayListItems().size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getOneDayListItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child index alone, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new group row is inflated on every call, whatever convertView holds.
		View view=LayoutInflater.from(context).inflate(R.layout.dl_second_oneday_list_item, null);
		TextView tvOfficeName=(TextView) view.findViewById(R.id.tv_office_name_oneday_item);
		tvOfficeName.setText(groups.get(groupPosition).getOfficeName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OneDayListItem item= groups.get(groupPosition).getOneDayListItems().get(childPosition);
		View view;
		// The entry name must be non-null here; only an exact match with "小计" selects the short
		// layout.
		if(!groups.get(groupPosition).getOneDayListItems().get(childPosition).getEntryName().equals("小计")){
			view=LayoutInflater.from(context).inflate(R.layout.dl_second_oneday_list_item_item_2, null);
			TextView tvEntryName=(TextView) view.findViewById(R.id.tv_entryname_oneday_item_item);
			TextView tvUnit=(TextView) view.findViewById(R.id.tv_unit_oneday_item_item);
			TextView tvPrice=(TextView) view.findViewById(R.id.tv_price_oneday_item_item);
			TextView tvAmount=(TextView) view.findViewById(R.id.tv_amount_oneday_item_item);
			TextView tvRate=(TextView) view.findViewById(R.id.tv_rate_oneday_item_item);
			TextView tvMoney=(TextView) view.findViewById(R.id.tv_money_oneday_item_item);
			tvEntryName.setText(item.getEntryName());
			tvUnit.setText(item.getUnit());
			tvPrice.setText(item.getPrice());
			tvAmount.setText(item.getAmount());
			tvRate.setText(item.getRate());
			tvMoney.setText(item.getMoney());
		}else{
			// This layout has a single text view, filled with the item's money.
			view=LayoutInflater.from(context).inflate(R.layout.dl_second_oneday_list_item_item, null);
			TextView tvTotal=(TextView) view.findViewById(R.id.tv_office_total_oneday_item_item);
			tvTotal.setText(item.getMoney());
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false for every child means the expandable list treats no child row as
		// selectable.
		return false;
	}
}
