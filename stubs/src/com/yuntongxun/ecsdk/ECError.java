/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * The result of an IM call: errorCode SUCCESS (200) or another code with a message.
 */
package com.yuntongxun.ecsdk;

public class ECError {

    public static final int SUCCESS = 200;
    public static final int FAILED = -1;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
