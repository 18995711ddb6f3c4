/*
 * Holds one hospital's listing data: id, full and short names, level, type, image address, branch
 * and coordinates, all as strings that start empty.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 医院信息
 */
public class HospitalInfo {
	/**
	 * 医院ID
	 * */
	private String hospitalId = "";
	/**
	 * 医院名称
	 * */
	private String hospitalName = "";
	/**
	 * 医院级别
	 * */
	private String hospitalLevel = "";
	/**
	 * 医院类型
	 * */
	private String hospitalType = "";
	/**
	 * 医院图片地址
	 * */
	private String imageUrl = "";
	/**
	 * 经度
	 * */
	private String longitude = "";
	/**
	 * 纬度
	 * */
	private String latitude = "";
	/**
	 * 医院简称
	 * */
	private String easyHospitalName = "";
	/**
	 * 院区
	 * */
	private String branch = "";

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalLevel() {
		return hospitalLevel;
	}

	public void setHospitalLevel(String hospitalLevel) {
		this.hospitalLevel = hospitalLevel;
	}

	public String getHospitalType() {
		return hospitalType;
	}

	public void setHospitalType(String hospitalType) {
		this.hospitalType = hospitalType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Longitude and latitude are strings; parse them to numbers before computing distances or
	 * placing a map marker, and treat the empty default as no location.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * The short name is stored apart from hospitalName; setting one never updates the other.
	 */
	public String getEasyHospitalName() {
		return easyHospitalName;
	}

	public void setEasyHospitalName(String easyHospitalName) {
		this.easyHospitalName = easyHospitalName;
	}

	/**
	 * Returns the branch as set, or the empty string if none was.
	 */
	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}
}
