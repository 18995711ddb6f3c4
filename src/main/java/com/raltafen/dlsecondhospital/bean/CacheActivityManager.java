/*
 * Keeps a shared static list of open Activity instances and finishes them all, one, those of one
 * class, or all but given classes. Each method that finishes several activities first removes them
 * from the list, then calls finish() on a separate copy, skipping any that are already finishing.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;

import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 打开的界面列表：界面在 onCreate 中加入，按界面或按类关闭
 */
public class CacheActivityManager {

	/**
	 * Public and static, so any caller can read or change it directly. Nothing here stops the same
	 * activity from being added twice.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 加入界面
	 * */
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭列表中的全部界面
	 * */
	public static void finishActivity() {
		// Copies and clears before finishing, so the list is already empty while finish() runs and
		// the loop walks a snapshot.
		List<Activity> temp = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : temp) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭一个界面
	 * */
	public static void finishSingleActivity(Activity activity) {
		if (activity != null) {
			// Removes the activity even if it is already finishing, and in that case finish() is
			// not called again.
			activityList.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭某个类的全部界面
	 * */
	public static void finishSingleActivityByClass(Class<?> cls) {
		Iterator<Activity> iterator = activityList.iterator();
		List<Activity> temp = new ArrayList<Activity>();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// equals on the exact class, so subclasses of cls are not matched. Removal goes
			// through the iterator, which avoids a ConcurrentModificationException.
			if (activity != null && activity.getClass().equals(cls)) {
				iterator.remove();
				temp.add(activity);
			}
		}
		for (Activity activity : temp) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭除给定的类以外的全部界面
	 * */
	public static void finishRunActivity(Class<?>... keep) {
		Iterator<Activity> iterator = activityList.iterator();
		List<Activity> temp = new ArrayList<Activity>();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			boolean isKeep = false;
			if (activity != null) {
				for (Class<?> cls : keep) {
					if (activity.getClass().equals(cls)) {
						isKeep = true;
						break;
					}
				}
			}
			// Null entries are never kept, so they are always removed. With no keep classes, every
			// entry is removed. Keeping MainActivity from [Main, Detail, null] removes and
			// finishes Detail and drops null.
			if (!isKeep) {
				iterator.remove();
				temp.add(activity);
			}
		}
		for (Activity activity : temp) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 打印当前打开的界面
	 * */
	public static void showRunActivity() {
		for (int i = 0; i < activityList.size(); i++) {
			Utils.Log("activity " + i + " = " + activityList.get(i).getClass().getSimpleName());
		}
	}
}
