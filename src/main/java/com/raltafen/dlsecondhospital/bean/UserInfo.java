/*
 * Holds the logged-in user's profile strings and the list of PatientInfo entries tied to that
 * user, plus three lookups over that list. Each lookup walks patientList in order and stops at the
 * first PatientInfo whose getId equals the given id, returning that entry or one of its values.
 * Each returns null when the list is null, empty or has no match. String fields start empty, while
 * patientList starts null until setPatientList is called.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.Iterator;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {
	/**
	 * 用户名
	 * */
	private String userName = "";
	/**
	 * 身份证号码
	 * */
	private String idCardNumber = "";
	/**
	 * 用戶头像
	 * */
	private String imageUrl = "";
	/**
	 * 性别
	 * */
	private String gender = "";
	private String eDCode = "";
	/**
	 * 是否认证
	 * */
	private String isVerify = "";
	/**
	 * 是否预约挂号
	 * */
	private String isReserve = "";
	/**
	 * 地区信息
	 * */
	private String regionInfo = "";
	/**
	 * 是否接收消息
	 * */
	private String isReceiveMsg = "";
	/**
	 * IMVOIP
	 * */
	private String imVoip = "";
	/**
	 * IMPWD
	 * */
	private String imPwd = "";
	/**
	 * 就诊人列表
	 * */
	private List<PatientInfo> patientList;
	/**
	 * 默认就诊人ID
	 * */
	private String defaultPatientId = "";
	/**
	 * 我的PatientId
	 * */
	private String myPatientId = "";
	/**
	 * 我的hisId
	 * */
	private String myHisId = "";
	/**
	 * 视频会诊登录签名
	 * */
	private String userSig = "";

	/**
	 * String getters return "" until a setter is called; setters store null as given.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Accessor names follow the field name eDCode, giving geteDCode and seteDCode.
	 */
	public String geteDCode() {
		return eDCode;
	}

	public void seteDCode(String eDCode) {
		this.eDCode = eDCode;
	}

	public String getIsVerify() {
		return isVerify;
	}

	public void setIsVerify(String isVerify) {
		this.isVerify = isVerify;
	}

	public String getIsReserve() {
		return isReserve;
	}

	public void setIsReserve(String isReserve) {
		this.isReserve = isReserve;
	}

	public String getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(String regionInfo) {
		this.regionInfo = regionInfo;
	}

	public String getIsReceiveMsg() {
		return isReceiveMsg;
	}

	public void setIsReceiveMsg(String isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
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


	public List<PatientInfo> getPatientList() {
		return patientList;
	}

	/**
	 * Stores the list reference as given; the lookups below read whatever that list holds at call
	 * time.
	 */
	public void setPatientList(List<PatientInfo> patientList) {
		this.patientList = patientList;
	}

	public String getDefaultPatientId() {
		return defaultPatientId;
	}

	public void setDefaultPatientId(String defaultPatientId) {
		this.defaultPatientId = defaultPatientId;
	}

	public String getMyPatientId() {
		return myPatientId;
	}

	public void setMyPatientId(String myPatientId) {
		this.myPatientId = myPatientId;
	}

	public String getMyHisId() {
		return myHisId;
	}

	public void setMyHisId(String myHisId) {
		this.myHisId = myHisId;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	/**
	 * 获取默认就诊人信息
	 * */
	public PatientInfo getDefaultPatientInfo(){
		// Example: with entries whose ids are "A" and "B" and defaultPatientId "B", the loop skips
		// the first and returns the second; with defaultPatientId "C" it falls through to null.
		if(null != patientList && !patientList.isEmpty()){
			Iterator<PatientInfo> iterator = patientList.iterator();
			while(iterator.hasNext()){
				PatientInfo patientInfo = iterator.next();
				if(patientInfo.getId().equals(defaultPatientId)){
					return patientInfo;
				}
			}
			return null;
		}else{
			return null;
		}
	}

	/**
	 * 根据就诊人ID获取是否实名信息
	 * */
	public String getIsRealNameByPatientId(String patientId){
		// A null result cannot tell apart no matching patient from a matching patient whose
		// getIsRealname returns null.
		if(null != patientList && !patientList.isEmpty()){
			Iterator<PatientInfo> iterator = patientList.iterator();
			while(iterator.hasNext()){
				PatientInfo patientInfo = iterator.next();
				if(patientInfo.getId().equals(patientId)){
					return patientInfo.getIsRealname();
				}
			}
			return null;
		}else{
			return null;
		}
	}
	/**
	 * 根据就诊人ID获取是否可以点餐
	 * */
	public String allowOrderFoodByPatientId(String patientId){
		// Same first-match scan as getIsRealNameByPatientId, returning the matching entry's
		// getAllowOrderFood value, with null meaning either no match or a null value.
		if(null != patientList && !patientList.isEmpty()){
			Iterator<PatientInfo> iterator = patientList.iterator();
			while(iterator.hasNext()){
				PatientInfo patientInfo = iterator.next();
				if(patientInfo.getId().equals(patientId)){
					return patientInfo.getAllowOrderFood();
				}
			}
			return null;
		}else{
			return null;
		}
	}
}
