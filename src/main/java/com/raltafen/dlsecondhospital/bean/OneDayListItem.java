/*
 * Holds one line of a daily expense list: item name, unit, unit price, quantity, rate and amount,
 * all strings that start empty.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 一日清单中的一项费用
 */
public class OneDayListItem {
	/**
	 * 项目名称（科室小计行为“小计”）
	 * */
	private String entryName = "";
	/**
	 * 单位
	 * */
	private String unit = "";
	/**
	 * 单价
	 * */
	private String price = "";
	/**
	 * 数量
	 * */
	private String amount = "";
	/**
	 * 比例
	 * */
	private String rate = "";
	/**
	 * 金额
	 * */
	private String money = "";

	/**
	 * The field comment marks subtotal rows by their name alone; nothing else in this class tells
	 * them apart from item rows.
	 */
	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * money is set on its own and is not computed here from price, amount or rate.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
