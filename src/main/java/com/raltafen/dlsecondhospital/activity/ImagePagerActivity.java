/*
 * Full-screen image viewer. The URL array from the intent backs a PagerAdapter that creates one
 * ImageView per page, loads it through Utils.setHttpImageLimit, and removes it again in
 * destroyItem. A page-change listener keeps the "n/total" label in step, and tapping any image
 * closes the screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 查看大图：extras "image_urls" 图片地址数组，"image_index" 先显示的一张。左右滑动翻看，点击图片返回。
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager vpImages;
	private TextView tvIndex;
	/**
	 * Starts as an empty array so that a missing extra gives a pager with zero pages instead of a
	 * null array.
	 */
	private String[] imageUrls = new String[0];

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_image_pager;
	}

	@Override
	protected void initView() {
		vpImages = (ViewPager) findViewById(R.id.vp_image_pager);
		tvIndex = (TextView) findViewById(R.id.tv_index_image_pager);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		if (urls != null) {
			imageUrls = urls;
		}
		int index = getIntent().getIntExtra("image_index", 0);
		vpImages.setAdapter(new ImagePagerAdapter());
		vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An out-of-range start index is ignored, and the pager stays on page 0.
		if (index >= 0 && index < imageUrls.length) {
			vpImages.setCurrentItem(index);
		}
		// The listener only reports changes, so the label for the starting page is set here; with
		// 3 images opened at index 1 it reads 2/3.
		showIndex(vpImages.getCurrentItem());
	}

	private void showIndex(int position) {
		// With no images the label is left untouched rather than showing 1/0.
		if (imageUrls.length > 0) {
			tvIndex.setText((position + 1) + "/" + imageUrls.length);
		}
	}

	@Override
	public void onClick(View v) {
		exitActvity();
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(ImagePagerActivity.this);
			Utils.setHttpImageLimit(imageUrls[position], imageView, R.drawable.dl_second_icon_user_no);
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
