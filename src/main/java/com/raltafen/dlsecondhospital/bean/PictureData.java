/*
 * Plain holder for one home-page slide: an image address, a title and an optional link. Each field
 * starts as an empty string, so the getters return "" until a setter runs.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 首页幻灯片
 */
public class PictureData {
	/**
	 * 图片地址
	 * */
	private String url = "";
	/**
	 * 标题
	 * */
	private String title = "";
	/**
	 * 点击打开的网页地址，为空则不跳转
	 * */
	private String linkTo = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(String linkTo) {
		this.linkTo = linkTo;
	}
}
