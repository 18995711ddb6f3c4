/*
 * Holds one consultation review: who wrote it, its text and its time, each a string that defaults
 * to empty and is replaced only through its setter.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 咨询评价
 */
public class EvaluateInfo {
	/**
	 * 评价人
	 * */
	private String name = "";
	/**
	 * 评价内容
	 * */
	private String content = "";
	/**
	 * 评价时间
	 * */
	private String time = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
