/*
 * Wraps the Tencent iLive room manager for a video call: it creates or joins a room, switches
 * camera and mic, quits, and passes on pause and resume, reporting enter and quit outcomes to an
 * IUserRoomView. setRootView must run before the layout and touch methods, because it registers
 * the AVRootView with the manager and builds the gesture detector they use. Every layout change of
 * the root reruns changleChildViewSize(0), as does each finished view request after joinRoom. That
 * call fills the root with video 0 and lays out the other videos as small tiles in two rows. Each
 * tile's touch listener records its index, and a single tap swaps that video into slot 0.
 */
package com.raltafen.dlsecondhospital.presenter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.view.IUserRoomView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

public class JoinRoomHelper implements ILiveRoomOption.onExceptionListener, ILiveRoomOption.onRoomDisconnectListener {

    public AVRootView mAVRootView;
    private IUserRoomView roomView;
    //手势检测器
    private GestureDetector gestureDetector;
    /**
     * Index of the tile touched last. Each tile's listener writes it just before the event reaches
     * the gesture detector, so onSingleTapUp swaps the tapped tile.
     */
    private int index = 0;

    public JoinRoomHelper(IUserRoomView view) {
        roomView = view;
    }

    public void setRootView(AVRootView avRootView) {
        avRootView.setGravity(2);
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
        mAVRootView = avRootView;
        mAVRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Posted, so the resize runs after the current layout pass with the new size
                // already measured.
                mAVRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        changleChildViewSize(0);
                    }
                });
            }
        });
        //初始化手势检测器
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                chooseViewShow(index);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * 选择的View显示
     *
     * @param position
     */
    public void chooseViewShow(int position) {
        // Slot 0 is already the main view, so it is not swapped with itself.
        if (position != 0) {
            mAVRootView.swapVideoView(0, position);
        }
    }

    /**
     * 选择待定区域
     *
     * @param position
     */
    public void showChooseView(final int position) {
        // Replaces any earlier listener on that view. changleChildViewSize calls this only for
        // indexes whose view is non-null.
        mAVRootView.getViewByIndex(position).setOnTouchListener(new GLView.OnTouchListener() {
            @Override
            public boolean onTouch(GLView glView, MotionEvent motionEvent) {
                index = position;
                // The touch counts as handled only when the detector returns true, which these
                // callbacks do only on single tap up.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * 修改子View大小
     *
     * @param index 医生或者病人视频在View中的索引
     */
    public void changleChildViewSize(int index) {
        // Does nothing until a view exists at index. That view then fills the root from (0,0) and
        // loses its tap listener, since it is already the main view.
        if (mAVRootView.getViewByIndex(index) != null) {
            mAVRootView.getViewByIndex(index).setPosLeft(0);
            mAVRootView.getViewByIndex(index).setPosTop(0);
            mAVRootView.getViewByIndex(index).setPosWidth(mAVRootView.getMeasuredWidth());
            mAVRootView.getViewByIndex(index).setPosHeight(mAVRootView.getMeasuredHeight());
            mAVRootView.getViewByIndex(index).setOnTouchListener(null);
            mAVRootView.getViewByIndex(index).autoLayout();
            // Tile width leaves eight 10dp gaps and splits the rest in four, height keeps the
            // root's aspect ratio, and the first row is centred at three quarters of the root's
            // height. For a 1080x1920 root with 10dp = 30px: width (1080 - 240) / 4 = 210, height
            // 1920 * 210 / 1080 = 373, top 1440 - 186 = 1254.
            int itemSize = 8;
            int scaleItemSize = 4;
            int px10 = Utils.dpToPx(mAVRootView.getContext(), 10);
            int width = (mAVRootView.getWidth() - px10 * itemSize) / scaleItemSize;
            int height = mAVRootView.getHeight() * width / mAVRootView.getWidth();
            int top = mAVRootView.getHeight() * 3 / 4 - height / 2;
            int index2 = 0;
            int left = px10;
            // Scans slots 0 to 8 except the main one. index2 counts only the views found, so empty
            // slots leave no gaps among the tiles.
            for (int i = 0; i < 9; i++) {
                if (i != index) {
                    AVVideoView avVideoView = mAVRootView.getViewByIndex(i);
                    if (avVideoView != null) {
                        showChooseView(i);
                        avVideoView.setPosWidth(width);
                        avVideoView.setPosHeight(height);
                        // The first four tiles run left to right at x = px10 + index2 * (px10 +
                        // width): 30, 270, 510, 750 with the numbers above.
                        if (index2 < scaleItemSize) {
                            avVideoView.setPosLeft(index2 * left + left + index2 * width);
                            avVideoView.setPosTop(top);
                        } else {
                            // Later tiles go half the root's height higher and are placed from (7
                            // - index2). For example, index2 7 gives x = 30.
                            avVideoView.setPosLeft((itemSize - 1 - index2) * left + left + (itemSize - 1 - index2) * width);
                            // With the numbers above, this row sits at y = 1254 - 960 = 294 and
                            // runs right to left, index2 4 at x = 750 down to index2 7 at x = 30.
                            avVideoView.setPosTop(top - mAVRootView.getHeight() / 2);
                        }
                        index2++;
                        avVideoView.autoLayout();
                    }
                }
            }
        }
    }

    //创建房间
    public int createRoom(int roomId, String privateMapkey) {
        // Creates the room in the "user" role, with camera and mic started automatically and IM
        // off. The returned code comes straight from the call; entering or failing is reported
        // later to roomView.
        ILiveRoomOption option = new ILiveRoomOption<>().privateMapKey(privateMapkey).imsupport(false)
                .exceptionListener(this).roomDisconnectListener(this).controlRole("user").autoCamera(true)
                .autoMic(true);
        int code = ILiveRoomManager.getInstance().createRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
        return code;
    }

    //加入房间
    public int joinRoom(int roomId, String privateMapkey) {
        // Joins in the "Guest" role. Unlike createRoom, it also relays out the tiles each time a
        // video-view request completes, so arriving remote videos get placed.
        ILiveRoomOption option = new ILiveRoomOption<>().privateMapKey(privateMapkey).imsupport(false)
                .exceptionListener(this).roomDisconnectListener(this).controlRole("Guest").autoCamera(true)
                .autoMic(true).setRequestViewLisenter(new ILiveRoomOption.onRequestViewListener() {
                    @Override
                    public void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg) {
                        changleChildViewSize(0);
                    }
                });
        int code = ILiveRoomManager.getInstance().joinRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }

        });
        return code;
    }

    //关闭或打开摄像头
    public int enableCamera(int camerId, boolean enable) {
        int code = ILiveRoomManager.getInstance().enableCamera(camerId, enable);
        return code;
    }

    //获取当前摄像头
    public int getCurCameraId() {
        return ILiveRoomManager.getInstance().getCurCameraId();
    }

    //打开或关闭麦克风
    public int enableMic(boolean enable) {
        return ILiveRoomManager.getInstance().enableMic(enable);
    }

    //退出房间
    public int quitRoom() {
        // The code is returned at once; the quit outcome reaches roomView through the callback.
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onQuitRoomSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onQuitRoomFailed(errCode, errMsg);
            }
        });
    }

    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        // Room exceptions are only printed; roomView is not told.
        System.out.println(errMsg);
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
    }

    /**
     * onPause and onResume pass the host's pause and resume on to the room manager.
     */
    public void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    public void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    public static String getUserSig() {
        return "YOUR_USER_SIG";
    }

    public static String getUserSig2() {
        return "YOUR_USER_SIG_2";
    }

    public static String getPrivateKey() {
        return "YOUR_PRIVATE_KEY";
    }
}
