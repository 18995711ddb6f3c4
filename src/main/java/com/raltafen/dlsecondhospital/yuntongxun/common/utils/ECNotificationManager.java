/*
 * Lazily created singleton that removes the chat-message notification, identified by NOTIFY_ID,
 * from the status bar using the application context stored in CCPAppManager.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;

/**
 * 聊天消息通知栏
 */
public class ECNotificationManager {

    /** 聊天消息通知的编号 */
    public static final int NOTIFY_ID = 0x0C01;

    private static ECNotificationManager instance;

    public static ECNotificationManager getInstance() {
        if (instance == null) {
            instance = new ECNotificationManager();
        }
        return instance;
    }

    /**
     * 清除通知栏里的聊天消息通知（退出登录时）
     */
    public void forceCancelNotification() {
        // Relies on the context set through CCPAppManager, which SDKCoreHelper.init sets before
        // starting IM.
        NotificationManager manager = (NotificationManager) CCPAppManager.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Only the notification posted under NOTIFY_ID is removed; other notifications from
            // the app stay.
            manager.cancel(NOTIFY_ID);
        }
    }
}
