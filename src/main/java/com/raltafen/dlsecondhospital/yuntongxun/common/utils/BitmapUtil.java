/*
 * Sets chat avatars, choosing between a bundled default icon and a remote image.
 * Utils.strNullMeans on the address decides which branch runs, and the same drawable serves in
 * both cases.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.widget.ImageView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 聊天图片
 */
public class BitmapUtil {

    /**
     * 聊天头像：没有地址时显示默认头像，否则加载网络头像（加载前也显示默认头像）
     */
    public static void setIMHeadImage(String url, ImageView imageView) {
        if (Utils.strNullMeans(url)) {
            imageView.setImageResource(R.drawable.dl_second_icon_user_no);
        } else {
            Utils.setHttpImage(url, imageView, R.drawable.dl_second_icon_user_no, null);
        }
    }
}
