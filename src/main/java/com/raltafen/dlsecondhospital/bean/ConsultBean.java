/*
 * Holds one consultation member for display: avatar address, name, host flag and office name, all
 * as strings. Fields start as empty strings, so building with the no-argument constructor and then
 * calling setters yields no null unless a setter is given one.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 会诊成员
 */
public class ConsultBean {
	/**
	 * 头像地址
	 * */
	private String imgageUrl = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 是否主持（1为主持）
	 * */
	private String isAdmin = "";
	/**
	 * 科室名称
	 * */
	private String officeName = "";

	public ConsultBean() {
		super();
	}

	/**
	 * Sets all four fields in one call and stores the arguments as given, so a null argument
	 * replaces the empty-string default.
	 */
	public ConsultBean(String imgageUrl, String name, String isAdmin, String officeName) {
		super();
		this.imgageUrl = imgageUrl;
		this.name = name;
		this.isAdmin = isAdmin;
		this.officeName = officeName;
	}

	public String getImgageUrl() {
		return imgageUrl;
	}

	public void setImgageUrl(String imgageUrl) {
		this.imgageUrl = imgageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
}
