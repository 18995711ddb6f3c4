/*
 * Shows the signed-in user's name and region, and a square bitmap that Utils.createQRImage builds
 * from the user's eDCode, with a rounded avatar bitmap as its last argument; the bitmap is two
 * thirds of the screen width. onCreate registers the activity with CacheActivityManager and runs
 * initView. initView fills the labels from GlobalInfo.userInfo, then either decodes a bundled
 * default avatar at once or hands the image URL to SyncImageLoader, whose listener builds the
 * bitmap later. Leaving by the return row or the back key goes through CacheActivityManager, and
 * onResume/onPause report page time to MobclickAgent.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyQrActivity extends Activity implements View.OnClickListener {
    private LinearLayout llReturn;
    private ImageView ivQr;
    private TextView tvName, tvAddress;

    /**
     * Last bitmap returned by Utils.createQRImage, written either by initView or by the loader
     * callbacks, and put into ivQr only when non-null.
     */
    private Bitmap bm;
    private static final int IMAGE_HALFWIDTH = 48;// 设置logo
    private SyncImageLoader syncImageLoader;
    private String userId = "", userSessionId = "";
    String strName = "";
    String strAddress = "";
    /**
     * Side length in pixels passed as both width and height to createQRImage; initView sets it
     * before starting the loader, so the callbacks read the final value.
     */
    private int size = 0;//设置生成二维码尺寸      

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_my_qr);
        // The contains check keeps this instance from being registered twice in the shared
        // activity list.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }

        syncImageLoader = new SyncImageLoader();

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

        initView();
    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_my_qr);
        llReturn.setOnClickListener(this);

        ivQr = (ImageView) findViewById(R.id.iv_qr_my_qr);

        tvName = (TextView) findViewById(R.id.tv_name_my_qr);
        tvName.setText(GlobalInfo.userInfo.getUserName());
        tvAddress = (TextView) findViewById(R.id.tv_address_my_qr);
        tvAddress.setText(GlobalInfo.userInfo.getRegionInfo());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Divides before multiplying, so the remainder is dropped first: 1080 px wide gives 1080 /
        // 3 = 360, times 2 = 720, and 1081 px also gives 720.
        size = dm.widthPixels / 3 * 2;

        // 设置中间的logo的样式
        if (Utils.strNullMeans(GlobalInfo.userInfo.getImageUrl())) {
            // With no usable image URL, the bundled default avatar is decoded synchronously,
            // rounded and passed in, so the bitmap is shown while initView is still running.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_second_icon_user_no);
            bm = Utils.createQRImage(GlobalInfo.userInfo.geteDCode(), size, size, Utils.toRoundBitmap(bitmap));
            if (bm != null) {
                ivQr.setImageBitmap(bm);
            }
        } else {
            // Otherwise the URL goes to SyncImageLoader as a one-element list with no target
            // ImageView, and the bitmap is built only when imageLoadListener is called back.
            List<String> temp = new ArrayList<>();
            temp.add(GlobalInfo.userInfo.getImageUrl());
            syncImageLoader.loadImage(this, null, 0, 0, temp, imageLoadListener);
        }

    }

    /**
     * A loaded drawable is turned into a bitmap and rounded before use. A failed load falls back
     * to the same default avatar as the no-URL case. Either way the result replaces bm and goes
     * into ivQr only if it is non-null.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(ImageView imageView, Integer t, Drawable drawable, int tag) {
            bm = Utils.createQRImage(GlobalInfo.userInfo.geteDCode(), size, size, Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
            if (bm != null) {
                ivQr.setImageBitmap(bm);
            }
        }

        @Override
        public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
        }

        @Override
        public void onError(ImageView iv, Integer t, int tag) {
            Bitmap bitmap = BitmapFactory.decodeResource(MyQrActivity.this.getResources(), R.drawable.dl_second_icon_user_no);
            bm = Utils.createQRImage(GlobalInfo.userInfo.geteDCode(), size, size, Utils.toRoundBitmap(bitmap));
            if (bm != null) {
                ivQr.setImageBitmap(bm);
            }
        }

    };

    @Override
    public void onClick(View v) {
        // A tap acts only when isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            if (v == llReturn) {
                CacheActivityManager.finishSingleActivityByClass(MyQrActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyQrActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyQrActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key finishes the page, so the repeats sent while
        // the key is held are ignored. false is returned for every key, so none is reported as
        // handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(MyQrActivity.class);
        }
        return false;
    }
}
