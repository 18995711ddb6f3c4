/*
 * Backs a two-level expandable list of outpatient appointment slots from a JSONArray: each group
 * object is one session, and the entries of its "timeSpanList" array are its child time spans.
 * getChildrenCount and getChild both read that array, and getGroupView uses the child count to
 * decide whether a group is fully booked. Group ids fold a data version counter together with the
 * position. Replacing the data through setJSONArrayData bumps that counter before notifying the
 * list.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralOutpatientAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Group objects; null is allowed and reads as zero groups, but the optional lookups in
	 * getGroup and getChild assume it is set.
	 */
	private JSONArray jsonArray;
	private int dataVersion;// part of every group id, raised each time the data is replaced

	public GeneralOutpatientAdapter(Context context,JSONArray jsonArray){
		inflater = LayoutInflater.from(context);
		this.jsonArray = jsonArray;
	}
	
	public void setJSONArrayData(JSONArray jsonArray){
		this.jsonArray = jsonArray;
		dataVersion++;// new group ids, so the list drops the groups expanded for the old data
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return jsonArray != null ? jsonArray.length() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any missing link (no array, no object at this position, no "timeSpanList") yields 0
		// children, and getGroupView then shows the group as fully booked.
		int count = 0;
		if (jsonArray != null) {
			JSONObject jsonObject = jsonArray.optJSONObject(groupPosition);
			if (jsonObject != null) {
				JSONArray tmpArray = jsonObject.optJSONArray("timeSpanList");
				if(tmpArray != null){
					count = tmpArray.length();
				}
			}
		}
		return count;
	}

	@Override
	public JSONObject getGroup(int groupPosition) {
		// optJSONObject gives null for an out-of-range index or a non-object entry, so callers
		// must check the result for null.
		return jsonArray.optJSONObject(groupPosition);
	}

	@Override
	public JSONObject getChild(int groupPosition, int childPosition) {
		JSONObject groupObj = getGroup(groupPosition);
		if (groupObj != null) {
			JSONArray timList = groupObj.optJSONArray("timeSpanList");
			// An empty span list returns null, the same as a missing one.
			if (timList != null && timList.length() > 0) {
				return timList.optJSONObject(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The version goes in the high 32 bits and the position in the low 32. For example,
		// version 2 and group 3 give 2·2^32 + 3 = 8589934595, so the same position gets a new id
		// after each data replacement.
		return ((long) dataVersion << 32) | groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids change with dataVersion, so the list must not treat them as stable across data
		// changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.general_outpatient_group_item_layout, null);
			viewHolder = new GroupViewHolder();
			viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.btn_arrow_icon);
			viewHolder.titleNameTV = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.rightNameTV = (TextView) convertView.findViewById(R.id.right_name);
			viewHolder.moneyAmountTV = (TextView) convertView.findViewById(R.id.money_amount_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		JSONObject entity = getGroup(groupPosition);
		if (entity != null) {
			String size = entity.optString("size");
			// A group with no time spans, or one whose "size" is "0", is labelled fully booked and
			// has no arrow, so it offers nothing to expand into.
			if (getChildrenCount(groupPosition) == 0) {
				viewHolder.iconIV.setVisibility(View.GONE);
				viewHolder.rightNameTV.setVisibility(View.VISIBLE);
				viewHolder.rightNameTV.setText("约满");
			} else if ("0".equals(size)) {
				viewHolder.iconIV.setVisibility(View.GONE);
				viewHolder.rightNameTV.setVisibility(View.VISIBLE);
				viewHolder.rightNameTV.setText("约满");
			} else {
				// Every branch sets the visibility of both the arrow and the label, because a
				// recycled row may still hold the other state.
				viewHolder.rightNameTV.setVisibility(View.GONE);
				viewHolder.iconIV.setVisibility(View.VISIBLE);
				if (isExpanded) {
					viewHolder.iconIV.setImageResource(R.drawable.dl_second_btn_top_arrow);
				} else {
					viewHolder.iconIV.setImageResource(R.drawable.dl_second_btn_down_arrow);
				}
			}
			String daypartName = entity.optString("daypartName");
			String numberName = entity.optString("numberName");
			// The title is "daypartName—numberName", or just daypartName when Utils.strNullMeans
			// flags numberName.
			if(!Utils.strNullMeans(numberName)){
				daypartName = daypartName+"—"+numberName;
			}
			setTextInfo(viewHolder.titleNameTV, daypartName);
			// optString yields an empty string for a missing price, which would leave only the "元"
			// suffix.
			viewHolder.moneyAmountTV.setText(entity.optString("price")+"元");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.general_outpatient_child_item_layout, null);
			viewHolder = new ChildViewHolder();
			viewHolder.titleNameTV = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.stateNameTV = (TextView) convertView.findViewById(R.id.state_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		JSONObject entity = getChild(groupPosition, childPosition);
		if (entity != null) {
			setTextInfo(viewHolder.titleNameTV,entity.optString("timeSpan"));
			// remainCount is read as a string so that a missing value (stopped clinic, grey), "0"
			// (full, red) and a count (green "剩余n个") can be told apart.
			String remainCountStr = entity.optString("remainCount");
			if(Utils.strNullMeans(remainCountStr)){
				viewHolder.stateNameTV.setTextColor(convertView.getContext().getResources().getColor(R.color.color_txt_light_grey));
				viewHolder.stateNameTV.setText("停诊");
			}else{
				if("0".equals(remainCountStr)){
					viewHolder.stateNameTV.setTextColor(convertView.getContext().getResources().getColor(R.color.red));
					viewHolder.stateNameTV.setText("约满");
				}else{
					viewHolder.stateNameTV.setTextColor(convertView.getContext().getResources().getColor(R.color.color_surplus_num_green));
					viewHolder.stateNameTV.setText(String.format("剩余%s个", remainCountStr));
				}
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		boolean flag = false;
		try {
			// Only spans with a positive remainCount can be selected. A null child or a missing or
			// non-numeric count throws, and the exception is caught, so the flag stays false. For
			// example, "3" is selectable and "0" is not.
			if(getChild(groupPosition, childPosition).getInt("remainCount") > 0){
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	public void setTextInfo(TextView tv,String info){
		// A null string is shown as empty text.
		tv.setText(info == null ? "" : info);
	}
	
	class GroupViewHolder {
		ImageView iconIV;
		TextView titleNameTV;
		TextView rightNameTV;
		TextView moneyAmountTV;
	}
	
	class ChildViewHolder {
		TextView titleNameTV;
		TextView stateNameTV;
	}
}
