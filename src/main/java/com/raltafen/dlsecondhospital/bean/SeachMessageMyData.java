/*
 * Carries one message-search result for a user: who it was sent to, its title, text, send time,
 * target hospital and department, payment amount and read flag, all as Strings. It implements
 * Serializable so instances can go through Java serialization. Every field starts as an empty
 * string, so getters return "" rather than null until a setter stores something else.
 */
package com.raltafen.dlsecondhospital.bean;

import java.io.Serializable;

public class SeachMessageMyData implements Serializable{
	/**
	 * Empty constructor; fields are filled one at a time through the setters.
	 */
	public SeachMessageMyData() {}
	/**用户手机号码*/
	private String patientMobile = "";
	/**消息标题*/
	private String msgTitle = "";
	/**消息发送时间*/
	private String time = "";
	/**就诊人姓名*/
	private String patientName = "";
	/**目标医院*/
	private String targetHospital = "";
	/**消息ID*/
	private String msgId = "";
	/**目标科室*/
	private String targetDepartment = "";
	/**就诊卡号码*/
	private String patientIdNume = "";
	/**缴费金额*/
	private String orderAmt = "";
	private String siCode = "";
	/**消息内容*/
	private String msgText = "";
	private String serviceName = "";
	/**是否阅读*/
	private String isRead = "";
	public String getPatientMobile() {
		return patientMobile;
	}
	/**
	 * Setters store the argument as given, so passing null replaces the empty-string default with
	 * null.
	 */
	public void setPatientMobile(String patientMobile) {
		this.patientMobile = patientMobile;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getTargetHospital() {
		return targetHospital;
	}
	public void setTargetHospital(String targetHospital) {
		this.targetHospital = targetHospital;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getTargetDepartment() {
		return targetDepartment;
	}
	public void setTargetDepartment(String targetDepartment) {
		this.targetDepartment = targetDepartment;
	}
	public String getPatientIdNume() {
		return patientIdNume;
	}
	public void setPatientIdNume(String patientIdNume) {
		this.patientIdNume = patientIdNume;
	}
	public String getOrderAmt() {
		return orderAmt;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public String getSiCode() {
		return siCode;
	}
	public void setSiCode(String siCode) {
		this.siCode = siCode;
	}
	public String getMsgText() {
		return msgText;
	}
	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	/**
	 * isRead is kept as free text; no value set here is checked or limited.
	 */
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
