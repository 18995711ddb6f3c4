/*
 * Groups one department's id, name and a sum string with its list of OneDayListItem entries; all
 * fields start null, and toString renders the nested list inline through each item's own toString.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.ArrayList;

public class OneDayListData {
	private String officeId;
	private String officeName;
	/**
	 * officeSum is kept as a String, so a caller needing a number must parse it and handle null or
	 * bad text.
	 */
	private String officeSum;
	private ArrayList<OneDayListItem> oneDayListItems;

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getOfficeSum() {
		return officeSum;
	}

	public void setOfficeSum(String officeSum) {
		this.officeSum = officeSum;
	}

	public ArrayList<OneDayListItem> getOneDayListItems() {
		return oneDayListItems;
	}

	public void setOneDayListItems(ArrayList<OneDayListItem> oneDayListItems) {
		this.oneDayListItems = oneDayListItems;
	}

	@Override
	public String toString() {
		return "OneDayListData [officeId=" + officeId + ", officeName="
				+ officeName + ", officeSum=" + officeSum
				+ ", oneDayListItems=" + oneDayListItems + "]";
	}
}
