/*
 * Picture row holder that adds the content image view to BaseHolder's shared controls; contentIv
 * is set only once initBaseHolder runs.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.R;

/**
 * 图片消息行
 */
public class ImageRowViewHolder extends BaseHolder {

    public ImageView contentIv;

    public ImageRowViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        super.initBaseHolder(baseView, isReceive);
        // Looked up after super, so the shared fields are ready first.
        contentIv = (ImageView) baseView.findViewById(R.id.chatting_content_iv);
        return this;
    }
}
