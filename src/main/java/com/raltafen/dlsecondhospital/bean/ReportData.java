/*
 * Plain holder for one report's display fields and the address of its PDF; every field starts
 * empty, so a partly filled object still yields strings rather than null.
 */
package com.raltafen.dlsecondhospital.bean;

public class ReportData {
	private String title = "";// 标题
	private String date = "";// 日期
	private String songjain = "";// 送检单位
	private String jianyan = "";// 检验者
	private String pdfUrl = "";// pdf网址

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

	public String getSongjain() {
		return songjain;
	}

	public void setSongjain(String songjain) {
		this.songjain = songjain;
	}

	public String getJianyan() {
		return jianyan;
	}

	public void setJianyan(String jianyan) {
		this.jianyan = jianyan;
	}

	/**
	 * pdfUrl is stored unchecked; any parsing of the address or download is up to the caller.
	 */
	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
}
