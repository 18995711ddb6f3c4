/*
 * Shows doctor search results stored as JSONObjects: name, position, hospital, specialty and a
 * head image. The list starts as null and is supplied later through setListData, which also
 * redraws. Until then the adapter reports zero rows. Head images load through Universal Image
 * Loader's singleton, which must be initialised before getView runs. The same default head
 * drawable is passed for all three image options.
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

import java.util.List;

import org.json.JSONObject;

public class ExpertDoctorAdapter extends BaseAdapter{
	
	private List<JSONObject> list;
	private LayoutInflater inflater;
	
	public ExpertDoctorAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, because the list is only set by setListData after
		// construction.
		return list!=null?list.size():0;
	}

	/**
	 * Keeps the passed list reference and redraws.
	 */
	public void setListData(List<JSONObject> listData) {
		this.list = listData;
		notifyDataSetChanged();
	}
	
	@Override
	public JSONObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when none is recycled. Its views are cached in a tagged
		// ViewHolder.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.dl_second_home_search_doctor_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.headIconIV = (ImageView) convertView.findViewById(R.id.head_iamgeview);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.positionTV = (TextView) convertView.findViewById(R.id.position_tv);
			viewHolder.professionalTitleTV = (TextView) convertView.findViewById(R.id.professional_title_tv);
			viewHolder.hospitalNameTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
			viewHolder.beGoodAtInfoTV = (TextView) convertView.findViewById(R.id.be_good_at_info_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JSONObject forDisplayItem = getItem(position);
		if (forDisplayItem != null) {
			// optString returns "" for a missing key, so an absent field shows as blank text
			// instead of throwing.
			viewHolder.nameTV.setText(forDisplayItem.optString("name"));
			viewHolder.positionTV.setText(forDisplayItem.optString("position")); //职位
			
			viewHolder.hospitalNameTV.setText(forDisplayItem.optString("hospitalName"));  
			viewHolder.beGoodAtInfoTV.setText(forDisplayItem.optString("goodat")); //擅长
			
			String imageURL = forDisplayItem.optString("imageUrl");
			// An image URL that Utils.strNullMeans flags gets the default head drawable directly,
			// without starting a load.
			if(Utils.strNullMeans(imageURL)){
				viewHolder.headIconIV.setImageResource(R.drawable.dl_second_icon_doctorhead);
			}else{
				// The default drawable is passed three times as display options while the image
				// loads asynchronously into the recycled ImageView.
				ImageLoader.getInstance().displayImage(imageURL, viewHolder.headIconIV, Utils.getImageLoadOptions(R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView headIconIV;
		TextView nameTV;
		TextView positionTV; // 行政职务
		TextView professionalTitleTV; // 专业职称
		TextView hospitalNameTV;
		TextView beGoodAtInfoTV;
	}
	
}
