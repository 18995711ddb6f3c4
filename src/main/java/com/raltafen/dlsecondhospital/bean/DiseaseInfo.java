/*
 * Pairs a disease id with its display name, both strings that start empty.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 疾病
 */
public class DiseaseInfo {
	/**
	 * 疾病ID
	 * */
	private String id = "";
	/**
	 * 疾病名称
	 * */
	private String name = "";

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
}
