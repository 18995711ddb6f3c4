/*
 * Holds one card record as three strings that default to "", with cardType "1" marking a health
 * card per the field note.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 就诊卡信息
 */
public class CardInfo {
	/**
	 * 卡ID
	 * */
	private String cardId = "";
	/**
	 * 卡类型（1为健康卡，其余为医保卡）
	 * */
	private String cardType = "";
	/**
	 * 卡号
	 * */
	private String cardNumber = "";

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
}
