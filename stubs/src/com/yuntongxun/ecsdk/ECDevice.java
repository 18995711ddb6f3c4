/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * An in-process IM: no servers. initial/login/logout answer their listeners at once; the
 * signed-in account is kept here and stamped on the messages the chat manager sends.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.text.TextUtils;

public class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnLoginListener {
        void onLogin(ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static boolean initialized = false;
    private static String userId;
    private static ECChatManager chatManager;

    public static void initial(Context context, InitListener listener) {
        if (context == null) {
            listener.onError(new IllegalArgumentException("context is null"));
            return;
        }
        initialized = true;
        if (chatManager == null) {
            chatManager = new ECChatManager();
        }
        listener.onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Signs the account in; an empty account or a call before initial() fails.
     */
    public static void login(String userid, String pwd, OnLoginListener listener) {
        if (!initialized) {
            listener.onLogin(new ECError(ECError.FAILED, "SDK not initialized"));
        } else if (TextUtils.isEmpty(userid)) {
            listener.onLogin(new ECError(ECError.FAILED, "account is empty"));
        } else {
            userId = userid;
            listener.onLogin(new ECError(ECError.SUCCESS, ""));
        }
    }

    /**
     * The signed-in account, null when signed out.
     */
    public static String getUserId() {
        return userId;
    }

    public static void logout(OnLogoutListener listener) {
        userId = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public static void unInitial() {
        userId = null;
        initialized = false;
        chatManager = null;
    }

    /**
     * Null before initial().
     */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }
}
