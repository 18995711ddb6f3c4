/*
 * Mutable record of one patient's queue entry, pairing the visit's text fields with the pager
 * fragment that displays it. Text fields start as empty strings; the fragment has no default and
 * stays null until setFragment, so code reaching the page through this object must check it.
 * Holding the fragment keeps that page referenced for as long as the entry is kept.
 */
package com.raltafen.dlsecondhospital.bean;

import com.raltafen.dlsecondhospital.publics.view.WaitingViewPagerFragment;

/**
 * 候诊信息
 */
public class WaitingInfo {
	/**
	 * 就诊人ID
	 * */
	private String patientId = "";
	/**
	 * 就诊人姓名
	 * */
	private String patientName = "";
	/**
	 * 挂号单号
	 * */
	private String yourNumber = "";
	/**
	 * 门诊号
	 * */
	private String eDCode = "";
	/**
	 * 医院ID
	 * */
	private String hospitalId = "";
	/**
	 * 医院
	 * */
	private String hospital = "";
	/**
	 * 科室
	 * */
	private String office = "";
	/**
	 * 门诊类型
	 * */
	private String outpatientType = "";
	/**
	 * 日期
	 * */
	private String date = "";
	/**
	 * 时间段
	 * */
	private String timePeriod = "";
	/**
	 * 科室位置
	 * */
	private String officeLocation = "";
	/**
	 * 显示本条候诊信息的页面
	 * */
	private WaitingViewPagerFragment fragment;

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getYourNumber() {
		return yourNumber;
	}

	public void setYourNumber(String yourNumber) {
		this.yourNumber = yourNumber;
	}

	/**
	 * Accessor names follow the field name as it stands, hence geteDCode and seteDCode.
	 */
	public String geteDCode() {
		return eDCode;
	}

	public void seteDCode(String eDCode) {
		this.eDCode = eDCode;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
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

	public String getOutpatientType() {
		return outpatientType;
	}

	public void setOutpatientType(String outpatientType) {
		this.outpatientType = outpatientType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	/**
	 * Null until setFragment runs; this object neither creates the fragment nor manages its
	 * lifecycle.
	 */
	public WaitingViewPagerFragment getFragment() {
		return fragment;
	}

	/**
	 * Replaces any earlier page reference; passing null detaches the entry from its page.
	 */
	public void setFragment(WaitingViewPagerFragment fragment) {
		this.fragment = fragment;
	}
}
