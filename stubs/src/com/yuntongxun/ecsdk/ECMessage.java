/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * One IM message: type, receiver (account or group id), sender and the sender's nickname, time, body, state.
 */
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT, VOICE, IMAGE, FILE, RICH_TEXT
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private Type type;
    private String msgId;
    private String to;
    private String from;
    private String nickName;
    private long msgTime;
    private ECMessageBody body;
    private String userData;
    private MessageStatus msgStatus = MessageStatus.SENDING;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }
}
