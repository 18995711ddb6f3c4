/*
 * Holds one chat picture's thumbnail and full-size addresses, set once in the constructor and read
 * through getters.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

/**
 * 要查看的一张聊天图片：缩略图地址与原图地址
 */
public class ViewImageInfo {

    private String thumbnailurl;
    private String picurl;

    public ViewImageInfo(String thumbnailurl, String picurl) {
        this.thumbnailurl = thumbnailurl;
        this.picurl = picurl;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public String getPicurl() {
        return picurl;
    }
}
