/*
 * Binds a received rich-text message, shown as an image plus a description and a URL taken from a
 * '|'-separated title. buildChatView creates the incoming layout once and keeps its holder in the
 * view tag; buildChattingData reuses that holder, fills the texts and image, and tags the
 * clickable area for the adapter's shared listener. Unlike the sent row, it leaves the send-state
 * icon alone.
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
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.RichTextViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;

public class MyRichTextRxRow extends MyBaseChattingRow {

    public MyRichTextRxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // A new container and holder are made only when no view is passed in; a reused view keeps
        // the holder stored in its tag.
        if (view == null){
            view = new ChattingItemContainer(inflater,R.layout.chatting_item_rich_text_from);
            RichTextViewHolder holder = new RichTextViewHolder(mRowType);
            holder.initBaseHolder(view,true);
            view.setTag(holder);
        }


        return view;
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.RICH_TEXT_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return false;
    }

    @Override
    protected void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        // The cast relies on the holder coming from this row's buildChatView, which always creates
        // a RichTextViewHolder.
        RichTextViewHolder holder = (RichTextViewHolder) baseHolder;
        if (ymi==null){
            return;
        }
        // Tags the content area with the message, the number 8 and the row position for the shared
        // click listener.
        MyViewHolderTag holderTag = MyViewHolderTag.createTag(ymi,8,position);

        // Both texts are cleared first so a reused view never keeps the previous message's
        // description or URL when this title is empty or has fewer than three parts.
        holder.descTextView.setText("");
        holder.tvUrl.setText("");
        if (!Utils.strNullMeans(ymi.getRichTitle())) {
            // The rich title is split on '|'. For "a|b|c", the description shows "b" and the URL
            // shows "c". With fewer than three parts, both text views are left empty.
            String[] tIndo = ymi.getRichTitle().split("\\|");
            if (tIndo.length>2) {

                holder.descTextView.setText(tIndo[1]);

                holder.tvUrl.setText(tIndo[2]);
            }
        }
        // The context must be MyChattingActivity, since the shared listener comes from its chat
        // fragment's adapter; any other context fails this cast.
        View.OnClickListener onClickListener = ((MyChattingActivity)context).mMyChattingFragment.getChattingAdapter().getOnClickListener();


        String path = ymi.getRichImgPath();

        // Loads the rich image from its path, showing the loading placeholder until it arrives.
        Utils.setHttpImage(path,holder.imageView,R.drawable.pic_load_in,null);

        holder.relativeLayout.setTag(holderTag);
        holder.relativeLayout.setOnClickListener(onClickListener);


    }

}
