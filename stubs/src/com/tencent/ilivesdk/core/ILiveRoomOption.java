/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * The settings a room is created or joined with.
 */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;

public class ILiveRoomOption<T> {

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    /**
     * Only autoCamera, autoMic and requestViewListener take effect here; the rest are stored
     * unused, whereas the SDK applies key and role on entry and calls the other listeners.
     */
    String privateMapKey;
    boolean imSupport = true;
    onExceptionListener exceptionListener;
    onRoomDisconnectListener roomDisconnectListener;
    onRequestViewListener requestViewListener;
    String controlRole;
    boolean autoCamera;
    boolean autoMic;

    public ILiveRoomOption<T> privateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
        return this;
    }

    public ILiveRoomOption<T> imsupport(boolean imSupport) {
        this.imSupport = imSupport;
        return this;
    }

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        this.exceptionListener = listener;
        return this;
    }

    public ILiveRoomOption<T> roomDisconnectListener(onRoomDisconnectListener listener) {
        this.roomDisconnectListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILiveRoomOption<T> autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public ILiveRoomOption<T> setRequestViewLisenter(onRequestViewListener listener) {
        this.requestViewListener = listener;
        return this;
    }
}
