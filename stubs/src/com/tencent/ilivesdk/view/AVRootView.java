/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * A plain View holding the room's video rectangles (index 0 first). It draws each one as a
 * solid block (grey while its camera is on, black when off) and hands touches to the topmost
 * rectangle under the finger.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AVRootView extends View {

    public static final int MAX_VIEW = 10;

    private final List<AVVideoView> videoViews = new ArrayList<AVVideoView>();
    private final Paint paint = new Paint();
    private int gravity;
    private AVVideoView touched;

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * The view at index, null when there is none.
     */
    public AVVideoView getViewByIndex(int index) {
        if (index < 0 || index >= videoViews.size()) {
            return null;
        }
        return videoViews.get(index);
    }

    public AVVideoView getViewByIdentifier(String identifier) {
        for (AVVideoView view : videoViews) {
            if (view.getIdentifier().equals(identifier)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Adds a video rectangle for identifier (or returns the one it has); a new one fills the
     * root until it is laid out. Null when MAX_VIEW are shown.
     */
    public AVVideoView addVideoView(String identifier) {
        AVVideoView view = getViewByIdentifier(identifier);
        if (view == null && videoViews.size() < MAX_VIEW) {
            view = new AVVideoView(this, identifier);
            view.setPosWidth(getWidth());
            view.setPosHeight(getHeight());
            view.autoLayout();
            videoViews.add(view);
            requestLayout();
        }
        return view;
    }

    public void swapVideoView(int index1, int index2) {
        AVVideoView v1 = getViewByIndex(index1);
        AVVideoView v2 = getViewByIndex(index2);
        if (v1 == null || v2 == null) {
            return;
        }
        videoViews.set(index1, v2);
        videoViews.set(index2, v1);
        // the two swap places as well as indexes
        android.graphics.Rect b1 = new android.graphics.Rect(v1.getBounds());
        android.graphics.Rect b2 = v2.getBounds();
        v1.setPosLeft(b2.left);
        v1.setPosTop(b2.top);
        v1.setPosWidth(b2.width());
        v1.setPosHeight(b2.height());
        v2.setPosLeft(b1.left);
        v2.setPosTop(b1.top);
        v2.setPosWidth(b1.width());
        v2.setPosHeight(b1.height());
        v1.autoLayout();
        v2.autoLayout();
        requestLayout();
    }

    public void clearVideoViews() {
        videoViews.clear();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (AVVideoView view : videoViews) {
            paint.setColor(view.isRendering() ? Color.GRAY : Color.BLACK);
            canvas.drawRect(view.getBounds(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = null;
            for (int i = videoViews.size() - 1; i >= 0; i--) {
                AVVideoView view = videoViews.get(i);
                if (view.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    touched = view;
                    break;
                }
            }
        }
        AVVideoView target = touched;
        if (target != null) {
            target.dispatchTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = null;
        }
        // a touch that starts on a rectangle is followed to its end
        return target != null || super.onTouchEvent(event);
    }
}
