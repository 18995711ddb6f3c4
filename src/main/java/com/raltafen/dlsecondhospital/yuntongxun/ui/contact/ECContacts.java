/*
 * Holds one chat contact's profile, IM account and group fields as plain mutable properties and
 * moves them between components through a Parcel. writeToParcel and the Parcel constructor handle
 * the long id and then nineteen strings in one fixed order, which must match on both sides or
 * every later field lands in the wrong property. getSortKey exposes jpName for ordering. A new
 * instance has id 0 and every string null.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天联系人（医生、用户自己或群组），可放进 Intent 传给聊天界面
 */
public class ECContacts implements Parcelable {

	/** 行号（本地库），未存库为0 */
	private long id;
	/** 用户ID */
	private String userId;
	/** 医生ID */
	private String doctorId;
	/** 工号 */
	private String jobNumber;
	/** 姓名 */
	private String name;
	/** 职称 */
	private String position;
	/** 职务 */
	private String title;
	/** 医院 */
	private String hospitalName;
	/** 科室 */
	private String officeName;
	/** 擅长 */
	private String goodAt;
	/** 头像 */
	private String imageUrl;
	/** 电话 */
	private String phoneNumber;
	/** IM账号 */
	private String imVoip;
	/** IM密码 */
	private String imPwd;
	/** 备注 */
	private String memo;
	/** 分类（随访医生/问诊医生） */
	private String flag;
	/** 姓名拼音首字母 */
	private String jpName;
	/** 群组ID */
	private String groupId;
	/** IM群组ID */
	private String imGroupId;
	/** 群组名称 */
	private String groupName;

	/**
	 * Fields keep Java defaults until setters run; no value is checked or trimmed.
	 */
	public ECContacts() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getImVoip() {
		return imVoip;
	}

	public void setImVoip(String imVoip) {
		this.imVoip = imVoip;
	}

	public String getImPwd() {
		return imPwd;
	}

	public void setImPwd(String imPwd) {
		this.imPwd = imPwd;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getJpName() {
		return jpName;
	}

	public void setJpName(String jpName) {
		this.jpName = jpName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 通讯录按姓名拼音首字母排序
	 */
	public String getSortKey() {
		// Null when jpName was never set, so any comparator using it must handle null.
		return jpName;
	}

	/**
	 * Reads id, then the strings in exactly the order writeToParcel writes them; a null written by
	 * writeString comes back as null.
	 */
	protected ECContacts(Parcel in) {
		id = in.readLong();
		userId = in.readString();
		doctorId = in.readString();
		jobNumber = in.readString();
		name = in.readString();
		position = in.readString();
		title = in.readString();
		hospitalName = in.readString();
		officeName = in.readString();
		goodAt = in.readString();
		imageUrl = in.readString();
		phoneNumber = in.readString();
		imVoip = in.readString();
		imPwd = in.readString();
		memo = in.readString();
		flag = in.readString();
		jpName = in.readString();
		groupId = in.readString();
		imGroupId = in.readString();
		groupName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: id, then userId through groupName. A new field has to
		// go at the same place in both methods.
		dest.writeLong(id);
		dest.writeString(userId);
		dest.writeString(doctorId);
		dest.writeString(jobNumber);
		dest.writeString(name);
		dest.writeString(position);
		dest.writeString(title);
		dest.writeString(hospitalName);
		dest.writeString(officeName);
		dest.writeString(goodAt);
		dest.writeString(imageUrl);
		dest.writeString(phoneNumber);
		dest.writeString(imVoip);
		dest.writeString(imPwd);
		dest.writeString(memo);
		dest.writeString(flag);
		dest.writeString(jpName);
		dest.writeString(groupId);
		dest.writeString(imGroupId);
		dest.writeString(groupName);
	}

	@Override
	public int describeContents() {
		// 0 because only a long and strings are written, no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances, for example
	 * when one is read from an Intent extra.
	 */
	public static final Creator<ECContacts> CREATOR = new Creator<ECContacts>() {
		@Override
		public ECContacts createFromParcel(Parcel in) {
			// Delegates to the protected constructor, which must consume exactly what
			// writeToParcel produced.
			return new ECContacts(in);
		}

		@Override
		public ECContacts[] newArray(int size) {
			// Returns an array of nulls of the requested length, as Parcelable.Creator requires.
			return new ECContacts[size];
		}
	};
}
