package com.raltafen.dlsecondhospital.view;

/**
 * ILiveLoginView 登录对应的view
 */
public interface ILiveLoginView {

    /**
     * 登录回调
     */
    void updateLoginState(boolean autoLoginFlag);

    /**
     * 登录sdk成功
     */
    void onLoginSDKSuccess();

    /**
     * 登录sdk失败
     */
    void onLoginSDKFailed(int errCode, String errMsg);

    /**
     * 退出登录成功
     */
    void onLogoutSDKSuccess();

    /**
     * 退出登录失败
     */
    void onLogoutSDKFailed(int errCode, String errMsg);
}
