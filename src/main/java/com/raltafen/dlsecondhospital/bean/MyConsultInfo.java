/*
 * Holds one entry of the user's consultations, filled from a JSON object by setInfo and read back
 * through getters only. A fresh instance holds empty strings until setInfo runs, and each later
 * call overwrites every field from the new object.
 */
package com.raltafen.dlsecondhospital.bean;

import org.json.JSONObject;

/**
 * 我的咨询
 */
public class MyConsultInfo {
	/**
	 * 咨询订单ID
	 * */
	private String consult_order_id = "";
	/**
	 * 订单号
	 * */
	private String order_no = "";
	/**
	 * 订单状态（-3已取消，-2已退款，-1已失效，0待付款，1已付款，2已结束，9进行中）
	 * */
	private String status = "";
	/**
	 * 是否已评价（1为已评价）
	 * */
	private String evaluateStatus = "";
	/**
	 * 医生姓名
	 * */
	private String name = "";
	/**
	 * 医生头像
	 * */
	private String imageUrl = "";
	/**
	 * 职称
	 * */
	private String position = "";
	/**
	 * 科室
	 * */
	private String officeName = "";
	/**
	 * 子科室
	 * */
	private String subOfficeName = "";
	/**
	 * 费用
	 * */
	private String balance = "";
	/**
	 * 下单时间
	 * */
	private String create_date = "";
	/**
	 * 咨询开始时间
	 * */
	private String begin_time = "";
	/**
	 * 咨询结束时间
	 * */
	private String end_time = "";
	/**
	 * IM群组ID
	 * */
	private String im_group_id = "";

	/**
	 * 从接口返回的一个咨询对象取值，字段名即 JSON 中的键名
	 */
	public void setInfo(JSONObject json) {
		// Each field takes the value under the key of the same name; optString returns the empty
		// string for a missing key, so a partial object clears the missing fields rather than
		// keeping earlier values. A null json throws NullPointerException here, before any field
		// changes.
		consult_order_id = json.optString("consult_order_id");
		order_no = json.optString("order_no");
		status = json.optString("status");
		evaluateStatus = json.optString("evaluateStatus");
		name = json.optString("name");
		imageUrl = json.optString("imageUrl");
		position = json.optString("position");
		officeName = json.optString("officeName");
		subOfficeName = json.optString("subOfficeName");
		balance = json.optString("balance");
		create_date = json.optString("create_date");
		begin_time = json.optString("begin_time");
		end_time = json.optString("end_time");
		im_group_id = json.optString("im_group_id");
	}

	public String getConsult_order_id() {
		return consult_order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	/**
	 * Status and evaluateStatus are strings; compare them as text such as "-3" or "1".
	 */
	public String getStatus() {
		return status;
	}

	public String getEvaluateStatus() {
		return evaluateStatus;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPosition() {
		return position;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getSubOfficeName() {
		return subOfficeName;
	}

	/**
	 * balance is the consultation fee as text, copied as-is from the JSON.
	 */
	public String getBalance() {
		return balance;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getIm_group_id() {
		return im_group_id;
	}
}
