/*
 * Shows the signed-in user's profile screen, with avatar, nickname, phone and QR rows that each
 * open another screen when tapped. The avatar is loaded in the background from
 * GlobalInfo.userInfo's image URL and drawn rounded. Tapping the avatar offers camera or gallery,
 * and either path hands a file path to ImageShearActivity. A Bitmap passed to updateUI is shown,
 * Base64-encoded as JPEG and uploaded with UploadPicAsync; on success the new URL is written into
 * GlobalInfo.userInfo and into the local contact store. Name and phone are refreshed in onResume,
 * so changes made in the child screens appear on return.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.percent.PercentRelativeLayout;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.UploadPicAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人基本信息界面
 */
@SuppressLint("NewApi")
public class BaseInfoActivity extends Activity implements View.OnClickListener,
		UpdateUi {

	private LinearLayout llReturn;// 返回
	private TextView tvName;// 昵称

	/**
	 * Filled in onResume from GlobalInfo.userInfo and passed to the nickname screen as
	 * "oldNickName"; it stays empty if no user info is loaded.
	 */
	private String userName = "";
	private String isVerify = "";
	private String userGender = "";
	private String userPhone = "";
	/**
	 * Both values are read from the "setting" local store in onCreate and sent with the avatar
	 * upload.
	 */
	private String userId = "";
	private String userSessionId = "";

	private PercentRelativeLayout pcrlMyPhoto;
	private ImageView ivMyPhoto;
	private ImageView ivQr;
	private PercentRelativeLayout pcrlNickname;
	private PercentRelativeLayout pcrlQr;
	private PercentRelativeLayout pcrlPhonenum;
	private TextView tvPhonenum;

	public final int NONE = 0;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell camera, gallery
	 * and crop results apart.
	 */
	public final int PHOTOHRAPH = 11;// 拍照
	public final int PHOTOZOOM = 21; // 从相册选取
	public final int PHOTORESOULT = 31;// 结果
	public final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Holds the Base64 text of the latest avatar JPEG, set either by the crop result or by
	 * updateUI.
	 */
	private String babyphoto = "";
	private Bitmap photo;
	private String imgUrl = "";

	private SyncImageLoader syncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_base_info);
		// Registering with CacheActivityManager lets finishSingleActivityByClass close this screen
		// from the Back key and the return row; the contains check keeps it from being added
		// twice.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

		syncImageLoader = new SyncImageLoader();

		initView();

	}

	// 初始化
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_base_info);
		llReturn.setOnClickListener(this);

		pcrlMyPhoto = (PercentRelativeLayout) findViewById(R.id.pcrl_photo_base_info);
		pcrlMyPhoto.setOnClickListener(this);
		ivMyPhoto = (ImageView) findViewById(R.id.iv_photo_base_info);

		pcrlNickname = (PercentRelativeLayout) findViewById(R.id.pcrl_nickname_base_info);
		pcrlNickname.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name_base_info);

		pcrlQr = (PercentRelativeLayout) findViewById(R.id.pcrl_qr_base_info);
		pcrlQr.setOnClickListener(this);
		ivQr = (ImageView) findViewById(R.id.iv_qr_base_info);

		pcrlPhonenum = (PercentRelativeLayout) findViewById(R.id.pcrl_phonenum_base_info);
		pcrlPhonenum.setOnClickListener(this);
		tvPhonenum = (TextView) findViewById(R.id.tv_phonenum_base_info);

		// Without user info the avatar keeps its layout image and no load is started.
		if (GlobalInfo.userInfo != null) {
			imgUrl = GlobalInfo.userInfo.getImageUrl();

			List<String> temp = new ArrayList<String>();
			temp.add(imgUrl);
			// The default avatar is set first so something shows until the loader reports back; if
			// loading fails it simply stays.
			ivMyPhoto.setImageResource(R.drawable.dl_second_icon_user_no);
			syncImageLoader.loadImage(BaseInfoActivity.this, ivMyPhoto, 0, 0,
					temp, imageLoadListener);
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager
						.finishSingleActivityByClass(BaseInfoActivity.class);
			} else if (v == pcrlPhonenum) {
				Intent intent = new Intent(BaseInfoActivity.this,
						PswKeyChangePhoneActivity.class);
				intent.putExtra("mode", 1);
				startActivity(intent);
			} else if (v == pcrlMyPhoto) {
				Utils.ShowSelectPhotoDialog(0, BaseInfoActivity.this,
						new UpdateUi() {
							@Override
							public void updateUI(Object ob) {
								// The dialog reports "0" for camera and "1" for gallery. The
								// camera only opens when external storage is mounted, because the
								// shot is written to temp.png in that storage's root.
								if ("0".equals(ob.toString())) {
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										doTakePhoto();// 拍照
									}
								} else if ("1".equals(ob.toString())) {
									doPickPhotoFromGallery();// 从相册取照片
								}
							}
						});
			} else if (v == pcrlQr) {
				Intent intent = new Intent(BaseInfoActivity.this,
						MyQrActivity.class);
				startActivity(intent);
			} else if (v == pcrlNickname) {
				Intent intent = new Intent(BaseInfoActivity.this,
						ChangeNiceNameActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("oldNickName", userName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BaseInfoActivity");
		MobclickAgent.onResume(this);
		// These values are re-read on every resume rather than once in onCreate, so a nickname or
		// phone changed in ChangeNiceNameActivity or PswKeyChangePhoneActivity shows when the user
		// comes back.
		if (GlobalInfo.userInfo != null) {
			userName = GlobalInfo.userInfo.getUserName();
			isVerify = GlobalInfo.userInfo.getIsVerify();
			userPhone = Utils.readLocalInfo(BaseInfoActivity.this, "setting",
					"loginphone");

			tvPhonenum.setText(userPhone);
			tvName.setText(userName);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaseInfoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled, so holding the key does not finish the screen
		// repeatedly; returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager
					.finishSingleActivityByClass(BaseInfoActivity.class);
		}
		return false;
	}

	/**
	 * 相机获得拍照
	 */
	protected void doTakePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture to temp.png instead of
			// returning it in the result Intent. That is why the camera result is handled before
			// the null-data check in onActivityResult.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.png")));
			// If no camera app accepts the Intent, the ActivityNotFoundException is caught and
			// nothing happens.
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (ActivityNotFoundException e) {
		}
	}

	public final int SUCCESS_PHOTO = 1001;
	public final int PHOTO_ERROR = 1002;
	public final int PHOTO_FAILURE = 1003;

	/**
	 * 从本地获取照片
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图
			Intent intent = new Intent(Intent.ACTION_PICK, null);

			// 取得相片后返回本画面
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intent, PHOTOZOOM);
		} catch (ActivityNotFoundException e) {
		}
	}

	/*
	 * 处理拍照、相册选取和裁切的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE equals Activity.RESULT_CANCELED, so a cancelled camera, gallery or crop returns
		// with no effect.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.png");
			Intent intent = new Intent(this, ImageShearActivity.class);
			intent.putExtra("imagePath", picture.toString());
			startActivity(intent);
		}

		if (data == null)
			return;

		// 读取相册图片
		if (requestCode == PHOTOZOOM) {
			String img_path;
			// A content URI has an authority, so its file path is looked up in the MediaStore DATA
			// column; a file URI has none, and its path is used directly.
			if (!TextUtils.isEmpty(data.getData().getAuthority())) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(data.getData(), proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
			} else {
				img_path = data.getData().getPath();
			}
			Intent intent = new Intent(this, ImageShearActivity.class);
			intent.putExtra("imagePath", img_path);
			startActivity(intent);
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The crop Intent asks for "return-data", so the cropped image comes back as the
			// "data" Parcelable. It is shown rounded and kept as Base64 JPEG but is not uploaded
			// here.
			Bundle extras = data.getExtras();
			if (extras != null) {
				photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);// (0-100)压缩文件
				ivMyPhoto.setImageBitmap(Utils.toRoundBitmap(photo));
				babyphoto = Base64.encodeToString(stream.toByteArray(),
						Base64.DEFAULT);
			}
		}
	}

	/**
	 * 照片裁切
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 260 by 260 pixels and returned inline, delivered to
		// onActivityResult under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 260);
		intent.putExtra("outputY", 260);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	// 收到裁剪后的图片，显示并上传头像
	@Override
	public void updateUI(Object ob) {
		// The argument must be a Bitmap. It is shown rounded, compressed by BitmaptoBytes to JPEG
		// and Base64-encoded for the upload body.
		ivMyPhoto.setImageBitmap(Utils.toRoundBitmap((Bitmap) ob));
		babyphoto = Base64.encodeToString(BitmaptoBytes((Bitmap) ob),
				Base64.DEFAULT);
		// THREAD_POOL_EXECUTOR lets the upload run in parallel with other AsyncTasks instead of
		// queueing behind them on the serial default executor.
		new UploadPicAsync(userId, userSessionId, babyphoto, this,
				new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						String picUrl = (String) ob;
						// A URL that passes Utils.strNullMeans counts as success; otherwise the
						// screen keeps the new local image, but the user info and contacts are
						// left unchanged.
						if (!Utils.strNullMeans(picUrl)) {
							GlobalInfo.userInfo.setImageUrl(picUrl);
							Utils.Toast(BaseInfoActivity.this, "上传成功");
							// A single ECContacts row is built from the current user's name, new
							// image URL, VoIP id, stored user id and login phone, then inserted so
							// the contact store carries the new avatar.
							List<ECContacts> contacts = new ArrayList<ECContacts>();
							ECContacts cCContacts = new ECContacts();
							cCContacts.setName(GlobalInfo.userInfo
									.getUserName());
							cCContacts.setImageUrl(GlobalInfo.userInfo
									.getImageUrl());
							cCContacts.setImVoip(GlobalInfo.userInfo
									.getImVoip());
							cCContacts.setUserId(Utils.readLocalInfo(
									BaseInfoActivity.this, "setting", "userId"));
							cCContacts.setPhoneNumber(Utils.readLocalInfo(
									BaseInfoActivity.this, "setting",
									"loginphone"));
							contacts.add(cCContacts);
							ContactSqlManager.insertContacts(contacts);
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * bitmap to byte[]
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] BitmaptoBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting, which favours fidelity over byte size.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	// 图片加载异步回调
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageView, Integer t,
				Drawable drawable, int w) {
			// A null drawable leaves the placeholder in place; otherwise the drawable is converted
			// to a Bitmap and rounded to match the other avatar paths.
			if (drawable != null) {
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils
						.drawableToBitmap(drawable)));
			}
		}

		@Override
		public void onError(ImageView imageView, Integer t, int w) {
		}

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawableList) {

		}
	};

}
