/*
 * Holds the full detail of one registration record as seventeen independent strings: where and
 * with whom the visit is, its cost and payment, queue and time information, the patient's identity
 * and contact, its status, the reserve number and the server's current time. Nothing here links or
 * validates the fields; each starts empty and changes only through its own setter.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 挂号记录详情
 */
public class GuahaoDetailInfo {
	/**
	 * 医院
	 * */
	private String hospital = "";
	/**
	 * 科室
	 * */
	private String office = "";
	/**
	 * 医生
	 * */
	private String doctor = "";
	/**
	 * 门诊类型
	 * */
	private String outpatientType = "";
	/**
	 * 挂号费
	 * */
	private String charge = "";
	/**
	 * 挂号支付方式
	 * */
	private String paymentType = "";
	/**
	 * 排队号
	 * */
	private String numberQueue = "";
	/**
	 * 就诊时间段
	 * */
	private String timeRange = "";
	/**
	 * 取号地点
	 * */
	private String getPlace = "";
	/**
	 * 就诊地点
	 * */
	private String diagnosisPlace = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 身份证
	 * */
	private String idCard = "";
	/**
	 * 手机号
	 * */
	private String phoneNumber = "";
	/**
	 * 诊费类型
	 * */
	private String diagnosisType = "";
	/**
	 * 状态
	 * */
	private String status = "";
	/**
	 * 预约流水号，退号时使用
	 * */
	private String reserveNo = "";
	/**
	 * 当前服务器时间
	 * */
	private String currentTime = "";

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getOutpatientType() {
		return outpatientType;
	}

	public void setOutpatientType(String outpatientType) {
		this.outpatientType = outpatientType;
	}

	/**
	 * The fee is text; parse it before any sum or comparison, and expect the empty string when it
	 * was never set.
	 */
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
	 * Because the field is named getPlace, its accessors read getGetPlace and setGetPlace;
	 * renaming the field changes both names.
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the empty string when no reserve number was set, so callers that need it should
	 * check for that first.
	 */
	public String getReserveNo() {
		return reserveNo;
	}

	public void setReserveNo(String reserveNo) {
		this.reserveNo = reserveNo;
	}

	/**
	 * The server time is stored as the text it arrived as; this class does no parsing or clock
	 * comparison.
	 */
	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
}
