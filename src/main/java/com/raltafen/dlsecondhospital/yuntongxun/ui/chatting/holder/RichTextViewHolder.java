/*
 * Holds the four child views of a rich-text chat row, found by id after the base holder's own
 * setup, so binding code can fill the picture, description and link without looking them up again.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

/**
 * 图文消息行：图片、描述、链接，整块可点
 */
public class RichTextViewHolder extends BaseHolder {

    public RelativeLayout relativeLayout;
    public ImageView imageView;
    public TextView descTextView;
    public TextView tvUrl;

    public RichTextViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        // The base setup runs first with the same view and direction flag; each lookup returns
        // null if the inflated layout lacks that id, and the method returns this for chaining.
        super.initBaseHolder(baseView, isReceive);
        relativeLayout = (RelativeLayout) baseView.findViewById(R.id.chatting_rich_rl);
        imageView = (ImageView) baseView.findViewById(R.id.chatting_rich_iv);
        descTextView = (TextView) baseView.findViewById(R.id.chatting_rich_desc_tv);
        tvUrl = (TextView) baseView.findViewById(R.id.chatting_rich_url_tv);
        return this;
    }
}
