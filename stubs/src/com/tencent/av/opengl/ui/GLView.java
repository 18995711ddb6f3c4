/*
 * stand-in for the Tencent AV SDK's renderer, which can't be had.
 * A rectangle drawn by its root view (not an android View); it can take touches.
 */
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;

public class GLView {

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    private OnTouchListener onTouchListener;

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    /**
     * Hands the touch to the listener; false when there is none.
     */
    public boolean dispatchTouch(MotionEvent event) {
        return onTouchListener != null && onTouchListener.onTouch(this, event);
    }
}
