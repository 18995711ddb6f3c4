/*
 * Holds a report detail as a list of strings in TPWJ and a single string WJ, is tagged with
 * XMLAttributeAnnotation("GROUP"), and carries a static SERVICE_ADDR string.
 */
package com.raltafen.dlsecondhospital.bean;

import com.raltafen.dlsecondhospital.publics.sax.XMLAttributeAnnotation;

import java.util.List;

@XMLAttributeAnnotation("GROUP")
public class ReportDetailInfo {

	// 接口地址
	public static String SERVICE_ADDR = "Report.XMLDetail.Query";

	private List<String> TPWJ;

	private String WJ;

	/**
	 * The accessors are spelled TPWj while the field is TPWJ, so code that finds them by name must
	 * use the TPWj spelling.
	 */
	public List<String> getTPWj() {
		return TPWJ;
	}

	public void setTPWj(List<String> tPWj) {
		TPWJ = tPWj;
	}

	public String getWJ() {
		return WJ;
	}

	public void setWJ(String wJ) {
		WJ = wJ;
	}

	public static class PicPath {
		private String ITEM;

		public String getITEM() {
			return ITEM;
		}

		public void setITEM(String iTEM) {
			ITEM = iTEM;
		}

	}
}
