/*
 * Describes a department by id, name, a string hm and an optional list of sub-departments of the
 * same type. It implements Parcelable so the whole tree can be passed between Android components.
 * writeToParcel writes id, name, sub-list and hm in that order. The private Parcel constructor
 * reads them back in the same order, and readList rebuilds each nested OfficeInfo through CREATOR.
 */
package com.raltafen.dlsecondhospital.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OfficeInfo implements Parcelable {

	private String officeName = "";
	private String officeId = "";
	private ArrayList<OfficeInfo> subOfficeList;
	private String hm = "";

	public OfficeInfo() {
		super();
	}

	public static final Parcelable.Creator<OfficeInfo> CREATOR = new Parcelable.Creator<OfficeInfo>() {

		@Override
		public OfficeInfo createFromParcel(Parcel source) {
			return new OfficeInfo(source);
		}

		@Override
		public OfficeInfo[] newArray(int size) {
			return new OfficeInfo[size];
		}
	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private OfficeInfo(Parcel in) {
		// Reads must follow writeToParcel's order exactly; swapping two of them would put the id
		// into the name field.
		officeId = in.readString();
		officeName = in.readString();
		ArrayList<OfficeInfo> tmpList = new ArrayList<OfficeInfo>();
		in.readList(tmpList, OfficeInfo.class.getClassLoader());
		// An empty list read back becomes null, so a leaf written with an empty list or with null
		// comes back with null either way.
		subOfficeList = tmpList == null || tmpList.size() <= 0 ? null : tmpList;
		hm = in.readString();
	}

	/**
	 * This constructor leaves hm at its empty default.
	 */
	public OfficeInfo(String officeId, String officeName,
			ArrayList<OfficeInfo> subOfficeList) {
		super();
		this.officeName = officeName;
		this.officeId = officeId;
		this.subOfficeList = subOfficeList;
	}

	public ArrayList<OfficeInfo> getSubOfficeList() {
		return subOfficeList;
	}

	@Override
	public String toString() {
		return "OfficeInfo [officeName=" + officeName + ", officeId="
				+ officeId + ", subOfficeList=" + subOfficeList + "]";
	}

	public void setSubOfficeList(ArrayList<OfficeInfo> subOfficeList) {
		this.subOfficeList = subOfficeList;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(officeId);
		dest.writeString(officeName);
		dest.writeList(subOfficeList);
		dest.writeString(hm);
	}

	public static Parcelable.Creator<OfficeInfo> getCreator() {
		return CREATOR;
	}

	public String getHm() {
		return hm;
	}

	public void setHm(String hm) {
		this.hm = hm;
	}
}
