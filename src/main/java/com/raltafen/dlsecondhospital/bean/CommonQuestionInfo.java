/*
 * Holds one frequent question and its count, both as strings defaulting to "".
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 医生的常见咨询问题及其咨询次数
 */
public class CommonQuestionInfo {
	/**
	 * 问题名称
	 * */
	private String name = "";
	/**
	 * 咨询次数
	 * */
	private String count = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
