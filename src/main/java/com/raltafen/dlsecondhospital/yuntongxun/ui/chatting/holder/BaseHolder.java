/*
 * Base view holder for chat rows: it stores the row type and direction and looks up the controls
 * that row layouts can share. initBaseHolder must run before any getter returns a view. Subclasses
 * override it, call super first, then find their own controls and return this, so creation and
 * lookup can be chained.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

/**
 * 聊天行共有的控件：时间、发送者姓名、头像，发出的行还有发送状态图标和进度
 */
public class BaseHolder {

    protected int type;
    protected boolean isReceive;
    protected View baseView;
    protected TextView chattingTime;
    protected TextView chattingUser;
    protected ImageView chattingAvatar;
    protected ImageView uploadState;
    protected ProgressBar uploadProgressBar;

    /**
     * The type is kept as given, and every view field stays null until initBaseHolder runs.
     */
    public BaseHolder(int type) {
        this.type = type;
    }

    /**
     * 找出行里的共有控件；布局里没有的为 null
     *
     * @param isReceive 是否为收到的行
     */
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        this.baseView = baseView;
        this.isReceive = isReceive;
        // findViewById returns null for ids the layout lacks, so any of these getters can return
        // null.
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
        chattingAvatar = (ImageView) baseView.findViewById(R.id.chatting_avatar_iv);
        uploadState = (ImageView) baseView.findViewById(R.id.chatting_state_iv);
        uploadProgressBar = (ProgressBar) baseView.findViewById(R.id.uploading_pb);
        return this;
    }

    public TextView getChattingTime() {
        return chattingTime;
    }

    public TextView getChattingUser() {
        return chattingUser;
    }

    public ImageView getChattingAvatar() {
        return chattingAvatar;
    }

    public ImageView getUploadState() {
        return uploadState;
    }

    public ProgressBar getUploadProgressBar() {
        return uploadProgressBar;
    }
}
