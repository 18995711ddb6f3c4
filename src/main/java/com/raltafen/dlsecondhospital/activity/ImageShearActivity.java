/*
 * Shows a picture read from the "imagePath" extra after readBitmap has down-sampled it. On
 * confirm, it crops the centre square, scales it to OUTPUT_SIZE, and passes the result to every
 * open BaseInfoActivity found in CacheActivityManager's list before closing. If the path is empty
 * or the file cannot be decoded, a toast is shown and the screen closes at once. The bitmap field
 * is shared between onCreate and shear, so shear relies on onCreate having set it.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像裁剪：extra "imagePath" 为拍照或相册图片的路径。确定后裁出图片中间的正方形，缩放为 260x260，
 * 交给打开它的 BaseInfoActivity（其 updateUI 显示并上传头像）。
 */
public class ImageShearActivity extends Activity implements View.OnClickListener {

	/** Same size as BaseInfoActivity.startPhotoZoom asks of the system crop (outputX/Y). */
	private static final int OUTPUT_SIZE = 260;
	/** Pictures are read at most this wide or high. */
	private static final int MAX_SIDE = 1024;

	private LinearLayout llReturn;
	private ImageView ivImage;
	private TextView tvOk;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_image_shear);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_image_shear);
		llReturn.setOnClickListener(this);
		ivImage = (ImageView) findViewById(R.id.iv_image_shear);
		tvOk = (TextView) findViewById(R.id.tv_ok_image_shear);
		tvOk.setOnClickListener(this);

		String imagePath = getIntent().getStringExtra("imagePath");
		if (!Utils.strNullMeans(imagePath)) {
			bitmap = readBitmap(imagePath);
		}
		if (bitmap == null) {
			Utils.Toast(this, "图片读取失败");
			CacheActivityManager.finishSingleActivity(this);
			return;
		}
		ivImage.setImageBitmap(bitmap);
	}

	private Bitmap readBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles until both sides fit within MAX_SIDE, keeping to the
		// power-of-two values that inSampleSize uses. For example, 4000x3000 becomes 2000x1500 at
		// 2 and 1000x750 at 4, so sample ends at 4.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 裁出中间的正方形
	 */
	private Bitmap shear() {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square on the longer side; for a 1000x750 bitmap, side is 750, x
		// is 125 and y is 0.
		int x = (bitmap.getWidth() - side) / 2;
		int y = (bitmap.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
		return Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivity(this);
			} else if (v == tvOk) {
				Bitmap photo = shear();
				// The list is copied first, so activities that are opened or closed while the
				// photo is being delivered do not change the list being iterated.
				List<Activity> opened = new ArrayList<Activity>(CacheActivityManager.activityList);
				for (Activity activity : opened) {
					if (activity instanceof BaseInfoActivity) {
						((UpdateUi) activity).updateUI(photo);
					}
				}
				CacheActivityManager.finishSingleActivity(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageShearActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageShearActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}
}
