package com.raltafen.dlsecondhospital.presenter;

import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.view.ILiveLoginView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveLoginManager;

/**
 * Logs in to and out of the video service and reports the result to the ILiveLoginView.
 */
public class LiveLoginHelper {

    private ILiveLoginView mLoginView;

    public LiveLoginHelper(ILiveLoginView view) {
        mLoginView = view;
    }

    /**
     * @param id      video account, e.g. "p_" + userId
     * @param userSig the account's signature from the server
     */
    public void login(String id, String userSig) {
        ILiveLoginManager.getInstance().iLiveLogin(id, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                mLoginView.onLoginSDKSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.Log("live login failed: " + module + "|" + errCode + "|" + errMsg);
                mLoginView.onLoginSDKFailed(errCode, errMsg);
            }
        });
    }

    /**
     * Logs out the account signed in with login(id, ...).
     */
    public void logout(String id) {
        Utils.Log("live logout " + id);
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                mLoginView.onLogoutSDKSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mLoginView.onLogoutSDKFailed(errCode, errMsg);
            }
        });
    }
}
