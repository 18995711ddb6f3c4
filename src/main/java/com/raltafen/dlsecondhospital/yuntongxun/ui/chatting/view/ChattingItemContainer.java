/*
 * Builds a vertical row that inflates the time layout and then the given message layout as its
 * children, so the time sits above the message.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;

/**
 * 一行聊天：上面是时间，下面是这一类消息的布局
 */
public class ChattingItemContainer extends LinearLayout {

    public ChattingItemContainer(LayoutInflater inflater, int layoutId) {
        super(inflater.getContext());
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.chatting_item_time, this, true);
        inflater.inflate(layoutId, this, true);
    }
}
