/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * An in-process IM: no servers. initial/login/logout answer their listeners at once; the
 * signed-in account is kept here and stamped on the messages the chat manager sends. The cloud's
 * delivery side (deliver, addGroupMember) is called only by code outside the app, which plays the
 * other side (a doctor's app, the consultation service).
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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

    public interface OnChatReceiveListener {
        void onReceivedMessage(ECMessage message);
    }

    private static boolean initialized = false;
    private static String userId;
    private static ECChatManager chatManager;
    private static OnChatReceiveListener receiveListener;
    /** The cloud's groups and their member accounts. */
    private static final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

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
        receiveListener = null;
    }

    /**
     * The listener that hears the messages reaching the signed-in account.
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * The cloud's side: account joins group.
     */
    public static void addGroupMember(String groupId, String account) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            groups.put(groupId, members = new HashSet<String>());
        }
        members.add(account);
    }

    /**
     * The cloud's delivery of a message that another account (getFrom) sends to getTo: when that is
     * the signed-in account, or a group it is a member of, the registered listener hears it on the
     * main thread, with an id and a time when the sender gave none; a file body's address is the
     * sender's file, as for sending (there is no file server).
     *
     * @return whether the message reaches this app
     */
    public static boolean deliver(final ECMessage message) {
        final OnChatReceiveListener listener = receiveListener;
        Set<String> members = groups.get(message.getTo());
        if (userId == null || listener == null
                || !(userId.equals(message.getTo()) || members != null && members.contains(userId))) {
            return false;
        }
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        if (message.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            body.setRemoteUrl("file://" + body.getLocalUrl());
        }
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedMessage(message);
            }
        });
        return true;
    }

    /**
     * Null before initial().
     */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }
}
