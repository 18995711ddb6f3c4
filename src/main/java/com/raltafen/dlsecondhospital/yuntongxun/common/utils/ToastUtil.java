/*
 * Shows short toasts through the context stored in CCPAppManager, from either a string or a string
 * resource id, so callers need no Activity.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.widget.Toast;

import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;

/**
 * 不需要界面对象的短提示
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(CCPAppManager.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(CCPAppManager.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
