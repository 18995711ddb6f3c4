/*
 * Holds one patient record: identity and contact, age, hospital and card identifiers, verification
 * and relation, and a flag on ordering food. All fourteen fields are strings that start empty and
 * change only through their own setters.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 就诊人信息
 */
public class PatientInfo {
	/**
	 * 就诊人ID
	 * */
	private String id = "";
	/**
	 * 姓名
	 * */
	private String name = "";
	/**
	 * 性别（0女）
	 * */
	private String gender = "";
	/**
	 * 身份证号码
	 * */
	private String idCard = "";
	/**
	 * 手机号
	 * */
	private String mobile = "";
	/**
	 * 年龄
	 * */
	private String age = "";
	/**
	 * HIS中的病人ID
	 * */
	private String hisId = "";
	/**
	 * 门诊号
	 * */
	private String eDCode = "";
	/**
	 * 默认就诊卡ID
	 * */
	private String defaultCardId = "";
	/**
	 * 是否实名认证
	 * */
	private String isRealname = "";
	/**
	 * 与本人关系
	 * */
	private String relationShip = "";
	/**
	 * 医保卡号
	 * */
	private String yibaoCardNo = "";
	/**
	 * 健康卡号
	 * */
	private String healthCardNo = "";
	/**
	 * 是否可以点餐
	 * */
	private String allowOrderFood = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gender is a string code and is not checked; the empty default matches no code.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * hisId is a string here, while LeadMsg has a field of the same name typed int; convert when
	 * moving values between them.
	 */
	public String getHisId() {
		return hisId;
	}

	public void setHisId(String hisId) {
		this.hisId = hisId;
	}

	/**
	 * The field eDCode yields accessor names geteDCode and seteDCode with a lowercase e after get
	 * and set; renaming the field means renaming both.
	 */
	public String geteDCode() {
		return eDCode;
	}

	public void seteDCode(String eDCode) {
		this.eDCode = eDCode;
	}

	public String getDefaultCardId() {
		return defaultCardId;
	}

	public void setDefaultCardId(String defaultCardId) {
		this.defaultCardId = defaultCardId;
	}

	/**
	 * The real-name and food-ordering flags are strings; compare them as text, and an unset value
	 * is empty.
	 */
	public String getIsRealname() {
		return isRealname;
	}

	public void setIsRealname(String isRealname) {
		this.isRealname = isRealname;
	}

	public String getRelationShip() {
		return relationShip;
	}

	public void setRelationShip(String relationShip) {
		this.relationShip = relationShip;
	}

	public String getYibaoCardNo() {
		return yibaoCardNo;
	}

	public void setYibaoCardNo(String yibaoCardNo) {
		this.yibaoCardNo = yibaoCardNo;
	}

	public String getHealthCardNo() {
		return healthCardNo;
	}

	public void setHealthCardNo(String healthCardNo) {
		this.healthCardNo = healthCardNo;
	}

	public String getAllowOrderFood() {
		return allowOrderFood;
	}

	public void setAllowOrderFood(String allowOrderFood) {
		this.allowOrderFood = allowOrderFood;
	}
}
