/*
 * Thin wrapper over android.util.Log for the chat module, building tags as "IM." plus a class's
 * simple name.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.util.Log;

/**
 * 聊天模块日志
 */
public class LogUtil {

    private static final String TAG_PREFIX = "IM.";

    /**
     * 以类名作日志标签，如 IM.MyBaseChattingRow
     */
    public static String getLogUtilsTag(Class<?> cls) {
        return TAG_PREFIX + cls.getSimpleName();
    }

    public static void d(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null" rather than handing null
        // to Log.
        Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, "" + msg, tr);
    }
}
