/*
 * Mutable system message whose fields are all text starting as empty strings, with the type
 * compared as a string. Patient name and ID card belong to type "2" messages, while plain content
 * belongs to type "1".
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 系统消息（type 1为普通内容，2为就诊人信息）
 */
public class SysMsg {
	/**
	 * 标题
	 * */
	private String msgTitle = "";
	/**
	 * 类型
	 * */
	private String type = "";
	/**
	 * 内容
	 * */
	private String content = "";
	/**
	 * 就诊人
	 * */
	private String patientName = "";
	/**
	 * 身份证
	 * */
	private String idCard = "";
	/**
	 * 时间
	 * */
	private String time = "";

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	/**
	 * Held as a string, so no characters are lost to numeric parsing.
	 */
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
