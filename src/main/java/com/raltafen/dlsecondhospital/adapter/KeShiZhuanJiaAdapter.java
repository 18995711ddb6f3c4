/*
 * Lists ZhuanJiaInfo records in the expert item layout, filling name, position and specialty text
 * and loading an avatar into each row's icon. getView inflates and caches the child views in a
 * ViewHorlder on first use. For every row it then sets a default drawable and asks the adapter's
 * single SyncImageLoader to fetch an image from GlobalInfo.local_host. When the loader reports a
 * drawable through imageLoadListener, that drawable is converted to a bitmap, rounded by Utils and
 * set on the ImageView that the loader hands back. One loader and one listener serve all rows.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.bean.ZhuanJiaInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class KeShiZhuanJiaAdapter extends BaseAdapter {

	private List<ZhuanJiaInfo> list;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Created once in the constructor and shared by every row, so loads for all positions go
	 * through this one instance.
	 */
	private SyncImageLoader syncImageLoader;
	
	public KeShiZhuanJiaAdapter(List<ZhuanJiaInfo> list, Context context) {
		super();
		mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
		syncImageLoader = new SyncImageLoader();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		return (list != null && !list.isEmpty()) ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHorlder viewHorlder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dl_second_item_zhuan_jia,
					null);
			viewHorlder = new ViewHorlder();
			viewHorlder.tv_name = (TextView) convertView
					.findViewById(R.id.zhuanJia_item_tv_name);
			viewHorlder.tv_shanChang = (TextView) convertView
					.findViewById(R.id.zhuanJia_item_tv_shanChang);
			viewHorlder.tv_zhiYe = (TextView) convertView
					.findViewById(R.id.zhuanJia_item_tv_zhiYe);
			viewHorlder.tv_hospital = (TextView) convertView
					.findViewById(R.id.zhuanJia_item_tv_hospital);
			viewHorlder.tv_desc = (TextView) convertView
					.findViewById(R.id.zhuanJia_item_tv_des);
			viewHorlder.iv_icon = (ImageView) convertView
					.findViewById(R.id.zhuanJia_item_iv_icon);
			viewHorlder.iv_tiXing = (ImageView) convertView
					.findViewById(R.id.zhuanJia_item_iv_tiShi);
			viewHorlder.view_line = convertView
					.findViewById(R.id.zhuanJia_item_view_line);
			convertView.setTag(viewHorlder);
		} else {
			// A recycled row reuses the holder built when it was first inflated.
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		// These setters run on new and recycled rows alike, replacing the text from the row's
		// previous position. getPosition fills the zhiYe view and getGoodAt fills the description
		// view.
		viewHorlder.tv_name.setText(list.get(position).getName());
		viewHorlder.tv_zhiYe.setText(list.get(position).getPosition());
		viewHorlder.tv_desc.setText(list.get(position).getGoodAt());
		
		// The placeholder is set before each load, so a recycled row shows it rather than the
		// previous row's avatar while the new image is fetched.
		viewHorlder.iv_icon.setImageResource(R.drawable.dl_second_icon_mydoctor);
		// The loader takes a list of image addresses. Here that list holds one entry: the
		// local_host prefix joined to a fixed path.
		List<String> temp = new ArrayList<String>();
		temp.add(GlobalInfo.local_host + "/2007-11-09/200711912453162_2.jpg");
		// The ImageView is passed along with the request, and the listener's callbacks receive an
		// ImageView back, which is how the result reaches the row that asked for it.
		syncImageLoader.loadImage(mContext, viewHorlder.iv_icon, 0, position, temp, imageLoadListener);
		return convertView;
	}

	/**
	 * A single listener shared by every row. It writes to the view only when a drawable arrives.
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(ImageView imageView, Integer t,Drawable drawable, int judge) {
            // A null drawable leaves the placeholder in place.
            if(drawable != null) {
            	Bitmap bitmap = Utils.drawableToBitmap(drawable);
            	// The rounded bitmap replaces the converted one, so only the rounded version is
            	// shown.
            	bitmap= Utils.toRoundBitmap(bitmap);
            	imageView.setImageBitmap(bitmap);
            }
        }

        // On error nothing changes, so the placeholder set in getView remains.
        @Override
        public void onError(ImageView imageView, Integer t,int judge) {
        }

		@Override
		public void onMyScrollLayout(Integer t,
				List<Drawable> drawableList) {
			
		}
    };
    
	private class ViewHorlder {
		public TextView tv_name;// 姓名
		public TextView tv_shanChang;// 擅长
		public TextView tv_zhiYe;// 职业
		public TextView tv_hospital;// 医院
		public TextView tv_desc;// 描述
		public ImageView iv_icon;// 图标
		public ImageView iv_tiXing;// 是否提醒
		public View view_line;// 分割线
	}
}
