/*
 * Holds one guidance notification with title, date, weekday, content, patient and amount as
 * strings and an int type code.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 导诊通知（type 0挂号成功，1缴费提醒，2缴费成功，3退费成功，4发药完成，5检验数据完成，6检查报告完成）
 */
public class LeadData {
	/**
	 * 标题
	 * */
	private String title = "";
	/**
	 * 日期
	 * */
	private String date = "";
	/**
	 * 星期
	 * */
	private String weekday = "";
	/**
	 * 内容
	 * */
	private String content = "";
	/**
	 * 通知类型
	 * */
	private int type;
	/**
	 * 就诊人
	 * */
	private String patient = "";
	/**
	 * 费用金额
	 * */
	private String money = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Type is an int that starts at 0, so an object whose type was never set reads the same as the
	 * first code listed in the class comment.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPatient() {
		return patient;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	/**
	 * The amount is text, empty until set, and nothing here ties it to the type.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
