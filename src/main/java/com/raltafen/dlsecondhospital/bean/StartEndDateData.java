/*
 * One cell of a date picker grid: type and day are fixed by the constructor, while year and month
 * stay empty strings until their setters run.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 时间选择中的一格日期
 */
public class StartEndDateData {
	/**
	 * 日期类型（0上月补齐的日期，1本月可选的日期，2下月补齐的日期，-1不可选的日期，-3可选的月份，-4不可选的月份）
	 * */
	private int type;
	/**
	 * 几号（月份格中为从0起的月份序号）
	 * */
	private int day;
	/**
	 * 年
	 * */
	private String year = "";
	/**
	 * 月（两位）
	 * */
	private String month = "";

	/**
	 * Type alone decides how day is read; nothing here checks that the two fit together.
	 */
	public StartEndDateData(int type, int day) {
		super();
		this.type = type;
		this.day = day;
	}

	public int getType() {
		return type;
	}

	public int getDay() {
		return day;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
