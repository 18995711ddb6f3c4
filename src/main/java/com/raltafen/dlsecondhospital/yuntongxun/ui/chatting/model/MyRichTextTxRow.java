/*
 * Binds a sent rich-text message: an image, a description and a URL taken from a '|'-separated
 * title. buildChatView creates the outgoing layout once and stores its holder in the view tag;
 * buildChattingData reuses that holder, fills image and texts, resets the send-state icon through
 * getMsgStateResId and tags the content area. Both the icon and the content area share the
 * adapter's click listener, with different tag numbers.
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

public class MyRichTextTxRow extends MyBaseChattingRow {
    public MyRichTextTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View view) {
        // A reused view keeps the RichTextViewHolder set in its tag, which buildChattingData casts
        // back.
        if (view == null){
            view = new ChattingItemContainer(inflater,R.layout.chatting_item_rich_text_to);
            RichTextViewHolder holder = new RichTextViewHolder(mRowType);
            holder.initBaseHolder(view,true);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.RICH_TEXT_ROW_TO.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi) {
        return  false;
    }

    @Override
    protected void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {

        // The cast holds because buildChatView always attaches a RichTextViewHolder to this row's
        // views.
        RichTextViewHolder holder = (RichTextViewHolder) baseHolder;
        if (ymi==null){
            return;
        }

        // Tag with the number 8 and the position, used for clicks on the content area.
        MyViewHolderTag holderTag = MyViewHolderTag.createTag(ymi,8,position);

        Utils.setHttpImage(ymi.getRichImgPath(),holder.imageView,R.drawable.pic_load_in,null);

        // Cleared first so a recycled view never shows the previous message's texts when the title
        // is empty or too short.
        holder.descTextView.setText("");
        holder.tvUrl.setText("");
        if (!Utils.strNullMeans(ymi.getRichTitle())) {
            // The title is split on '|'. For "a|b|c", the description shows "b" and the URL shows
            // "c". With fewer than three parts, both text views are left empty.
            String[] tIndo = ymi.getRichTitle().split("\\|");
            if (tIndo.length>2) {

                holder.descTextView.setText(tIndo[1]);
                holder.tvUrl.setText(tIndo[2]);
            }
        }

        // Requires the context to be MyChattingActivity; the listener comes from its chat
        // fragment's adapter.
        View.OnClickListener onClickListener = ((MyChattingActivity)context).mMyChattingFragment.getChattingAdapter().getOnClickListener();
        // Unlike the received row, the send-state icon is hidden and tagged with the message, the
        // number 4 and the position.
        getMsgStateResId(position, holder, ymi, onClickListener);

        holder.relativeLayout.setTag(holderTag);
        holder.relativeLayout.setOnClickListener(onClickListener);




    }

}
