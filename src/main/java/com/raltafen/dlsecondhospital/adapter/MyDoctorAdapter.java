/*
 * Lists doctor contacts, each row showing name, specialty, position, hospital and an avatar. When
 * Utils.strNullMeans reports the image URL as empty-like, the avatar is a bundled placeholder.
 * Otherwise the URL goes to SyncImageLoader, and the shared imageLoadListener crops the loaded
 * drawable to a round bitmap and sets it on the ImageView the loader returns.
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

public class MyDoctorAdapter extends BaseAdapter {
	private List<ECContacts> list;// 数据源
	private LayoutInflater mInflater;
	private Context mContext;
	private SyncImageLoader syncImageLoader;

	public MyDoctorAdapter(List<ECContacts> list, Context mContext) {
		this.mContext = mContext;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
		syncImageLoader = new SyncImageLoader();
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so the other methods are never asked for a position.
		int count = 0;
		if (list != null && !list.isEmpty()) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHorlder vh;
		if (convertView == null) {
			vh = new ViewHorlder();
			convertView = mInflater.inflate(R.layout.dl_second_item_mydoctor,
					null);
			vh.tv_name = (TextView) convertView
					.findViewById(R.id.mydoctor_item_tv_name);
			vh.tv_shanChang = (TextView) convertView
					.findViewById(R.id.mydoctor_item_tv_shanChang);
			vh.tv_zhiYe = (TextView) convertView
					.findViewById(R.id.mydoctor_item_tv_zhiYe);
			vh.tv_hospital = (TextView) convertView
					.findViewById(R.id.mydoctor_item_tv_hospital);
			vh.iv_icon = (ImageView) convertView
					.findViewById(R.id.mydoctor_item_iv_icon);
			vh.iv_tiXing = (ImageView) convertView.findViewById(R.id.mydoctor_item_iv_tiShi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHorlder) convertView.getTag();
		}
		vh.tv_name.setText(list.get(position).getName());
		vh.tv_shanChang.setText(list.get(position).getGoodAt());
		vh.tv_zhiYe.setText(list.get(position).getPosition());
		vh.tv_hospital.setText(list.get(position).getHospitalName());
		
		final String imageUrl = list.get(position).getImageUrl();

		if (Utils.strNullMeans(imageUrl)) {
			vh.iv_icon.setImageResource(R.drawable.dl_second_flow6);
		} else {
			// The loader takes a list of URLs; here it gets a single one, at index 0, together
			// with the row position.
			List<String> temp = new ArrayList<String>();
			temp.add(imageUrl);
			syncImageLoader.loadImage(mContext, vh.iv_icon, 0, position, temp,
					imageLoadListener);
		}
		return convertView;
	}

	public class ViewHorlder {
		public TextView tv_name;
		public TextView tv_shanChang;
		public TextView tv_zhiYe;
		public TextView tv_hospital;
		public ImageView iv_icon;
		public ImageView iv_tiXing;
	}

	// 加载图片监听事件
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageView, Integer t,
				Drawable drawable, int _index) {
			// A null drawable leaves the view's current image as it is.
			if (drawable != null) {
				// The drawable is first turned into a bitmap and then cropped round before it is
				// shown.
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils
						.drawableToBitmap(drawable)));
			}
		}

		// Load errors are ignored, so the view keeps whatever image it already had.
		@Override
		public void onError(ImageView imageView, Integer t, int index) {
		}

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
		}
	};
}
