/*
 * Plays one voice file at a time through a single MediaPlayer owned by a lazily created singleton.
 * playVoice releases any previous player first, and both normal completion and a failed start end
 * by releasing the player and then calling the one registered completion listener, so callers
 * reset their playing state in one place. stop() can be called at any time and does nothing when
 * no player is held.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音消息播放，同一时间只放一条
 */
public class MediaPlayTools {

    private static final String TAG = LogUtil.getLogUtilsTag(MediaPlayTools.class);

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }

    private static MediaPlayTools instance;

    private MediaPlayer mediaPlayer;
    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    private OnVoicePlayCompletionListener completionListener;

    public static MediaPlayTools getInstance() {
        if (instance == null) {
            instance = new MediaPlayTools();
        }
        return instance;
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        completionListener = listener;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放本地语音文件；文件放不了时当作已放完
     *
     * @param earpiece true 用听筒，false 用扬声器
     */
    public void playVoice(String filePath, boolean earpiece) {
        stop();
        mediaPlayer = new MediaPlayer();
        // The voice-call stream routes sound to the earpiece; the music stream goes to the
        // speaker.
        mediaPlayer.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing before notifying means isPlaying() already reports false inside the
                // listener.
                stop();
                notifyCompletion();
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so the file is read on the calling thread before start().
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "play " + filePath + " failed", e);
            // Releases the half-set-up player so isPlaying() and a later stop() see no player.
            stop();
            // 与正常放完一样在之后回调，调用方在 playVoice 之后所做的标记也会被清掉
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyCompletion();
                }
            });
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException when the player never reached a prepared or
                // started state, as after a failed setDataSource; release below still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            // Clearing the field makes isPlaying() false and turns the next stop() into a no-op.
            mediaPlayer = null;
        }
    }

    private void notifyCompletion() {
        if (completionListener != null) {
            completionListener.OnVoicePlayCompletion();
        }
    }
}
