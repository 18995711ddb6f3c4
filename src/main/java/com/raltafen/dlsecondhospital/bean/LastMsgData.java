/*
 * Holds the title and date of the latest system message and the latest personal message, plus a
 * flag string for each kind; every field starts as an empty string, so getters return "" rather
 * than null until something else is set.
 */
package com.raltafen.dlsecondhospital.bean;

public class LastMsgData {
	private String lastSysMsgTitle = "";
	private String lastSysMsgDate = "";
	private String lastPerMsgTitle = "";
	private String lastPerMsgDate = "";
	/**
	 * hasPerMsg and hasSysMsg are strings, not booleans; this class gives no meaning to their
	 * values, so callers must compare them as text.
	 */
	private String hasPerMsg = "";
	private String hasSysMsg = "";

	public String getLastSysMsgTitle() {
		return lastSysMsgTitle;
	}

	public void setLastSysMsgTitle(String lastSysMsgTitle) {
		this.lastSysMsgTitle = lastSysMsgTitle;
	}

	public String getLastSysMsgDate() {
		return lastSysMsgDate;
	}

	public void setLastSysMsgDate(String lastSysMsgDate) {
		this.lastSysMsgDate = lastSysMsgDate;
	}

	public String getLastPerMsgTitle() {
		return lastPerMsgTitle;
	}

	public void setLastPerMsgTitle(String lastPerMsgTitle) {
		this.lastPerMsgTitle = lastPerMsgTitle;
	}

	public String getLastPerMsgDate() {
		return lastPerMsgDate;
	}

	public void setLastPerMsgDate(String lastPerMsgDate) {
		this.lastPerMsgDate = lastPerMsgDate;
	}

	public String getHasPerMsg() {
		return hasPerMsg;
	}

	public void setHasPerMsg(String hasPerMsg) {
		this.hasPerMsg = hasPerMsg;
	}

	public String getHasSysMsg() {
		return hasSysMsg;
	}

	public void setHasSysMsg(String hasSysMsg) {
		this.hasSysMsg = hasSysMsg;
	}
}
