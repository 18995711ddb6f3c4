/*
 * Starts the IM SDK, logs the current user in and files incoming messages into the local store.
 * init stores the context for CCPAppManager, then, once the SDK reports it is initialised,
 * registers the receive listener and logs in with the account from GlobalInfo.userInfo. Each
 * received message is written through IMessageSqlManager before ACTION_RECEIVED_MESSAGE is
 * broadcast locally. GlobalInfo.isChattingLogin records the outcome; sendMessage stores each
 * successful send, and logout clears the flag and can also uninitialise the SDK.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.LogUtil;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 聊天登录与退出：用登录用户的 IM 账号（imVoip/imPwd）登录 IM；收到的消息存库后发出 ACTION_RECEIVED_MESSAGE
 */
public class SDKCoreHelper {

    private static final String TAG = LogUtil.getLogUtilsTag(SDKCoreHelper.class);

    /** 收到新消息（已存库）的本地广播：打开的聊天和会话列表据此刷新 */
    public static final String ACTION_RECEIVED_MESSAGE = "com.raltafen.dlsecondhospital.RECEIVED_MESSAGE";

    /**
     * 初始化并登录 IM；成功后 GlobalInfo.isChattingLogin 为 true，当前聊天用户为登录用户
     */
    public static void init(final Context context) {
        // Set first, since the storage, toast and notification helpers take their context from
        // CCPAppManager.
        CCPAppManager.setContext(context);
        // Read once at init; it becomes the user id of the client user built on login.
        final String userId = Utils.readLocalInfo(context, "setting", "userId");
        ECDevice.initial(context, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                // Captured once: received messages are classified against this account even if
                // userInfo changes later.
                final String imVoip = GlobalInfo.userInfo.getImVoip();
                ECDevice.setOnChatReceiveListener(new ECDevice.OnChatReceiveListener() {
                    @Override
                    public void onReceivedMessage(ECMessage message) {
                        // Stored first, then broadcast, so receivers that re-query the database
                        // see the new message.
                        IMessageSqlManager.insertReceivedIMessage(message, imVoip);
                        LocalBroadcastManager.getInstance(context.getApplicationContext())
                                .sendBroadcast(new Intent(ACTION_RECEIVED_MESSAGE));
                    }
                });
                ECDevice.login(imVoip, GlobalInfo.userInfo.getImPwd(), new ECDevice.OnLoginListener() {
                    @Override
                    public void onLogin(ECError error) {
                        // The flag is set only on success and cleared on failure, so it reflects
                        // the latest login attempt.
                        if (error.isSuccess()) {
                            ECContacts user = new ECContacts();
                            user.setUserId(userId);
                            user.setImVoip(imVoip);
                            user.setName(GlobalInfo.userInfo.getUserName());
                            user.setImageUrl(GlobalInfo.userInfo.getImageUrl());
                            // The logged-in user as a contact, carrying the user id, IM account,
                            // name and head image.
                            CCPAppManager.setClientUser(user);
                            GlobalInfo.isChattingLogin = true;
                        } else {
                            LogUtil.e(TAG, "IM login failed: " + error.errorCode + "|" + error.errorMsg);
                            GlobalInfo.isChattingLogin = false;
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                LogUtil.e(TAG, "IM init failed", exception);
                // Initialisation failed: no listener is registered and no login is attempted.
                GlobalInfo.isChattingLogin = false;
            }
        });
    }

    public interface OnSentListener {
        void onSent(ECMessage message);
    }

    /**
     * 发出消息（收信方已设好）；发出后以本人为发送者存库，归入名为 sessionName 的会话，再交给 listener；失败时提示
     */
    public static void sendMessage(final Context context, ECMessage message, final String sessionName, final String userId,
                                   final OnSentListener listener) {
        ECChatManager chatManager = ECDevice.getECChatManager();
        // A null chat manager is treated as not logged in: the user is told, and nothing is sent
        // or stored.
        if (chatManager == null) {
            Utils.Toast(context, "发送失败：聊天未登录");
            return;
        }
        chatManager.sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage msg) {
                // Only successful sends are stored; a failed message is neither saved nor passed
                // to the listener.
                if (error.isSuccess()) {
                    // The sender column gets the userId argument; name and head URL come from the
                    // current GlobalInfo user.
                    IMessageSqlManager.insertIMessage(msg, sessionName, userId,
                            GlobalInfo.userInfo.getUserName(), GlobalInfo.userInfo.getImageUrl());
                    // Runs after the row is stored, so the listener can reload the session from
                    // the database.
                    listener.onSent(msg);
                } else {
                    LogUtil.e(TAG, "send failed: " + error.errorCode + "|" + error.errorMsg);
                    Utils.Toast(context, "发送失败：" + error.errorMsg);
                }
            }
        });
    }

    /**
     * 退出 IM
     *
     * @param isReLogin true：会话过期后重新登录，IM 保持初始化，下次进聊天只需再登录；
     *                  false：退出账号或退出应用，IM 一并卸下
     */
    public static void logout(final boolean isReLogin) {
        // Cleared first, even when the SDK was never initialised.
        GlobalInfo.isChattingLogin = false;
        if (!ECDevice.isInitialized()) {
            return;
        }
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                // The SDK is uninitialised only after logout completes and only for a full exit,
                // keeping it ready for a re-login otherwise.
                if (!isReLogin) {
                    ECDevice.unInitial();
                }
            }
        });
    }
}
