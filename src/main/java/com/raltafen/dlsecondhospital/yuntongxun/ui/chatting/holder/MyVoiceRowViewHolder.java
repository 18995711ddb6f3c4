/*
 * Voice row holder. Besides BaseHolder's controls it finds the play area, animation, length label
 * and progress bar, and its static initVoiceRow fills them for one message. Filling relies on the
 * chat activity's fragment adapter, which supplies the shared click listener and the position of
 * the clip now playing.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingListAdapter2;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model.MyViewHolderTag;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.VoiceAnimImageView;

/**
 * 语音消息行：点放区域、播放动画、时长；voiceSending 在发出的行表示发送中，在收到的行表示文件未下载完
 */
public class MyVoiceRowViewHolder extends BaseHolder {

    public View voicePlayArea;
    public VoiceAnimImageView voiceAnim;
    public TextView voiceLen;
    public ProgressBar voiceSending;

    public MyVoiceRowViewHolder(int type) {
        super(type);
    }

    @Override
    public BaseHolder initBaseHolder(View baseView, boolean isReceive) {
        super.initBaseHolder(baseView, isReceive);
        voicePlayArea = baseView.findViewById(R.id.chatting_voice_play_area);
        voiceAnim = (VoiceAnimImageView) baseView.findViewById(R.id.chatting_voice_anim);
        voiceLen = (TextView) baseView.findViewById(R.id.chatting_voice_len);
        voiceSending = (ProgressBar) baseView.findViewById(R.id.chatting_voice_sending);
        return this;
    }

    /**
     * 填语音行：时长（点放区域随时长变宽），点放的标记与监听，正在放的行显示动画
     */
    public static void initVoiceRow(MyVoiceRowViewHolder holder, YTXMsgInfo ymi, int position,
                                    MyChattingActivity activity, boolean isReceive) {
        // Reached through the activity's chat fragment, so that fragment must already have built
        // its adapter.
        MyChattingListAdapter2 adapter = activity.mMyChattingFragment.getChattingAdapter();
        if (isReceive) {
            // On received rows the progress shows while the message has no local file path and
            // hides once it has one; sent rows are left untouched.
            holder.voiceSending.setVisibility(Utils.strNullMeans(ymi.getFilePath()) ? View.VISIBLE : View.GONE);
        }
        int duration = ymi.getDuration();
        // Shows the seconds followed by two apostrophes, e.g. 7''.
        holder.voiceLen.setText(duration + "''");
        // Longer clips get a wider bubble: 10 seconds gives at least 80 dp.
        holder.voicePlayArea.setMinimumWidth(Utils.dpToPx(activity, 60 + duration * 2));
        // The tag carries the message and position for the adapter's shared listener.
        holder.voicePlayArea.setTag(MyViewHolderTag.createTag(ymi, 2, position));
        holder.voicePlayArea.setOnClickListener(adapter.getOnClickListener());
        // Rows are recycled, so non-playing rows stop the animation explicitly; otherwise a row
        // reused from the playing clip would keep animating.
        if (adapter.mVoicePosition == position) {
            holder.voiceAnim.startVoiceAnimation();
        } else {
            holder.voiceAnim.stopVoiceAnimation();
        }
    }
}
