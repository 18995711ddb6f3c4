/*
 * Holds one referral record: source and target hospital names, sender name and phone, post time,
 * patient fields and an order status, all as strings that default to empty. It implements
 * Serializable, so the whole object can travel through Java serialization, and its fields are
 * plain Strings, which serialize as well.
 */
package com.raltafen.dlsecondhospital.bean;

import java.io.Serializable;

public class ReferralData implements Serializable {
	private String from_aName = "";// HOSPNM
	private String to_aName = "";// 转入医院名称 TAREA对应的名称
	/**
	 * Unlike most fields here, the sender name and phone carry no note on the source field they
	 * come from.
	 */
	private String postMan_nm = "";
	private String postTime = "";// CHNL_PARM2，
	private String sName = "";
	private String inhospno = "";// INHOSPNO
	private String postReMark = "";// POSTREMARK
	private String patSrc = "";// PATSRC
	private String patType = "";// PATTYPE
	private String postMan_tel = "";
	private String siStatus = "";// 接单状态

	public String getFrom_aName() {
		return from_aName;
	}

	public void setFrom_aName(String from_aName) {
		this.from_aName = from_aName;
	}

	public String getTo_aName() {
		return to_aName;
	}

	public void setTo_aName(String to_aName) {
		this.to_aName = to_aName;
	}

	public String getPostMan_nm() {
		return postMan_nm;
	}

	public void setPostMan_nm(String postMan_nm) {
		this.postMan_nm = postMan_nm;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	/**
	 * The accessor names keep the field's lower-case leading s, so they are getsName and setsName,
	 * not getSName.
	 */
	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getInhospno() {
		return inhospno;
	}

	public void setInhospno(String inhospno) {
		this.inhospno = inhospno;
	}

	public String getPostReMark() {
		return postReMark;
	}

	public void setPostReMark(String postReMark) {
		this.postReMark = postReMark;
	}

	public String getPatSrc() {
		return patSrc;
	}

	public void setPatSrc(String patSrc) {
		this.patSrc = patSrc;
	}

	public String getPatType() {
		return patType;
	}

	public void setPatType(String patType) {
		this.patType = patType;
	}

	public String getPostMan_tel() {
		return postMan_tel;
	}

	public void setPostMan_tel(String postMan_tel) {
		this.postMan_tel = postMan_tel;
	}

	public String getSiStatus() {
		return siStatus;
	}

	public void setSiStatus(String siStatus) {
		this.siStatus = siStatus;
	}
}
