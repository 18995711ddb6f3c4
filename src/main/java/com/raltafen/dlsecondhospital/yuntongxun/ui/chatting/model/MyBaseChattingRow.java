/*
 * Shared base for chat list rows. buildChattingBaseData stores the context, lets the subclass fill
 * its message-specific views through buildChattingData, then sets the avatar from the message's
 * head URL and the sender name label on the same holder. Static helpers hide the send-state icon
 * and progress bar, then tag the icon with the message and position so one shared click listener
 * can tell which row was tapped. Subclasses supply the row layout, the view type and the context
 * menu.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.BitmapUtil;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.LogUtil;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.HashMap;
import java.util.List;

public abstract class MyBaseChattingRow implements MyIChattingRow {

    private HashMap<String, String> hashMap = new HashMap<>();
    private SyncImageLoader syncImageLoader = new SyncImageLoader();


    public static final String TAG = LogUtil.getLogUtilsTag(MyBaseChattingRow.class);
    /**
     * Row type given to the constructor; subclasses pass it to the view holders they create in
     * buildChatView.
     */
    int mRowType;
    /**
     * Overwritten on every buildChattingBaseData call, so it holds the context of the most
     * recently bound row.
     */
    public Context mContext;

    public MyBaseChattingRow(int type){
        mRowType=type;
    }

    /**
     * 设置消息状态图标
     * @param position
     * @param holder
     * @param ymi
     * @param onClickListener
     */
    protected static void getMsgStateResId(int position, BaseHolder holder, YTXMsgInfo ymi,
                                                 View.OnClickListener onClickListener) {

        // With no message the holder is left as it was, so a reused row keeps its previous icon
        // state.
        if (ymi == null) {
            return;
        }

            // The state icon is always cleared and hidden here, and the progress bar too when the
            // layout has one; the icon still gets its tag and listener below.
            holder.getUploadState().setImageResource(0);
            holder.getUploadState().setVisibility(View.GONE);
            if (holder.getUploadProgressBar() != null) {
                holder.getUploadProgressBar().setVisibility(View.GONE);
            }

        // The icon is tagged with the number 4 and the row position, while the rich-text rows tag
        // their content area with 8, so the shared listener receives a different number depending
        // on which part was clicked.
        MyViewHolderTag holderTag = MyViewHolderTag.createTag(ymi, 4, position);
        holder.getUploadState().setTag(holderTag);
        holder.getUploadState().setOnClickListener(onClickListener);
    }
    /**
     * Shows the name label only when the name is non-empty and hides it otherwise; holders without
     * a name label are skipped.
     */
    public static void setDisplayName(BaseHolder baseHolder, String userid) {
        if(baseHolder == null){
            return ;
        }

        if(baseHolder.getChattingUser() == null){
            return ;
        }
        if(TextUtils.isEmpty(userid)){
            baseHolder.getChattingUser().setVisibility(View.GONE);
        }else{
            baseHolder.getChattingUser().setText(userid);
            baseHolder.getChattingUser().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void buildChattingBaseData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position) {
        mContext = context ;

        // The subclass binds its content first, then the shared avatar and display name are
        // applied to the same holder.
        buildChattingData(context, baseHolder,ymi, position);
        setContactPhoto(baseHolder,ymi);
        setDisplayName(baseHolder, ymi.getName());
    }

    private void setContactPhotoClickListener(Context context, BaseHolder baseHolder, YTXMsgInfo ymi) {
        if (baseHolder.getChattingAvatar() == null) {
            return ;
        }
        if (ymi == null) {
            return ;
        }
    }
    /**
     * Sent and received messages both load the avatar from the message's head URL; holders without
     * an avatar view and null messages are skipped.
     */
    private void setContactPhoto(BaseHolder baseHolder,  YTXMsgInfo ymi) {
        if (baseHolder.getChattingAvatar() == null) {
            return ;
        }
        if (ymi == null) {
            return ;
        }
        // Any exception from loading the head image is caught and dropped, so the row still binds
        // and the avatar keeps what it showed before.
        try {
            if(ymi.getIsSend()){
                BitmapUtil.setIMHeadImage(ymi.getHeadUrl(),baseHolder.getChattingAvatar());
            }else{
                BitmapUtil.setIMHeadImage(ymi.getHeadUrl(),baseHolder.getChattingAvatar());
            }
        }catch(Exception e){
        }
    }

    // 填充数据
    protected abstract void buildChattingData(Context context, BaseHolder baseHolder, YTXMsgInfo ymi, int position);
    // 长按项

    public abstract boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage ymi);

    /**
     * A loaded drawable is turned into a bitmap, rounded and set on the given view; a null
     * drawable, the error callback and the scroll callback change nothing.
     */
    public SyncImageLoader.OnImageLoadListener onImageLoadListener = new SyncImageLoader.OnImageLoadListener(){


        @Override
        public void onImageLoad(ImageView imageView, Integer integer, Drawable drawable, int strError) {

            if (drawable==null){

            }else if(imageView!=null){
                imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
            }

        }

        @Override
        public void onError(ImageView imageView, Integer id, int strError) {
        }

        @Override
        public void onMyScrollLayout(Integer id, List<Drawable> list) {
        }
    };


}
