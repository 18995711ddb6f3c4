/*
 * Carries the message, a numeric tap kind and the adapter position on a tapped view, so one shared
 * click listener can tell rows and targets apart.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.model;

import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;

/**
 * 聊天行里可点控件的标记：哪条消息、第几行、点了什么（MyChattingListClickListener 按 type 处理：
 * 1 文件，2 语音，3 图片，4 发送状态，8 图文，9 文字）
 */
public class MyViewHolderTag {

    public YTXMsgInfo detail;
    public int type;
    public int position;

    public static MyViewHolderTag createTag(YTXMsgInfo detail, int type, int position) {
        MyViewHolderTag tag = new MyViewHolderTag();
        tag.detail = detail;
        tag.type = type;
        tag.position = position;
        return tag;
    }
}
