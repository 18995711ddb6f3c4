package com.raltafen.dlsecondhospital.bean;

/**
 * 预约消息
 */
public class AppointmentMsg {
	/**
	 * 消息ID
	 * */
	private String msgId = "";
	/**
	 * 是否已读（0为未读）
	 * */
	private String readFlag = "";

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
}
