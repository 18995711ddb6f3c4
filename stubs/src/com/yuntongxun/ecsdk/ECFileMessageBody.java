/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * A file body: the local file, its name and length, and the address it was sent to.
 */
package com.yuntongxun.ecsdk;

import java.io.File;

public class ECFileMessageBody extends ECMessageBody {

    private String localUrl;
    private String remoteUrl;

    public ECFileMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }

    public long getLength() {
        return new File(localUrl).length();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
