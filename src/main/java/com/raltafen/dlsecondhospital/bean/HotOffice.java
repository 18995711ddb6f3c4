/*
 * Holds one popular-department tile: its title, image address and the keyword it carries for a
 * search, all strings that start empty.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 热门科室
 */
public class HotOffice {
	/**
	 * 标题
	 * */
	private String title = "";
	/**
	 * 图片地址
	 * */
	private String url = "";
	/**
	 * 搜索关键字
	 * */
	private String keyWord = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
