/*
 * Holds one guidance message whose fields cover several message kinds: times, office and doctor
 * details, patient and money, a bill reference and content. Only msgType tells which of them carry
 * data; nothing here enforces that, so unused strings stay empty and unused ints stay 0.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 导诊消息，msgType 决定哪些字段有值
 */
public class LeadMsg {
	/**
	 * 消息ID
	 * */
	private String id = "";
	/**
	 * 是否已读
	 * */
	private String isRead = "";
	/**
	 * 消息类型
	 * */
	private int msgType;
	/**
	 * 接收时间
	 * */
	private String receiveTime = "";
	/**
	 * 就诊时间
	 * */
	private String actionTime = "";
	/**
	 * 挂号ID
	 * */
	private int diagnosisRecordId;
	/**
	 * 科室名称
	 * */
	private String office = "";
	/**
	 * 医生姓名
	 * */
	private String doctor = "";
	/**
	 * 咨询信息
	 * */
	private String msg = "";
	/**
	 * 位置
	 * */
	private String officeLocation = "";
	/**
	 * 患者姓名
	 * */
	private String name = "";
	/**
	 * 费用
	 * */
	private String money = "";
	/**
	 * 账单ID
	 * */
	private int hisId;
	/**
	 * 账单详情
	 * */
	private String detail = "";
	/**
	 * 消息内容
	 * */
	private String content = "";
	/**
	 * 账单类型
	 * */
	private String type = "";
	/**
	 * 费用类型
	 * */
	private String moneyType = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Read state is kept as a string rather than a boolean, so it must be compared as text; it is
	 * empty until set.
	 */
	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * msgType defaults to 0 when never set, so a caller switching on it cannot tell an unset
	 * message from one whose type really is 0.
	 */
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	/**
	 * The registration id is an int defaulting to 0, which is what a message without a
	 * registration reference returns.
	 */
	public int getDiagnosisRecordId() {
		return diagnosisRecordId;
	}

	public void setDiagnosisRecordId(int diagnosisRecordId) {
		this.diagnosisRecordId = diagnosisRecordId;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * The bill id is an int defaulting to 0, kept apart from detail and type, which describe the
	 * same bill as text.
	 */
	public int getHisId() {
		return hisId;
	}

	public void setHisId(int hisId) {
		this.hisId = hisId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * type is the bill's type as a string and is distinct from the int msgType; do not mix up the
	 * two.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
}
