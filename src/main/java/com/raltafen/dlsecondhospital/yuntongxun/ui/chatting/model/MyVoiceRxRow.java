/*
 * Binds received voice messages. The row view is built once from the incoming voice layout and
 * holds a MyVoiceRowViewHolder. Each bind points the speaker icon to the received side and leaves
 * the rest of the filling to MyVoiceRowViewHolder.initVoiceRow, passing the message, position,
 * activity and a true flag. The view type is VOICE_ROW_RECEIVED's ordinal, 4.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.BaseHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.MyVoiceRowViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * Received voice row. Like the sent row but with the "from" layout and no send-state icon; its
 * progress shows while the voice file is still downloading.
 */
public class MyVoiceRxRow extends MyBaseChattingRow {

    public MyVoiceRxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // A fresh view gets its layout and holder here; a recycled one is returned with its stored
        // holder.
        if (view == null) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_from_voice);
            MyVoiceRowViewHolder holder = new MyVoiceRowViewHolder(mRowType);
            holder.initBaseHolder(view, true);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        MyVoiceRowViewHolder holder = (MyVoiceRowViewHolder) baseHolder;
        // Placed before the null check, so the icon's orientation (scaleX 1) is set even when
        // there is no message to bind.
        holder.voiceAnim.setVoiceFrom(true);
        if (ymi == null) {
            return;
        }
        // The cast throws if the list is hosted outside MyChattingActivity; true matches the
        // received flag used at inflation.
        MyVoiceRowViewHolder.initVoiceRow(holder, ymi, position, (MyChattingActivity) context, true);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.VOICE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }
}
