/*
 * Image helpers. One decodes a local file, shrunk by a power-of-two sample size to fit the given
 * bounds. The other shows a remote image as a circular avatar through the shared ImageLoader and
 * initialises the loader first if needed.
 */
package com.raltafen.dlsecondhospital.publics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltafen.dlsecondhospital.R;

/**
 * 图片
 */
public class BitmapUtils {

	/**
	 * 按最大宽高缩小解码图片文件
	 * */
	public static Bitmap getRealBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while halving once more would still reach the limit on either side.
		// For 4000x3000 with 300x300 it goes 2, 4, 8 and stops at 8 (4000/16 = 250, 3000/16 =
		// 187), which decodes about 500x375, so the result stays under twice the limit.
		while (options.outWidth / (sample * 2) >= maxWidth
				|| options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 圆形头像；type 1 医生（默认医生头像），其他为用户（默认用户头像）
	 * */
	public static void setIMHeadImage(String url, ImageView iv, int type) {
		// Type 1 picks the doctor placeholder and any other value the user placeholder. It is
		// shown while loading, for an empty url and on failure.
		int res = type == 1 ? R.drawable.dl_second_icon_doctorhead : R.drawable.dl_second_icon_user_no;
		// The default configuration is built from the application context, so the loader does not
		// keep this view's Activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(iv.getContext().getApplicationContext()));
		}
		ImageLoader.getInstance().displayImage(url, iv, Utils.getImageLoadRoundOptions(res));
	}
}
