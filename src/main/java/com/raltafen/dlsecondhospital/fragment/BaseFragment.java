/*
 * Template for fragments: a subclass supplies the layout id and its view setup, and onCreateView
 * inflates that layout and passes it to initView before returning it.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 中填充 getLayoutRes() 的布局并调用 initView(layout)
 */
public abstract class BaseFragment extends Fragment {

	protected Activity activity;
	protected View layout;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cached at attach time so subclasses reach the host through a field.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with attachToRoot false lets the container supply layout params while the
		// fragment manager adds the view itself.
		layout = inflater.inflate(getLayoutRes(), container, false);
		initView(layout);
		return layout;
	}

	/**
	 * 布局
	 * */
	protected abstract int getLayoutRes();

	/**
	 * 初始化组件
	 * */
	protected abstract void initView(View layout);
}
