/*
 * Stand-in for cn.jpush.android.api.JPushInterface, the push service, which can't be had here.
 * getRegistrationID gives this install's id: a random UUID made on first use and kept in
 * SharedPreferences, so it stays the same for the install. No push connection is made.
 */
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	private static final String PREFS = "push_stand_in";
	private static final String KEY = "registrationId";

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
