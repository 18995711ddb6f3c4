/*
 * Read-only slot of a regular-clinic schedule holding date, time and remaining count. All three
 * are set once by the constructor, which stores null arguments as they come.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 普通门诊号源
 */
public class PuTongInfo {
	/**
	 * 日期
	 * */
	private String date = "";
	/**
	 * 时间
	 * */
	private String time = "";
	/**
	 * 剩余号数
	 * */
	private String num = "";

	public PuTongInfo(String date, String time, String num) {
		super();
		this.date = date;
		this.time = time;
		this.num = num;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getNum() {
		return num;
	}
}
