/*
 * Shows a list of PuTongInfo records as rows of date, time and number in the pu_tong item layout.
 * getView either reuses a recycled row and reads its cached ViewHorlder from the tag, or inflates
 * a new row and fills a holder through initView. In both cases loadData then copies the record at
 * that position into the row's text views. A null or empty list gives zero rows.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.PuTongInfo;

import java.util.List;

public class KeShiPuTongAdapter extends BaseAdapter{

	private List<PuTongInfo> mPuTongInfos;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public KeShiPuTongAdapter(List<PuTongInfo> puTongInfos,Context context){
		super();
		mContext = context;
		mPuTongInfos = puTongInfos;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, the same as an empty one.
		return (mPuTongInfos!=null&&!mPuTongInfos.isEmpty())?mPuTongInfos.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return mPuTongInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across changes to the list.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHorlder viewHorlder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.dl_second_item_pu_tong, null);
			viewHorlder = new ViewHorlder();
			initView(viewHorlder, convertView);
			convertView.setTag(viewHorlder);
		}else{
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		// Binding happens after the if/else so recycled rows are overwritten with the current
		// position's record.
		loadData(viewHorlder, position);
		return convertView;
	}
	
	private void loadData(ViewHorlder viewHorlder,int position){
		// On a null entry nothing is set, so a recycled row keeps whatever text it last showed.
		PuTongInfo puTongInfo = mPuTongInfos.get(position);
		if(puTongInfo!=null){
			// Appending to a StringBuilder converts the returned date and time to a String
			// whatever their type, with null becoming the text "null".
			viewHorlder.tv_date.setText(new StringBuilder().append(puTongInfo.getDate()).toString());
			viewHorlder.tv_time.setText(new StringBuilder().append(puTongInfo.getTime()).toString());
			viewHorlder.tv_num.setText(puTongInfo.getNum());
		}
	}
	
	/**
	 * The ids must exist in the pu_tong layout, or the holder fields stay null and the setText
	 * calls in loadData throw.
	 */
	private void initView(ViewHorlder viewHorlder,View convertView){
		viewHorlder.tv_date = (TextView) convertView.findViewById(R.id.puTong_item_tv_date);
		viewHorlder.tv_time = (TextView) convertView.findViewById(R.id.puTong_item_tv_time);
		viewHorlder.tv_num = (TextView) convertView.findViewById(R.id.puTong_item_tv_num);
		viewHorlder.view_line = convertView.findViewById(R.id.puTong_item_view_line);
	}
	
	private class ViewHorlder{
		public TextView tv_date;//日期
		public TextView tv_time;//时间
		public TextView tv_num;
		public View view_line;//分割线
	}
	
}
