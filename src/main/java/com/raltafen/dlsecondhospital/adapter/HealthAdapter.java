/*
 * Shows health articles in a flat list: each row shows a title, content, date and a picture. The
 * picture is fetched through a SyncImageLoader owned by the adapter. When a load succeeds, the
 * shared listener converts the drawable to a round bitmap. Row views are recycled through the
 * Health holder stored as the view tag.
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
import com.raltafen.dlsecondhospital.bean.HealthData;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader.OnImageLoadListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HealthAdapter extends BaseAdapter {
	
	private List<HealthData> list = new ArrayList<HealthData>();
	private Context context;
	private SyncImageLoader syncImageLoader;
	/**
	 * This one listener is shared by all rows; it acts only on a successful load and leaves the
	 * image untouched when the drawable is null. The scroll and error callbacks do nothing.
	 */
	OnImageLoadListener imageLoadListener=new OnImageLoadListener() {
		
		@Override
		public void onImageLoad(ImageView imageView, Integer t, Drawable drawable,
				int Tag) {
			if(drawable!=null){
				// The drawable is turned into a bitmap first, because Utils.toRoundBitmap works on
				// bitmaps.
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
			}
		}
		
		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
			
		}
		
		@Override
		public void onError(ImageView imageView, Integer t, int Tag) {
			
		}
	};
	
	public HealthAdapter(Context context,List<HealthData> list){
		// The caller's list replaces the empty default, so getCount needs it to be non-null.
		this.list=list;
		this.context=context;
		syncImageLoader = new SyncImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Health health;
		if (convertView == null) {
			health = new Health();
			convertView = LayoutInflater.from(context).inflate(R.layout.dl_second_health_item, null);
			health.tvTitle=(TextView) convertView.findViewById(R.id.tv_title_health_item);
			health.tvContent=(TextView) convertView.findViewById(R.id.tv_content_health_item);
			health.ivPic=(ImageView) convertView.findViewById(R.id.iv_pic_health_item);
			health.tvDate=(TextView) convertView.findViewById(R.id.tv_date_health_item);
			
			convertView.setTag(health);		
		}else {
			health = (Health) convertView.getTag();
		}
		health.tvTitle.setText(list.get(position).getTitle());
		health.tvContent.setText(list.get(position).getContent());
		health.tvDate.setText(list.get(position).getDate());
		// loadImage takes a list of URLs, so the single picture URL is wrapped in a one-element
		// list. The row position is passed along with it.
		List<String> temp=new ArrayList<String>();
		temp.add(list.get(position).getPic());
		syncImageLoader.loadImage(context, health.ivPic, 0, position, temp, imageLoadListener);
		
		return convertView;
	}
	
	 public class Health {
		 public TextView tvTitle,tvContent,tvDate;
		 public ImageView ivPic;
	 	}

}
