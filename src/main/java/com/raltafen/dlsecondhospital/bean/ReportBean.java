/*
 * Mutable row of the consultation list with five text fields, each starting as an empty string. It
 * carries only summary fields; the patient, conclusion, plan and participating doctors are held by
 * ReportDetailsInfo.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 会诊报告列表项
 */
public class ReportBean {
	/**
	 * 会诊号
	 * */
	private String meetingId = "";
	/**
	 * 会诊主题
	 * */
	private String title = "";
	/**
	 * 发起医生
	 * */
	private String doctorName = "";
	/**
	 * 发起机构
	 * */
	private String orgName = "";
	/**
	 * 会诊时间
	 * */
	private String beginDate = "";

	/**
	 * This is the only identifying field of the row; an empty value means it was never set.
	 */
	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
}
