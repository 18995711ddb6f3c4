/*
 * Stand-in for com.umeng.analytics.MobclickAgent, the analytics service's page and session
 * counter, which can't be had here. It keeps the calls the app makes (page start/end, resume/
 * pause) and only writes them to the log; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String pageName) {
		Log.d(TAG, "onPageStart " + pageName);
	}

	public static void onPageEnd(String pageName) {
		Log.d(TAG, "onPageEnd " + pageName);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + (context == null ? "" : context.getClass().getSimpleName()));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + (context == null ? "" : context.getClass().getSimpleName()));
	}
}
