/*
 * stand-in for the Tencent iLive video SDK, which can't be had.
 * Login to the video service, in-process: login and logout answer success at once and the
 * signed-in id is kept for the rooms.
 */
package com.tencent.ilivesdk;

public class ILiveLoginManager {

    public static final String MODULE = "ILiveLogin";

    private static ILiveLoginManager instance;
    private String myUserId;

    public static ILiveLoginManager getInstance() {
        if (instance == null) {
            instance = new ILiveLoginManager();
        }
        return instance;
    }

    public int iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        myUserId = id;
        callBack.onSuccess(0);
        return 0;
    }

    public int iLiveLogout(ILiveCallBack callBack) {
        myUserId = null;
        callBack.onSuccess(0);
        return 0;
    }

    /**
     * Null when signed out.
     */
    public String getMyUserId() {
        return myUserId;
    }
}
