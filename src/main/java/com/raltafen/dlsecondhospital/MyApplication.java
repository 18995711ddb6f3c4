/*
 * Initializes the global ImageLoader singleton with its default configuration when the process
 * starts, before any activity or adapter asks it to display an image.
 */
package com.raltafen.dlsecondhospital;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载（适配器直接调用 ImageLoader.getInstance().displayImage）
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
