/*
 * Runs a two-image welcome slideshow that leads to LoginActivity. init binds an ImageAdapter to a
 * ViewFlow with a CircleFlowIndicator, starts its auto flow timer and listens for page switches.
 * Reaching the second image stops the timer and swaps the skip link for the start button. Either
 * button opens LoginActivity, closes this screen through CacheActivityManager and stores "isfirst"
 * as "false" under "setting" via Utils.saveLocalInfo. onDestroy stops the timer in case the user
 * leaves before the last image.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.viewflow.CircleFlowIndicator;
import com.raltafen.dlsecondhospital.publics.view.viewflow.ViewFlow;
import com.raltafen.dlsecondhospital.publics.view.viewflow.ViewFlow.ViewSwitchListener;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity implements OnClickListener {

	private ViewFlow myViewFlow;
	private Button btnStartApp;
	private LinearLayout llWelcomeSkip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_welcome);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(this);
	}

	public void init() {
		myViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// Position 0 is the first image; the adapter supplies exactly two.
		myViewFlow.setAdapter(new ImageAdapter(this), 0);

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		myViewFlow.setFlowIndicator(indic);
		myViewFlow.startAutoFlowTimer(2000);
		// onSwitched reads btnStartApp and llWelcomeSkip, which are assigned only further down, so
		// both must be set before the first switch is reported. With two images, position 1 is the
		// last one. On reaching it, the timer stops, start shows and skip is removed from the
		// layout; back at position 0, start is hidden but keeps its space, and skip shows again.
		myViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				if (position == 1) {
					myViewFlow.stopAutoFlowTimer();
					btnStartApp.setVisibility(View.VISIBLE);
					llWelcomeSkip.setVisibility(View.GONE);
				} else {
					btnStartApp.setVisibility(View.INVISIBLE);
					llWelcomeSkip.setVisibility(View.VISIBLE);
				}
			}
		});

		btnStartApp = (Button) findViewById(R.id.btn_start_app);
		// Hidden until the last image is reached; INVISIBLE keeps its place in the layout.
		btnStartApp.setVisibility(View.INVISIBLE);
		btnStartApp.setOnClickListener(this);

		llWelcomeSkip = (LinearLayout) findViewById(R.id.ll_welcome_skip);
		llWelcomeSkip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == btnStartApp) {
				// Start and skip run the same steps. The first-run flag is saved after the screen
				// has been handed to CacheActivityManager, still using this as the context.
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				CacheActivityManager.finishSingleActivityByClass(WelcomeActivity.class);

				Utils.saveLocalInfo(this, "setting", "isfirst", "false");
			} else if (v == llWelcomeSkip) {
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				CacheActivityManager.finishSingleActivityByClass(WelcomeActivity.class);

				Utils.saveLocalInfo(this, "setting", "isfirst", "false");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check guards the timer stop against a view flow that was never assigned.
		if (myViewFlow != null) {
			myViewFlow.stopAutoFlowTimer();
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}

		return false;
	}

	/**
	 * Supplies the two welcome images by position; getItem and getItemId both just return the
	 * position.
	 */
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int ids[] = {R.drawable.dl_second_welcom1, R.drawable.dl_second_welcom2};

		public ImageAdapter(Context c) {
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return ids.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a new item layout is inflated only when there is no view to reuse,
			// and its ImageView is cached in the tag so recycled views skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dl_second_welcome_item, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.imgView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The drawable is read again on every bind, reused views included, and CENTER_CROP
			// scales it to fill the ImageView.
			holder.iv.setImageDrawable(Utils.readBitmapDrawable(WelcomeActivity.this, ids[position]));
			holder.iv.setScaleType(ScaleType.CENTER_CROP);

			return convertView;
		}

		private class ViewHolder {
			ImageView iv;
		}
	}
}
