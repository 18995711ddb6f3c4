/*
 * Singleton that checks runtime permissions for an Activity and reports the outcome through one
 * stored CallBack. Call init(callBack) first, then checkPermissions. If anything is missing the
 * system dialog opens, and the Activity must forward onRequestPermissionsResult here, where the
 * callback fires and is cleared.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：checkPermissions 检查（缺少时申请），结果经 CallBack 返回
 */
public class PermissionUtils {

	/**
	 * Marks this helper's requests; results that carry another code are ignored.
	 */
	private static final int REQUEST_CODE = 0x7101;

	private static PermissionUtils instance;

	/**
	 * Only one pending callback exists at a time. A later init replaces it, and it is cleared once
	 * it fires.
	 */
	private CallBack callBack;

	public interface CallBack {
		void callBack(boolean isHasPermissions);
	}

	public static synchronized PermissionUtils getInstance() {
		if (instance == null) {
			instance = new PermissionUtils();
		}
		return instance;
	}

	public PermissionUtils init(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * 全部已有时直接回调 true，否则申请缺少的权限
	 * */
	public void checkPermissions(Activity activity, String... permissions) {
		// Only missing permissions are requested, so the dialog doesn't ask again for ones already
		// granted.
		List<String> lack = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				lack.add(permission);
			}
		}
		if (lack.isEmpty()) {
			callBack(true);
		} else {
			ActivityCompat.requestPermissions(activity, lack.toArray(new String[lack.size()]),
					REQUEST_CODE);
		}
	}

	/**
	 * 由 Activity 的 onRequestPermissionsResult 转来
	 * */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// Starts true only if there is at least one result. An empty array counts as denied, and
		// so does any single denial among the results.
		boolean granted = grantResults != null && grantResults.length > 0;
		if (grantResults != null) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
		}
		callBack(granted);
	}

	private void callBack(boolean isHasPermissions) {
		// The field is cleared before calling out, so a callback fires at most once per init, even
		// if it starts another check from inside.
		CallBack cb = callBack;
		callBack = null;
		if (cb != null) {
			cb.callBack(isHasPermissions);
		}
	}
}
