/*
 * Mutable version-check result: latest version text, release notes and an upgrade mode. The mode
 * is an int defaulting to 0, so an object never filled in reads as no upgrade needed.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 版本信息
 */
public class SystemInfo {
	/**
	 * 最新版本号
	 * */
	private String newSystemVersion = "";
	/**
	 * 更新说明
	 * */
	private String description = "";
	/**
	 * 升级方式（0不升级，1强制升级，2可选升级）
	 * */
	private int forceUpgrade;

	public String getNewSystemVersion() {
		return newSystemVersion;
	}

	public void setNewSystemVersion(String newSystemVersion) {
		this.newSystemVersion = newSystemVersion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(int forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
}
