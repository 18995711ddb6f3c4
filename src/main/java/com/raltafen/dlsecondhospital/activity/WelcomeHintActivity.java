/*
 * Shows the same two-image slideshow as a hint screen that only closes itself. init wires the
 * return link, binds the ViewFlow to an ImageAdapter with a CircleFlowIndicator, starts the auto
 * flow timer and reacts to page switches. Reaching the second image stops the timer and shows the
 * start button, while the skip link stays visible throughout. Start, skip, return and the first
 * back-key press all close this screen through CacheActivityManager; nothing is launched and no
 * setting is saved. onDestroy stops the timer if the screen closes before the last image.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.viewflow.CircleFlowIndicator;
import com.raltafen.dlsecondhospital.publics.view.viewflow.ViewFlow;
import com.raltafen.dlsecondhospital.publics.view.viewflow.ViewFlow.ViewSwitchListener;
import com.umeng.analytics.MobclickAgent;

public class WelcomeHintActivity extends Activity implements OnClickListener {

	private ViewFlow myViewFlow;
	private Button btnStartApp;
	private LinearLayout llWelcomeSkip;
	private LinearLayout llReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_welcome_hint);
		// Keeps the same instance from entering the shared activity list twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeHintActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeHintActivity");
		MobclickAgent.onPause(this);
	}

	public void init() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_welcome);
		llReturn.setOnClickListener(this);

		myViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		myViewFlow.setAdapter(new ImageAdapter(this), 0);

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		myViewFlow.setFlowIndicator(indic);
		myViewFlow.startAutoFlowTimer(2000);
		// The listener uses btnStartApp, which is assigned only after it, so that field must be
		// set before any switch is reported. Position 1 is the last of two images: reaching it
		// stops the timer and shows start, and returning to 0 hides start again while keeping its
		// space.
		myViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				if (position == 1) {
					myViewFlow.stopAutoFlowTimer();
					btnStartApp.setVisibility(View.VISIBLE);
				} else {
					btnStartApp.setVisibility(View.INVISIBLE);
				}
			}
		});

		btnStartApp = (Button) findViewById(R.id.btn_start_app);
		btnStartApp.setVisibility(View.INVISIBLE);
		btnStartApp.setOnClickListener(this);

		llWelcomeSkip = (LinearLayout) findViewById(R.id.ll_welcome_skip);
		llWelcomeSkip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Start, skip and return all close this screen, and only when Utils.isNotFastDoubleClick()
		// returns true.
		if (Utils.isNotFastDoubleClick()) {
			if (v == btnStartApp) {
				CacheActivityManager.finishSingleActivityByClass(WelcomeHintActivity.class);
			} else if (v == llWelcomeSkip) {
				CacheActivityManager.finishSingleActivityByClass(WelcomeHintActivity.class);
			} else if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(WelcomeHintActivity.class);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the timer stop against a view flow that was never assigned.
		if (myViewFlow != null) {
			myViewFlow.stopAutoFlowTimer();
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats from a held back key (repeat count above zero) are ignored; false is returned
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(WelcomeHintActivity.class);
		}

		return false;
	}

	/**
	 * Supplies the same two images by position, but sets each one as the view background instead
	 * of the image.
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
			// A new item layout is inflated only when no view can be reused; its ImageView is
			// cached in a holder stored on the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dl_second_welcome_item, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.imgView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// As a background, the bitmap is stretched to the view's bounds and no scale type
			// applies; it is read again on every bind.
			holder.iv.setBackgroundDrawable(Utils.readBitmapDrawable(WelcomeHintActivity.this, ids[position]));

			return convertView;
		}

		private class ViewHolder {
			ImageView iv;
		}
	}
}
