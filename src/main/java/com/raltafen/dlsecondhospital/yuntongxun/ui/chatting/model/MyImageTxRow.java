/*
 * Sent-picture row with the same flow as the received one, but built from the outgoing picture
 * layout with a false direction flag. It loads the file URL through Utils.setHttpImage, tags the
 * image with type 3, then hands position, holder, message and listener to the base
 * getMsgStateResId. The view type is IMAGE_ROW_TRANSMIT's ordinal, 1.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.BaseHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.ImageRowViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 发出的图片消息行，带发送状态图标
 */
public class MyImageTxRow extends MyBaseChattingRow {

    public MyImageTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // Inflation happens only for a new row view; recycled ones bring their holder in the tag.
        if (view == null) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_to_picture);
            ImageRowViewHolder holder = new ImageRowViewHolder(mRowType);
            holder.initBaseHolder(view, false);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    protected void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        ImageRowViewHolder holder = (ImageRowViewHolder) baseHolder;
        if (ymi == null) {
            return;
        }
        View.OnClickListener onClickListener = ((MyChattingActivity) context).mMyChattingFragment.getChattingAdapter().getOnClickListener();
        // pic_load_in and null are passed on unchanged; what the loader does with them is up to
        // Utils.
        Utils.setHttpImage(ymi.getMsg_file_url(), holder.contentIv, R.drawable.pic_load_in, null);
        holder.contentIv.setTag(MyViewHolderTag.createTag(ymi, 3, position));
        holder.contentIv.setOnClickListener(onClickListener);
        // This call comes last and is skipped along with everything else when the message is null.
        getMsgStateResId(position, holder, ymi, onClickListener);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.IMAGE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }
}
