/*
 * Shows popular departments as rows with an icon and a title taken from a list of HotOffice beans.
 * The icon comes from the bean's URL through a SyncImageLoader owned by the adapter, or from a
 * built-in icon when the URL is empty. Unlike the other list adapters here, the loaded drawable is
 * shown as it is, without rounding. Rows are recycled through a holder stored in the view tag.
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
import com.raltafen.dlsecondhospital.bean.HotOffice;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader.OnImageLoadListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HotDepartAdapter extends BaseAdapter {
	ArrayList<HotOffice> hotList;

	private LayoutInflater mInflater;
	private Context context;
	private SyncImageLoader syncImageLoader;
	/**
	 * Shared by all rows; it sets the drawable unchanged, and only when it is not null. Scroll and
	 * error callbacks are ignored.
	 */
	OnImageLoadListener imageLoadListener = new OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageView, Integer t,
				Drawable drawable, int Tag) {
			if (drawable != null)
				imageView.setImageDrawable(drawable);
		}

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {

		}

		@Override
		public void onError(ImageView imageView, Integer t, int Tag) {

		}
	};

	public HotDepartAdapter(ArrayList<HotOffice> hotList, Context context) {
		super();
		this.hotList = hotList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		syncImageLoader = new SyncImageLoader();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, but getItem and getView still index the list
		// directly.
		return (hotList == null || hotList.isEmpty() ? 0 : hotList.size());
	}

	@Override
	public Object getItem(int position) {
		return hotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.dl_second_hot_department_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_hot_department_item);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_hot_department_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = hotList.get(position).getUrl();
		// Utils.strNullMeans decides which URLs count as empty; those rows get a fixed icon and
		// start no load.
		if (Utils.strNullMeans(imageUrl)) {
			holder.img.setImageResource(R.drawable.dl_second_icon_artificial);
		} else {
			// The loader takes a list of URLs, so the one URL is wrapped. The position travels
			// with the request.
			List<String> temp = new ArrayList<String>();
			temp.add(imageUrl);
			syncImageLoader.loadImage(context, holder.img, 0, position, temp,
					imageLoadListener);
		}
		holder.tvName.setText(hotList.get(position).getTitle());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView tvName;
	}

}
