/*
 * Mutable description of one doctor in the specialist schedule: identity, title, speciality text,
 * a portrait address and contact details. All ten fields are text starting as empty strings, so an
 * unset contact or image address reads as "" rather than null.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 专家号源中的医生
 */
public class ZhuanJiaInfo {
	/**
	 * 医生ID
	 * */
	private String doctorId = "";
	/**
	 * 内部ID
	 * */
	private String jobNumber = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 职称
	 * */
	private String position = "";
	/**
	 * 擅长
	 * */
	private String goodAt = "";
	/**
	 * 头像地址
	 * */
	private String imageUrl = "";
	/**
	 * 微呼电话
	 * */
	private String phoneNumber = "";
	/**
	 * IMVoip帐号
	 * */
	private String imVoip = "";
	/**
	 * 号码
	 * */
	private String hm = "";
	/**
	 * 科室位置
	 * */
	private String officeLocation = "";

	/**
	 * doctorId and jobNumber are separate identifiers; setting one leaves the other untouched.
	 */
	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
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

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	/**
	 * Only the address is stored here; no image is fetched or held by this object.
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Kept apart from phoneNumber, so each contact route can be empty independently.
	 */
	public String getImVoip() {
		return imVoip;
	}

	public void setImVoip(String imVoip) {
		this.imVoip = imVoip;
	}

	public String getHm() {
		return hm;
	}

	public void setHm(String hm) {
		this.hm = hm;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}
}
