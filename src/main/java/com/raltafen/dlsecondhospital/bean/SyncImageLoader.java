/*
 * Downloads each URL of a list on a shared worker pool, keeps decoded bitmaps in a process-wide
 * memory cache, and reports every result on the main thread. loadImage walks the list in one
 * background pass, calling load for each URL, which checks the cache before going to the network.
 * All callbacks go through one main-thread handler in posting order, so a list's per-image
 * callbacks always arrive before its summary call.
 */
package com.raltafen.dlsecondhospital.bean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 后台下载网络图片，在主线程回调 OnImageLoadListener：
 * 每张成功的图片 onImageLoad，失败 onError；全部结束后 onMyScrollLayout(imageType, 成功的图片)
 */
public class SyncImageLoader {

	/**
	 * Static, so all loader instances share three threads; at most three lists download at once
	 * and further lists wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * With sizeOf not overridden, the limit of 20 counts entries, so at most 20 bitmaps stay
	 * cached, keyed by URL.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnImageLoadListener {
		void onImageLoad(ImageView imageView, Integer t, Drawable drawable, int imageType);

		void onError(ImageView imageView, Integer t, int imageType);

		void onMyScrollLayout(Integer t, List<Drawable> drawables);
	}

	public void loadImage(final Context context, final ImageView imageView, final Integer t,
			final int imageType, final List<String> urls, final OnImageLoadListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<Drawable> drawables = new ArrayList<Drawable>();
				for (String url : urls) {
					Bitmap bitmap = load(url);
					if (bitmap != null) {
						final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						drawables.add(drawable);
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onImageLoad(imageView, t, drawable, imageType);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onError(imageView, t, imageType);
							}
						});
					}
				}
				// Posted after the loop, so it runs after every onImageLoad and onError of this
				// list; e.g. URLs a and b where b fails give onImageLoad, onError, then the
				// summary with one drawable.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onMyScrollLayout(imageType, drawables);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		if (Utils.strNullMeans(url)) {
			return null;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// Only successful decodes are cached, so a URL that failed is tried again on the next
			// call.
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
