/*
 * Binds a sent voice message row. buildChatView inflates the outgoing voice layout once and keeps
 * its holder in the view tag. buildChattingData marks the voice animation as outgoing, hides the
 * sending indicator, lets MyVoiceRowViewHolder.initVoiceRow fill the rest, then resets the
 * send-state icon with the adapter's shared click listener.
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

public class MyVoiceTxRow extends MyBaseChattingRow {


    public MyVoiceTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // A new container and holder are created only when there is no view to reuse.
        if (view == null) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_to_voice);
            MyVoiceRowViewHolder holder = new MyVoiceRowViewHolder(mRowType);
            holder.initBaseHolder(view, false);
            view.setTag(holder);

        }
        return view;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        MyVoiceRowViewHolder holder = (MyVoiceRowViewHolder) baseHolder;
        // Set before the null check, so the holder's animation direction is fixed even when there
        // is no message to bind.
        holder.voiceAnim.setVoiceFrom(false);
        if (ymi == null) {
            return;
        }

        // The sending indicator is hidden on every bind, whatever the message's send state.
        holder.voiceSending.setVisibility(View.GONE);

        // The context is cast to MyChattingActivity, so binding from any other context fails here.
        MyVoiceRowViewHolder.initVoiceRow(holder,ymi, position, (MyChattingActivity) context, false);


        View.OnClickListener onClickListener = ((MyChattingActivity) context).mMyChattingFragment.getChattingAdapter().getOnClickListener();
        // Hides the send-state icon and progress bar and tags the icon with the message, the
        // number 4 and the position.
        getMsgStateResId(position, holder, ymi, onClickListener);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.VOICE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }
}
