/*
 * Holds one appointment message as string fields that default to "", so the getters return ""
 * rather than null until a setter is called.
 */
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
	/**
	 * 标题
	 * */
	private String msgTitle = "";
	/**
	 * 内容
	 * */
	private String content = "";
	/**
	 * 时间
	 * */
	private String time = "";
	/**
	 * 消息所说的挂号订单号
	 * */
	private String orderNo = "";

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * A string, so callers compare it with "0" as text, not as a number.
	 */
	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
