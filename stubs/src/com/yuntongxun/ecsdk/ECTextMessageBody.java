/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * A text body.
 */
package com.yuntongxun.ecsdk;

public class ECTextMessageBody extends ECMessageBody {

    private String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
