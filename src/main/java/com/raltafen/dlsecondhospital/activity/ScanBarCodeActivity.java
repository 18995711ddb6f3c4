/*
 * On each onResume, and on each tap on the preview, the screen takes one frame from ScanCamera,
 * shows it, and tries to decode a barcode with ZXing. The decoded text must be JSON with a
 * non-empty doctorId or jobNumber. Its keys then become extras for DoctorActivity together with
 * isScan=true, and this screen closes. Any other outcome (no frame, no code found, or unusable
 * JSON) only updates the hint text, so the user retries by tapping the preview.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.camera.ScanCamera;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 扫一扫：从相机取图，识别二维码。医生的二维码（含 doctorId 或 jobNumber 的 JSON）打开
 * DoctorActivity，isScan 为 true，二维码中的各字段作为 extras。
 */
public class ScanBarCodeActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private ImageView ivPreview;
	private TextView tvHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_bar_capture);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		llReturn = (LinearLayout) findViewById(R.id.ll_return_scan);
		llReturn.setOnClickListener(this);
		ivPreview = (ImageView) findViewById(R.id.iv_preview_scan);
		ivPreview.setOnClickListener(this);
		tvHint = (TextView) findViewById(R.id.tv_hint_scan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScanBarCodeActivity");
		MobclickAgent.onResume(this);
		scan();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScanBarCodeActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 取一帧图片并识别
	 */
	private void scan() {
		Bitmap bitmap = ScanCamera.takePicture();
		if (bitmap == null) {
			tvHint.setText("将二维码放入框内，即可自动扫描");
			return;
		}
		ivPreview.setImageBitmap(bitmap);
		String text = decode(bitmap);
		if (text == null) {
			tvHint.setText("未发现二维码，请对准二维码");
			return;
		}
		handleResult(text);
	}

	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The whole ARGB pixel array is copied so that RGBLuminanceSource can convert it to
		// luminance; it holds width times height ints, so a 640x480 frame needs 307200.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Text is decoded as UTF-8, and TRY_HARDER makes the reader spend more time searching the
		// single still frame.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (NotFoundException e) {
			// A frame without a code gives null, which scan turns into the retry hint.
			return null;
		}
	}

	private void handleResult(String text) {
		Utils.Log("scan result = " + text);
		JSONObject code = null;
		try {
			// Text that is not a JSON object leaves code null and is reported as unrecognised
			// below.
			code = new JSONObject(text);
		} catch (Exception e) {
		}
		if (code == null || (Utils.strNullMeans(code.optString("doctorId"))
				&& Utils.strNullMeans(code.optString("jobNumber")))) {
			tvHint.setText("无法识别的二维码");
			Utils.Toast(this, "无法识别的二维码");
			return;
		}
		Bundle bundle = new Bundle();
		Iterator<String> keys = code.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// isFavorite is passed as an int and every other key as a string; for example,
			// {"doctorId":"12","isFavorite":1} yields doctorId "12" and isFavorite 1.
			if ("isFavorite".equals(key)) {
				bundle.putInt(key, code.optInt(key));
			} else {
				bundle.putString(key, code.optString(key));
			}
		}
		// This is set after the loop, so a JSON key named isScan cannot override it.
		bundle.putBoolean("isScan", true);
		Intent intent = new Intent(this, DoctorActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		CacheActivityManager.finishSingleActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivity(this);
			} else if (v == ivPreview) {
				scan();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}
}
