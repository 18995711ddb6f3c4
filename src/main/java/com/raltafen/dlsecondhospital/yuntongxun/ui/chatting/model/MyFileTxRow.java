/*
 * Sent-file row, inflated from the outgoing file layout with a false direction flag. Once the
 * name, the size and the type-1 tap tag are set, it passes the same position, holder, message and
 * listener to the base getMsgStateResId. The view type is FILE_ROW_TRANSMIT's ordinal, 3.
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
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.FileRowViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 发出的文件消息行，带发送状态图标
 */
public class MyFileTxRow extends MyBaseChattingRow {

    public MyFileTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // Recycled views skip inflation and keep the FileRowViewHolder stored in their tag.
        if (view == null) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_to_file);
            FileRowViewHolder holder = new FileRowViewHolder(mRowType);
            holder.initBaseHolder(view, false);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    protected void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        FileRowViewHolder holder = (FileRowViewHolder) baseHolder;
        // Returning on null skips every setter, including the state step, so the row keeps its
        // previous content.
        if (ymi == null) {
            return;
        }
        View.OnClickListener onClickListener = ((MyChattingActivity) context).mMyChattingFragment.getChattingAdapter().getOnClickListener();
        holder.fileNameTv.setText(ymi.getMsg_file_name());
        // The size goes to formatSize unchanged; the text format comes from that helper.
        holder.fileSizeTv.setText(FileRowViewHolder.formatSize(ymi.getMsg_file_size()));
        holder.fileArea.setTag(MyViewHolderTag.createTag(ymi, 1, position));
        holder.fileArea.setOnClickListener(onClickListener);
        getMsgStateResId(position, holder, ymi, onClickListener);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.FILE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }
}
