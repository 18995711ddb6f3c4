/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * A picture body.
 */
package com.yuntongxun.ecsdk;

import java.io.File;

public class ECImageMessageBody extends ECFileMessageBody {

    public ECImageMessageBody(File file) {
        super(file);
    }
}
