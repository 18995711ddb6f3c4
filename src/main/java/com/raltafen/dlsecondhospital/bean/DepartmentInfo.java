/*
 * Represents a department tree: each node has an id, a name and an optional list of child nodes of
 * the same type.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.List;

/**
 * 科室信息，下级科室同为 DepartmentInfo
 */
public class DepartmentInfo {
	/**
	 * 科室ID
	 * */
	private String id = "";
	/**
	 * 科室名称
	 * */
	private String name = "";
	/**
	 * 下级科室列表
	 * */
	private List<DepartmentInfo> departmentInfos;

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
	 * Null for a node whose children were never set, so recursive walks must treat null as a leaf.
	 */
	public List<DepartmentInfo> getDepartmentInfos() {
		return departmentInfos;
	}

	public void setDepartmentInfos(List<DepartmentInfo> departmentInfos) {
		this.departmentInfos = departmentInfos;
	}
}
