/*
 * Mutable row of a lab test result: code, item name, result, unit and reference range. All are
 * text starting as empty strings, so a result is kept exactly as received and is never parsed or
 * compared against the reference here.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 检验数据
 */
public class TestingData {
	/**
	 * 代码
	 * */
	private String code = "";
	/**
	 * 项目名称
	 * */
	private String name = "";
	/**
	 * 结果
	 * */
	private String result = "";
	/**
	 * 单位
	 * */
	private String unit = "";
	/**
	 * 参考值
	 * */
	private String reference = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
