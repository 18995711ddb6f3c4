/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * One user's video rectangle inside AVRootView; autoLayout() applies the position set.
 */
package com.tencent.ilivesdk.view;

import android.graphics.Rect;

import com.tencent.av.opengl.ui.GLView;

public class AVVideoView extends GLView {

    private final AVRootView root;
    private final String identifier;
    private int left, top, width, height;
    private final Rect bounds = new Rect();
    private boolean rendering = false;

    AVVideoView(AVRootView root, String identifier) {
        this.root = root;
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setPosLeft(int left) {
        this.left = left;
    }

    public void setPosTop(int top) {
        this.top = top;
    }

    public void setPosWidth(int width) {
        this.width = width;
    }

    public void setPosHeight(int height) {
        this.height = height;
    }

    public void autoLayout() {
        bounds.set(left, top, left + width, top + height);
        root.invalidate();
    }

    public Rect getBounds() {
        return bounds;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
        root.invalidate();
    }
}
