/*
 * Binds a JSONArray of doctor records to rows of an Android list, one JSON object per row. Data
 * arrives through setListData, which replaces the array and asks the list to redraw, and getCount
 * reports zero until then. getView inflates the row layout only when no recycled view is given and
 * caches its child views in a ViewHolder tag. It then fills the name, position, hospital and skill
 * text from the object at that position and shows the head picture through the shared ImageLoader,
 * or a default drawable when there is no URL.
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
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDoctorAdapterTwo extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Null until setListData is called; getCount treats null as an empty list, so the list never
	 * asks for rows before data is set.
	 */
	private JSONArray list;

	public MyDoctorAdapterTwo(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.length() : 0;
	}

	/**
	 * 设置列表数据
	 * 
	 * @param list
	 */
	public void setListData(JSONArray list) {
		this.list = list;
		// Makes the attached list query getCount and getView again so the new array is shown.
		notifyDataSetChanged();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null when the index is out of range or the element is not a JSON
		// object; getView skips binding in that case.
		return list.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder stored as the view's tag lets later calls for a recycled row skip every
		// findViewById lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dl_second_home_search_doctor_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.headIconIV = (ImageView) convertView.findViewById(R.id.head_iamgeview);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.positionTV = (TextView) convertView.findViewById(R.id.position_tv);
			viewHolder.professionalTitleTV = (TextView) convertView.findViewById(R.id.professional_title_tv);
			viewHolder.hospitalNameTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
			viewHolder.beGoodAtInfoTV = (TextView) convertView.findViewById(R.id.be_good_at_info_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JSONObject entity = getItem(position);
		if (entity != null) {
			// optString yields an empty string for a missing key, so absent fields show as blank
			// text rather than failing.
			viewHolder.nameTV.setText(entity.optString("name"));
			viewHolder.positionTV.setText(entity.optString("position"));
			viewHolder.hospitalNameTV.setText(entity.optString("hospitalName"));
			viewHolder.beGoodAtInfoTV.setText(entity.optString("goodAt"));
			String imageUrl = entity.optString("imageUrl");
			// When Utils.strNullMeans returns true for the URL, the default head drawable is set
			// directly and no image load is started.
			if (Utils.strNullMeans(imageUrl)) {
				viewHolder.headIconIV.setImageResource(R.drawable.dl_second_icon_doctorhead);
			} else {
				// The same default head drawable is passed for all three drawable arguments of the
				// load options.
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.headIconIV, Utils.getImageLoadOptions(
						R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headIconIV;
		TextView nameTV;
		TextView positionTV;
		TextView professionalTitleTV;
		TextView hospitalNameTV;
		TextView beGoodAtInfoTV;
	}
}
