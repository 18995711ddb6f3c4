/*
 * Records uncaught exceptions. The singleton installs itself as the default handler on its first
 * setContext call. For each crash it logs the exception, writes the stack trace to a new file
 * named after the current time in milliseconds, and then hands the exception to the handler it
 * replaced.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常写进当前界面所在应用的 files/crash/ 下，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = LogUtil.getLogUtilsTag(CrashHandler.class);

    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 记下当前界面；第一次调用时接管未捕获异常
     */
    public void setContext(Context context) {
        mContext = context.getApplicationContext();
        // Checking the current handler keeps a repeat call from saving this object as its own
        // predecessor, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mContext != null) {
            File dir = new File(mContext.getFilesDir(), "crash");
            // If the folder cannot be made, the writer fails, and the error is only logged.
            dir.mkdirs();
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
                ex.printStackTrace(writer);
            } catch (Exception e) {
                LogUtil.e(TAG, "write crash log failed", e);
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
        // Passing the exception on leaves the handler installed before this one in charge of what
        // happens next.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
