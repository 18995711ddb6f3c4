/*
 * Lists popular department entries read from a JSONArray, showing a name, a hospital name and a
 * head image for each. The data starts null, so the list is empty until setData supplies an array
 * and refreshes the view. Images are shown through the Universal Image Loader singleton, with a
 * built-in picture for empty URLs.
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

public class HotOfficeAdapter extends BaseAdapter {
	
	/**
	 * Null until setData is called; getCount reports 0 in that state.
	 */
	private JSONArray arrayData = null;
	private LayoutInflater inflater;
	
	public HotOfficeAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the whole data set and notifies the list so it redraws with the new rows.
	 */
	public void setData(JSONArray arrayData) {
		this.arrayData = arrayData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayData == null ? 0 : arrayData.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for an entry that is not an object.
		return arrayData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entity is read before the view is bound, and optString below gives "" for any
		// missing field.
		JSONObject entity = getItem(position);
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.dl_second_home_hot_office_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.hospitalTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
			viewHolder.headView = (ImageView) convertView.findViewById(R.id.head_iamgeview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTV.setText(entity.optString("name"));
		viewHolder.hospitalTV.setText(entity.optString("hospitalName"));
		String imageUrl = entity.optString("imageUrl");
		if(Utils.strNullMeans(imageUrl)){
			viewHolder.headView.setImageResource(R.drawable.dl_second_flow6);
		}else{
			// ImageLoader.getInstance() must have been set up with a configuration before this
			// call. The same built-in picture is passed for all three image options.
			ImageLoader.getInstance().displayImage(imageUrl,viewHolder.headView,Utils.getImageLoadOptions(R.drawable.dl_second_flow6, R.drawable.dl_second_flow6, R.drawable.dl_second_flow6));
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView headView;
		TextView nameTV;
		TextView hospitalTV;
	}
}
