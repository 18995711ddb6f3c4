/*
 * Mutable holder for one visit record. Every field is kept as text, including the type, status and
 * cost-type codes, so callers compare them as strings such as "1" or "2"; each field starts as an
 * empty string.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 就诊记录
 */
public class RecordData {
	/**
	 * 记录ID（订单号）
	 * */
	private String id = "";
	/**
	 * 记录类型（1为预约挂号）
	 * */
	private String type = "";
	/**
	 * 状态（1为已预约，其余为已取消）
	 * */
	private String status = "";
	/**
	 * 预约时间
	 * */
	private String reserveTime = "";
	/**
	 * 就诊时间
	 * */
	private String actionTime = "";
	/**
	 * 医院
	 * */
	private String hospital = "";
	/**
	 * 科室
	 * */
	private String office = "";
	/**
	 * 诊费类型（2为专家，附医生姓名）
	 * */
	private String costType = "";
	/**
	 * 医生
	 * */
	private String doctor = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An untouched record has status "", which by the rule on the field reads as cancelled rather
	 * than booked.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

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

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	/**
	 * This is the name the cost-type rule attaches for code "2"; for other cost types nothing here
	 * requires it to be filled.
	 */
	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
}
