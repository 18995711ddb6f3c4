/*
 * Base for screens that supply a layout id and a view set-up hook. onCreate inflates the layout,
 * registers the activity in the shared CacheActivityManager list, and then calls initView, so
 * subclasses can look up views there. The same list entry is removed in onDestroy, and exitActvity
 * closes the screen through CacheActivityManager rather than calling finish directly. A subclass
 * can override isHideInput to hide the soft keyboard when the user touches outside the focused
 * field.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.ImmUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 界面基类：onCreate 中设置 getLayoutRes() 的布局，加入 CacheActivityManager，再调用 initView()
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		initView();
	}

	/**
	 * 布局
	 * */
	protected abstract int getLayoutRes();

	/**
	 * 初始化组件
	 * */
	protected abstract void initView();

	/**
	 * 按 id 取组件
	 * */
	public View get(int id) {
		return findViewById(id);
	}

	/**
	 * 关闭当前界面
	 * */
	protected void exitActvity() {
		CacheActivityManager.finishSingleActivity(this);
	}

	/**
	 * 点击关闭当前界面
	 * */
	public View.OnClickListener getExitActivityListenr() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNotFastDoubleClick()) {
					exitActvity();
				}
			}
		};
	}

	/**
	 * 是否点击输入框以外时隐藏软键盘，默认否
	 * */
	public boolean isHideInput() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so one tap hides the keyboard once rather than on every
		// move event, and the event is still dispatched normally afterwards.
		if (isHideInput() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (ImmUtils.isShouldHideInput(v, ev)) {
				ImmUtils.hideIMM(this, v);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		CacheActivityManager.activityList.remove(this);
		super.onDestroy();
	}
}
