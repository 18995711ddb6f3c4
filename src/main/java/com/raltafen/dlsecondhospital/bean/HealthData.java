/*
 * Holds one health news item: title, body text, date and picture address, each a string that
 * defaults to empty.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 健康资讯
 */
public class HealthData {
	/**
	 * 标题
	 * */
	private String title = "";
	/**
	 * 内容
	 * */
	private String content = "";
	/**
	 * 日期
	 * */
	private String date = "";
	/**
	 * 图片地址
	 * */
	private String pic = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * An empty picture address means none was set; this class does not check the address format.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
