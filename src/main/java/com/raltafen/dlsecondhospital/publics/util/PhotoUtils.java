/*
 * Singleton that launches the camera or the gallery for an Activity and saves the returned image
 * as a file in the photo folder of the app cache. init must come first to bind the Activity and
 * callback. The Activity forwards onActivityResult here, which saves the file, decodes a thumbnail
 * under 600 px a side and hands both to ImgCallBack. onDestroy unbinds. Because the one instance
 * is shared, whichever screen called init last receives the results.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照、从相册选图：图片存为本应用缓存目录下的文件，经 ImgCallBack 返回缩略图和文件路径
 */
public class PhotoUtils {

	/**
	 * These match the startActivityForResult calls below; onActivityResult ignores all other
	 * codes.
	 */
	private static final int REQUEST_CAMERA = 0x7201;
	private static final int REQUEST_GALLERY = 0x7202;

	private static PhotoUtils instance;

	private Activity activity;
	private ImgCallBack imgCallBack;

	public interface ImgCallBack {
		void loadImg(Bitmap bitmap, String path);
	}

	public static synchronized PhotoUtils getInstance() {
		if (instance == null) {
			instance = new PhotoUtils();
		}
		return instance;
	}

	public void init(Activity activity, ImgCallBack imgCallBack) {
		this.activity = activity;
		this.imgCallBack = imgCallBack;
	}

	/**
	 * 拍照
	 * */
	public void doTakePhoto() {
		// Without init there is no Activity to launch from, so the call does nothing.
		if (activity == null) {
			return;
		}
		try {
			// The catch covers devices with no app for the capture intent, where
			// startActivityForResult throws.
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} catch (Exception e) {
			Utils.Toast(activity, "无法打开相机");
		}
	}

	/**
	 * 从相册选图
	 * */
	public void doPickPhotoFromGallery() {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			Utils.Toast(activity, "无法打开相册");
		}
	}

	/**
	 * 由 Activity 的 onActivityResult 转来，只处理本类的请求码
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results return without a message; only the failures below show a
		// toast.
		if (activity == null || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String path = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				// With no output URI in the request, the camera returns a small preview Bitmap
				// under the "data" extra, and that preview is what gets saved as a JPEG at quality
				// 100.
				Object ob = data.getExtras() == null ? null : data.getExtras().get("data");
				if (ob instanceof Bitmap) {
					File file = newFile();
					FileOutputStream fos = new FileOutputStream(file);
					((Bitmap) ob).compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					path = file.getAbsolutePath();
				}
			} else if (requestCode == REQUEST_GALLERY) {
				Uri uri = data.getData();
				if (uri != null) {
					// The content URI is copied byte for byte into a private file, so the callback
					// always gets a plain file path. The file is named .jpg whatever the source
					// format.
					InputStream is = activity.getContentResolver().openInputStream(uri);
					if (is != null) {
						try {
							File file = newFile();
							FileOutputStream fos = new FileOutputStream(file);
							try {
								byte[] buf = new byte[4096];
								int len;
								while ((len = is.read(buf)) != -1) {
									fos.write(buf, 0, len);
								}
							} finally {
								fos.close();
							}
							path = file.getAbsolutePath();
						} finally {
							is.close();
						}
					}
				}
			} else {
				// Foreign request codes leave without the failure toast.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// path stays null when the camera gave no bitmap, the gallery URI was missing or
		// unreadable, or the copy threw.
		if (path == null) {
			Utils.Toast(activity, "获取图片失败");
			return;
		}
		// The 300x300 limits give a thumbnail under 600 px a side. A null decode skips the
		// callback silently.
		Bitmap bitmap = BitmapUtils.getRealBitmap(path, 300, 300);
		if (bitmap != null && imgCallBack != null) {
			imgCallBack.loadImg(bitmap, path);
		}
	}

	private File newFile() {
		// The folder is under getCacheDir, so the system may delete these files when storage runs
		// low.
		File dir = new File(activity.getCacheDir(), "photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 释放界面
	 * */
	public void onDestroy() {
		// Drops the Activity and callback so the singleton doesn't keep a finished screen. Later
		// results then stop at the activity null check.
		activity = null;
		imgCallBack = null;
	}
}
