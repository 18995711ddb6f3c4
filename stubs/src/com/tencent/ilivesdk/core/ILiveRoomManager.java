/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * Rooms in-process: no servers, no camera, no microphone. Creating or joining a room needs a
 * signed-in id (ILiveLoginManager) and answers success; with autoCamera the local user's
 * video view is put in the root view and the option's request-view listener hears of it
 * after the next layout.
 * Camera and mic calls keep their state; the local view shows whether the camera is on.
 */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

public class ILiveRoomManager {

    public static final String MODULE = "ILiveRoom";
    public static final int ERR_NOT_LOGIN = 8001;
    public static final int ERR_IN_ROOM = 8002;
    public static final int ERR_NOT_IN_ROOM = 8003;

    private static ILiveRoomManager instance;

    private AVRootView rootView;
    private int roomId = -1;
    private boolean cameraOn = false;
    private boolean micOn = false;
    private int cameraId = 0;

    public static ILiveRoomManager getInstance() {
        if (instance == null) {
            instance = new ILiveRoomManager();
        }
        return instance;
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    private int enterRoom(int id, ILiveRoomOption option, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            callBack.onError(MODULE, ERR_NOT_LOGIN, "not logged in");
            return ERR_NOT_LOGIN;
        }
        if (roomId != -1) {
            callBack.onError(MODULE, ERR_IN_ROOM, "already in room " + roomId);
            return ERR_IN_ROOM;
        }
        roomId = id;
        micOn = option.autoMic;
        cameraOn = option.autoCamera;
        callBack.onSuccess(0);
        if (cameraOn && rootView != null) {
            final String identifier = me;
            final ILiveRoomOption.onRequestViewListener listener = option.requestViewListener;
            AVVideoView local = rootView.addVideoView(me);
            local.setRendering(true);
            if (listener != null) {
                // answered once the root view is laid out, as a stream arriving later would be
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(new String[]{identifier}, new AVView[]{new AVView()}, 1, 0, "");
                    }
                });
            }
        }
        return 0;
    }

    public int enableCamera(int cameraId, boolean enable) {
        if (roomId == -1) {
            return ERR_NOT_IN_ROOM;
        }
        this.cameraId = cameraId;
        cameraOn = enable;
        if (rootView != null) {
            String me = ILiveLoginManager.getInstance().getMyUserId();
            AVVideoView local = rootView.getViewByIdentifier(me);
            if (local == null && enable) {
                local = rootView.addVideoView(me);
            }
            if (local != null) {
                local.setRendering(enable);
            }
        }
        return 0;
    }

    public int getCurCameraId() {
        return cameraId;
    }

    public int enableMic(boolean enable) {
        if (roomId == -1) {
            return ERR_NOT_IN_ROOM;
        }
        micOn = enable;
        return 0;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int quitRoom(ILiveCallBack callBack) {
        if (roomId == -1) {
            callBack.onError(MODULE, ERR_NOT_IN_ROOM, "not in a room");
            return ERR_NOT_IN_ROOM;
        }
        roomId = -1;
        cameraOn = false;
        micOn = false;
        if (rootView != null) {
            rootView.clearVideoViews();
        }
        callBack.onSuccess(0);
        return 0;
    }

    /**
     * Nothing to pause or resume: there is no camera or renderer here.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
