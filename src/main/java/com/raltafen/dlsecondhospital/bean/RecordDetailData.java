/*
 * Holds the details of one registration record as plain strings, from outpatient type and fee to
 * the patient's name, ID card and phone number. Every field defaults to an empty string, and the
 * class does no validation or formatting, so values come back exactly as they were set.
 */
package com.raltafen.dlsecondhospital.bean;

public class RecordDetailData {
	private String outpatientType = "";// 门诊类型
	/**
	 * The fee is a string, so no numeric rounding or currency handling happens in this class.
	 */
	private String charge = "";// 挂号费
	private String paymentType = "";// 挂号支付方式
	private String numberQueue = "";// 排队号
	/**
	 * No format is enforced for the time range; callers must agree on one.
	 */
	private String timeRange = "";
	private String getPlace = "";// 取号地点
	private String diagnosisPlace = "";// 就诊地点
	private String name = "";// 姓名
	private String idCard = "";// 身份证
	private String phoneNumber = "";// 手机号
	private String diagnosisType = "";// 诊费类型

	public String getOutpatientType() {
		return outpatientType;
	}

	public void setOutpatientType(String outpatientType) {
		this.outpatientType = outpatientType;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getNumberQueue() {
		return numberQueue;
	}

	public void setNumberQueue(String numberQueue) {
		this.numberQueue = numberQueue;
	}

	public String getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	/**
	 * The getter name repeats "get" because the field itself is named getPlace.
	 */
	public String getGetPlace() {
		return getPlace;
	}

	public void setGetPlace(String getPlace) {
		this.getPlace = getPlace;
	}

	public String getDiagnosisPlace() {
		return diagnosisPlace;
	}

	public void setDiagnosisPlace(String diagnosisPlace) {
		this.diagnosisPlace = diagnosisPlace;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDiagnosisType() {
		return diagnosisType;
	}

	public void setDiagnosisType(String diagnosisType) {
		this.diagnosisType = diagnosisType;
	}

}
