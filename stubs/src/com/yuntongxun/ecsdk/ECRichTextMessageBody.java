/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * A picture-and-text body: a link with a title, a description and a picture address.
 */
package com.yuntongxun.ecsdk;

public class ECRichTextMessageBody extends ECMessageBody {

    private String url;
    private String title;
    private String description;
    private String picUrl;

    public ECRichTextMessageBody(String url, String title, String description, String picUrl) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
