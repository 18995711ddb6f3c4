/*
 * Sent-side twin of the received text row: the same inflate-once, bind-per-position flow with the
 * outgoing layout and a false direction flag. After the text and its tap tag are set, the base
 * getMsgStateResId gets the same position, holder, message and listener. The view type is
 * DESCRIPTION_ROW_TRANSMIT's ordinal, 7.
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
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.DescriptionViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 发出的文字消息行，带发送状态图标
 */
public class MyDescriptionTxRow extends MyBaseChattingRow {

    public MyDescriptionTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // A null view means there is nothing to recycle, so the layout, holder and tag are created
        // here once per row view.
        if (view == null) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_to);
            DescriptionViewHolder holder = new DescriptionViewHolder(mRowType);
            holder.initBaseHolder(view, false);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    protected void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        DescriptionViewHolder holder = (DescriptionViewHolder) baseHolder;
        if (ymi == null) {
            return;
        }
        // One listener instance from the adapter serves every row; the MyViewHolderTag set next is
        // what tells taps apart.
        View.OnClickListener onClickListener = ((MyChattingActivity) context).mMyChattingFragment.getChattingAdapter().getOnClickListener();
        holder.contentTv.setText(ymi.getMsg_content());
        holder.contentTv.setTag(MyViewHolderTag.createTag(ymi, 9, position));
        holder.contentTv.setOnClickListener(onClickListener);
        // Runs after the content, so a null message never reaches it; this call is the only step
        // the received row lacks.
        getMsgStateResId(position, holder, ymi, onClickListener);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }
}
