/*
 * Row holder for text messages. It adds the content text view to the shared controls that
 * BaseHolder finds.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

/**
 * 文字消息行
 */
public class DescriptionViewHolder extends BaseHolder {

    public TextView contentTv;

    public DescriptionViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        super.initBaseHolder(baseView, isReceive);
        // Found after super, so the shared fields are already set; the consult adapter uses it for
        // every message kind.
        contentTv = (TextView) baseView.findViewById(R.id.chatting_content_itv);
        return this;
    }
}
