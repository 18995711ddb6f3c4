/*
 * Describes one visit in a follow-up schedule: its sequence number, date and overdue flag, all
 * strings.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 随访方案中的一次随访
 */
public class FollowUpPlan {
	/**
	 * 第几次随访
	 * */
	private String serialNo = "";
	/**
	 * 随访日期
	 * */
	private String date = "";
	/**
	 * 是否过期（-1为已过期）
	 * */
	private String isOverdue = "";

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Compare with "-1" as text to detect an overdue visit; the empty default matches no flag.
	 */
	public String getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(String isOverdue) {
		this.isOverdue = isOverdue;
	}
}
