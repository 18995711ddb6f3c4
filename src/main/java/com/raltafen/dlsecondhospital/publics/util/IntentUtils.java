/*
 * Starts an Activity of the given class, adding the optional bundle as extras. The request-code
 * form gets a result back only when the context is an Activity; otherwise it falls back to a plain
 * start.
 */
package com.raltafen.dlsecondhospital.publics.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class IntentUtils {

	public static void goTo(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an Activity from a non-Activity context, such as a service or the application,
		// needs FLAG_ACTIVITY_NEW_TASK or the platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 带请求码跳转（context 为 Activity 时结果回到它的 onActivityResult）
	 * */
	public static void goTo(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		// Only an Activity can receive onActivityResult, so for other contexts the request code is
		// dropped.
		if (!(context instanceof Activity)) {
			goTo(context, cls, bundle);
			return;
		}
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
