/*
 * Soft-keyboard helpers. One hides the keyboard bound to a view's window. The other tests whether
 * a touch falls outside an EditText's rectangle, so a caller can decide to hide the keyboard.
 */
package com.raltafen.dlsecondhospital.publics.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class ImmUtils {

	/**
	 * 隐藏软键盘
	 * */
	public static void hideIMM(Context context, View view) {
		// A null view has no window token to pass, so the call returns quietly.
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 点击位置在当前输入框以外时返回 true
	 * */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = { 0, 0 };
			// Gives window coordinates of the view's top-left corner. These are compared with
			// event.getX and getY, which are relative to the view that received the event, so the
			// test holds when that view spans the window, as in an Activity's dispatchTouchEvent.
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			// The comparisons are strict, so a touch exactly on an edge counts as outside.
			return !(event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom);
		}
		// Views other than EditText never ask for the keyboard to be hidden.
		return false;
	}
}
