/*
 * Speaker icon for voice rows: setVoiceFrom mirrors it by side, and a playing flag lets start and
 * stop drive an endless alpha blink.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.R;

/**
 * 语音行的喇叭图标：收到的朝右、发出的朝左，播放时闪动
 */
public class VoiceAnimImageView extends ImageView {

    private boolean playing = false;

    public VoiceAnimImageView(Context context) {
        super(context);
        setImageResource(R.drawable.chatting_voice_icon);
    }

    public VoiceAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.chatting_voice_icon);
    }

    /**
     * @param from true 为收到的语音
     */
    public void setVoiceFrom(boolean from) {
        // scaleX -1 flips the image horizontally; 1 restores it.
        setScaleX(from ? 1f : -1f);
    }

    public void startVoiceAnimation() {
        // The flag keeps repeated starts from restarting the blink mid-cycle; stop clears it so
        // the next start runs again.
        if (playing) {
            return;
        }
        playing = true;
        // Alpha goes from 1 to 0.2 in 400 ms, then back, with no end, so one full blink takes 800
        // ms.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stopVoiceAnimation() {
        playing = false;
        clearAnimation();
    }
}
