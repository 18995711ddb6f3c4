/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * A voice body: a recorded file and its length in seconds.
 */
package com.yuntongxun.ecsdk;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        super(file);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
