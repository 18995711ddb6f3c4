/*
 * Builds an expert entry for online consultation directly from a JSON object and exposes it
 * through getters only, so its values are fixed once constructed.
 */
package com.raltafen.dlsecondhospital.bean;

import org.json.JSONObject;

/**
 * 在线咨询的专家
 */
public class ExpertAdviceInfo {
	/**
	 * 医生ID
	 * */
	private String doctorId = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 职称
	 * */
	private String position = "";
	/**
	 * 头像地址
	 * */
	private String imageUrl = "";
	/**
	 * 科室
	 * */
	private String officeName = "";
	/**
	 * 子科室
	 * */
	private String subOfficeName = "";
	/**
	 * 擅长
	 * */
	private String goodAt = "";
	/**
	 * 咨询费用（元/次）
	 * */
	private String cost = "";
	/**
	 * 咨询科室ID
	 * */
	private String consult_office_id = "";

	/**
	 * 由接口返回的一个医生对象生成，字段名即 JSON 中的键名
	 */
	public ExpertAdviceInfo(JSONObject json) {
		super();
		// Each optString call copies the key with the same name as its field; a missing key yields
		// the empty string instead of failing, and a null json argument throws
		// NullPointerException at this first lookup.
		doctorId = json.optString("doctorId");
		name = json.optString("name");
		position = json.optString("position");
		imageUrl = json.optString("imageUrl");
		officeName = json.optString("officeName");
		subOfficeName = json.optString("subOfficeName");
		goodAt = json.optString("goodAt");
		// Cost stays a string even when the JSON holds a number, because optString converts the
		// value to text.
		cost = json.optString("cost");
		consult_office_id = json.optString("consult_office_id");
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getSubOfficeName() {
		return subOfficeName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public String getCost() {
		return cost;
	}

	public String getConsult_office_id() {
		return consult_office_id;
	}
}
