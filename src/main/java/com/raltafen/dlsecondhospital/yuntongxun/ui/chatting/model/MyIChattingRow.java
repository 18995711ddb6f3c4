/*
 * Contract between the chat list and one kind of row: buildChatView creates or reuses a row view,
 * buildChattingBaseData fills it for one message at a position, and getChatViewType reports the
 * row's view type.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.BaseHolder;

public interface MyIChattingRow {

    public View buildChatView(LayoutInflater inflater, View view);
    public void buildChattingBaseData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position);
    public int getChatViewType();

}
