/*
 * Backs a list view with a list of strings, drawing each row from the expert item layout. getView
 * inflates a row only when no recycled convertView is supplied, caches the row's child views in a
 * ViewHorlder stored as the view's tag, and then passes that holder and the position to loadData.
 * The name field is hidden once, when the row is first built.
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

import java.util.ArrayList;

public class KeShiAdapter extends BaseAdapter{

	private ArrayList<String> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public KeShiAdapter(ArrayList<String> list,Context context) {
		super();
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so no row is requested for them.
		return (mList!=null&&!mList.isEmpty())?mList.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHorlder viewHorlder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.dl_second_item_zhuan_jia,null);
			viewHorlder = new ViewHorlder();
			initView(viewHorlder, convertView);
			// The tag must hold this adapter's ViewHorlder, because the else branch casts it
			// straight back.
			convertView.setTag(viewHorlder);
		}else{
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a value set here has to be set for every
		// position, or a reused row keeps the text of the row it last showed.
		loadData(viewHorlder, position);
		return convertView;
	}
	
	private void loadData(ViewHorlder viewHorlder,int position){
		
	}
	
	/**
	 * Called only for freshly inflated rows, so the per-row findViewById lookups happen once per
	 * row view rather than on every bind.
	 */
	private void initView(ViewHorlder viewHorlder,View convertView){
		viewHorlder.tv_name = (TextView) convertView.findViewById(R.id.zhuanJia_item_tv_name);
		// GONE removes the name from the layout, not just from sight, and recycled rows keep this
		// because initView does not run again for them.
		viewHorlder.tv_name.setVisibility(View.GONE);
		viewHorlder.tv_shanChang = (TextView) convertView.findViewById(R.id.zhuanJia_item_tv_shanChang);
		viewHorlder.tv_zhiYe = (TextView) convertView.findViewById(R.id.zhuanJia_item_tv_zhiYe);
		viewHorlder.tv_hospital = (TextView) convertView.findViewById(R.id.zhuanJia_item_tv_hospital);
		viewHorlder.tv_desc = (TextView) convertView.findViewById(R.id.zhuanJia_item_tv_des);
		viewHorlder.iv_icon = (ImageView) convertView.findViewById(R.id.zhuanJia_item_iv_icon);
		viewHorlder.iv_tiXing = (ImageView) convertView.findViewById(R.id.zhuanJia_item_iv_tiShi);
		viewHorlder.view_line = convertView.findViewById(R.id.zhuanJia_item_view_line);
	}
	
	private class ViewHorlder{
		public TextView tv_name;//姓名
		public TextView tv_shanChang;//擅长
		public TextView tv_zhiYe;//职业
		public TextView tv_hospital;//等级
		public TextView tv_desc;//特长/描述
		public ImageView iv_icon;//图标
		public ImageView iv_tiXing;//是否提醒
		public View view_line;
	}
}
