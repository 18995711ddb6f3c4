/*
 * Holds the detail of one consultation order as strings: order number and status, doctor profile,
 * patient details, cost and four time values. Every field starts empty and has a plain getter and
 * setter, so no field depends on another.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 咨询订单详情，时间均为毫秒数字符串
 */
public class OrderInfo {
	/**
	 * 订单号
	 * */
	private String orderNo = "";
	/**
	 * 订单状态（0待付款，1已付款，9进行中，2已结束，-1已失效，-2已退款，-3已取消）
	 * */
	private String status = "";
	/**
	 * 医生姓名
	 * */
	private String name = "";
	/**
	 * 职称
	 * */
	private String position = "";
	/**
	 * 科室
	 * */
	private String officeName = "";
	/**
	 * 子科室
	 * */
	private String subOfficeName = "";
	/**
	 * 擅长
	 * */
	private String goodAt = "";
	/**
	 * 患者姓名
	 * */
	private String patientName = "";
	/**
	 * 患者性别（1男，0女）
	 * */
	private String patientGender = "";
	/**
	 * 患者年龄
	 * */
	private String patientAge = "";
	/**
	 * 费用
	 * */
	private String cost = "";
	/**
	 * 下单时间
	 * */
	private String createDate = "";
	/**
	 * 当前服务器时间
	 * */
	private String serverTime = "";
	/**
	 * 咨询开始时间
	 * */
	private String beginTime = "";
	/**
	 * 咨询结束时间
	 * */
	private String endTime = "";

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Status is text; compare it with values such as "9" or "-2" as strings, and note the empty
	 * default matches none of them.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getSubOfficeName() {
		return subOfficeName;
	}

	public void setSubOfficeName(String subOfficeName) {
		this.subOfficeName = subOfficeName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	/**
	 * Gender is a string code; an unset value is empty and matches neither code in the field
	 * comment.
	 */
	public String getPatientGender() {
		return patientGender;
	}

	public void setPatientGender(String patientGender) {
		this.patientGender = patientGender;
	}

	/**
	 * Age is text; parse it before numeric use.
	 */
	public String getPatientAge() {
		return patientAge;
	}

	public void setPatientAge(String patientAge) {
		this.patientAge = patientAge;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * Per the class comment, times are millisecond counts held as text, so Long.parseLong is
	 * needed before comparing them; an empty value throws NumberFormatException when parsed.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * After parsing, serverTime can be compared with beginTime and endTime; for example, begin
	 * 1000 and server 400 differ by 600 ms. Nothing here does that arithmetic.
	 */
	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
