/*
 * Shows doctor contacts grouped by their flag. The first row of each group shows a catalog header,
 * and the other rows in the group show a divider line instead. Each row shows the name, memo,
 * position/title/office line and hospital name. A round default avatar is shown first and is
 * swapped for the round downloaded head once the shared SyncImageLoader calls back. Headers are
 * decided only by comparing each item with the one before it, so equal flags must sit next to each
 * other in the list to form one group.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

public class DoctorContactsAdapter extends BaseAdapter {
	private List<ECContacts> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * One loader per adapter, shared by every row, with callbacks going to
	 * syncImageLoaderListener.
	 */
	private SyncImageLoader syncImageLoader; // 头像异步加载
	
	public DoctorContactsAdapter(List<ECContacts> list, Context context) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		
		syncImageLoader = new SyncImageLoader();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_list_ltem,
					null);
			vh = new ViewHolder();
			vh.ivHead = (ImageView) convertView
					.findViewById(R.id.doctor_list_item_iv_head);
			vh.tvName = (TextView) convertView
					.findViewById(R.id.doctor_list_item_tv_name);
			vh.tvPosition = (TextView) convertView
					.findViewById(R.id.doctor_list_item_tv_position);
			vh.tvHospital = (TextView) convertView
					.findViewById(R.id.doctor_list_item_tv_hospital);
			vh.tvInfo = (TextView) convertView
					.findViewById(R.id.doctor_list_item_tv_info);
			vh.tvCatalog = (TextView) convertView
					.findViewById(R.id.contactitem_catalog);
			vh.line = convertView
					.findViewById(R.id.doctor_list_item_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		loadData(vh, position);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvPosition;
		TextView tvHospital;
		TextView tvInfo;
		TextView tvCatalog;
		View line;
	}

	private void loadData(ViewHolder vh, int position) {
		ECContacts contact = (ECContacts) getItem(position);
		if (contact != null) {
			// The first row always starts a group, so it shows its flag as a header and hides the
			// divider.
			if (position == 0) {
				vh.tvCatalog.setVisibility(View.VISIBLE);
				vh.tvCatalog.setText(contact.getFlag());
				vh.line.setVisibility(View.GONE);
			} else {
				ECContacts temp = (ECContacts) getItem(position - 1);
				// 与上一项分组标记相同时不重复显示分组标题
				String pre = temp.getFlag();
				String now = contact.getFlag();
				if (pre.equals(now)) {
					vh.tvCatalog.setVisibility(View.GONE);
					vh.line.setVisibility(View.VISIBLE);
				} else {
					vh.tvCatalog.setVisibility(View.VISIBLE);
					vh.line.setVisibility(View.GONE);
					vh.tvCatalog.setText(contact.getFlag());
				}
			}

			vh.tvName.setText(contact.getName());
			vh.tvPosition.setText(contact.getMemo());
			// Joins position, title and office name with single spaces, e.g. "X Y Z".
			vh.tvHospital.setText(contact.getPosition() + " "
					+ contact.getTitle() + " " + contact.getOfficeName());
			vh.tvInfo.setText(contact.getHospitalName());
			
			// The memo view is shown only when Utils.strNullMeans returns false for the memo.
			// Otherwise it is hidden, so the row collapses.
			if(!Utils.strNullMeans(contact.getMemo())){
				vh.tvPosition.setText(contact.getMemo());
				vh.tvPosition.setVisibility(View.VISIBLE);	
			}else{
				vh.tvPosition.setVisibility(View.GONE);
			}
			/*
			 * 异步加载图片并设置
			 */
			List<String> imageUrl = new ArrayList<String>();
			imageUrl.add(contact.getImageUrl());
			// The default avatar is set before loading starts, so a recycled row does not keep the
			// previous contact's picture while the new one loads.
			vh.ivHead.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.dl_second_icon_user_no))));
			syncImageLoader.loadImage(mContext, vh.ivHead, 0, position,imageUrl, syncImageLoaderListener);
		}
	}
	
	/**
	 * Only onImageLoad acts: it rounds a non-null drawable and sets it on the ImageView the loader
	 * passes back. Scroll and error callbacks do nothing.
	 */
	private SyncImageLoader.OnImageLoadListener syncImageLoaderListener = new SyncImageLoader.OnImageLoadListener() {
		
		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
			
		}
		
		@Override
		public void onImageLoad(ImageView imageView, Integer t, Drawable drawable,int position) {
			if (drawable != null) {
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
			}
		}
		
		@Override
		public void onError(ImageView imageView, Integer t,int position) {}
	};

	/**
	 * Replaces the list reference and redraws. The grouping then follows the order of the new
	 * list.
	 */
	public void setData(List<ECContacts> list) {
		mList = list;
		notifyDataSetChanged();
	}
}
