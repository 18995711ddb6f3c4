/*
 * Holds a doctor's profile as fourteen strings set once through the constructor. There are no
 * setters and no no-argument constructor, so a changed value needs a new instance, and the field
 * initializers are overwritten by whatever the constructor receives, null included.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 医生详情
 */
public class DoctorInfo {
	/**
	 * 内部ID
	 * */
	private String internalId = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 职称
	 * */
	private String position = "";
	/**
	 * 科室id
	 * */
	private String officeId = "";
	/**
	 * 科室名称
	 * */
	private String officeName = "";
	/**
	 * 擅长
	 * */
	private String goodat = "";
	/**
	 * 简介
	 * */
	private String resume = "";
	/**
	 * 医院名称
	 * */
	private String hospitalName = "";
	/**
	 * 头像地址
	 * */
	private String imageUrl = "";
	/**
	 * 微呼电话
	 * */
	private String phoneNumber = "";
	/**
	 * 对方IMVoip帐号
	 * */
	private String imVoip = "";
	/**
	 * 是否接受（0为不接受 1为接受）
	 * */
	private String isAccept = "";
	/**
	 * 是否收藏（1为收藏 0为未收藏）
	 * */
	private String isFavorite = "";
	/**
	 * 科室位置
	 * */
	private String officeLocation = "";

	/**
	 * Arguments are positional and all of type String, so swapping two compiles but stores values
	 * in the wrong fields; keep call sites in this order: internalId, name, position, officeId,
	 * officeName, goodat, resume, hospitalName, imageUrl, phoneNumber, imVoip, isAccept,
	 * isFavorite, officeLocation.
	 */
	public DoctorInfo(String internalId, String name, String position, String officeId, String officeName, String goodat, String resume, String hospitalName, String imageUrl, String phoneNumber, String imVoip, String isAccept, String isFavorite, String officeLocation) {
		super();
		this.internalId = internalId;
		this.name = name;
		this.position = position;
		this.officeId = officeId;
		this.officeName = officeName;
		this.goodat = goodat;
		this.resume = resume;
		this.hospitalName = hospitalName;
		this.imageUrl = imageUrl;
		this.phoneNumber = phoneNumber;
		this.imVoip = imVoip;
		this.isAccept = isAccept;
		this.isFavorite = isFavorite;
		this.officeLocation = officeLocation;
	}

	public String getInternalId() {
		return internalId;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getGoodat() {
		return goodat;
	}

	public String getResume() {
		return resume;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getImVoip() {
		return imVoip;
	}

	/**
	 * The accept and favorite flags are strings, so test them against "1" or "0" as text.
	 */
	public String getIsAccept() {
		return isAccept;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}
}
