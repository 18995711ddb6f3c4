/*
 * Carries one row of a consultation list: identifiers, title, people, times and status as strings,
 * plus a boolean that tracks only view state. Strings start empty and show starts false, so every
 * row is collapsed until setShow(true) is called.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 会诊列表项
 */
public class ConsultationInfo {
	/**
	 * 会诊号
	 * */
	private String meetingId = "";
	/**
	 * 会诊主题
	 * */
	private String title = "";
	/**
	 * 申请时间
	 * */
	private String createTime = "";
	/**
	 * 主治医生
	 * */
	private String doctorName = "";
	/**
	 * 会诊机构
	 * */
	private String orgName = "";
	/**
	 * 会诊开始时间
	 * */
	private String beginDate = "";
	/**
	 * 会诊结束时间
	 * */
	private String endDate = "";
	/**
	 * 状态（1进行中，0待会诊，-1已结束，其余审核中）
	 * */
	private String status = "";
	/**
	 * IM群组ID
	 * */
	private String imGroupId = "";
	/**
	 * 列表中是否展开详情
	 * */
	private boolean show;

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Status is kept as a string, so checks must compare text such as "-1"; an unset row holds the
	 * empty string, which matches none of the three listed codes.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public boolean isShow() {
		return show;
	}

	/**
	 * Changing this only alters whether the row is expanded; it is not part of the consultation
	 * data.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
}
