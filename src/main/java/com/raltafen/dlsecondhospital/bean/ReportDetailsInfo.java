/*
 * Full consultation report, built in one constructor call and read through getters only, with no
 * setters. Besides its text fields it holds the list of participating doctors as nested
 * ReportDoctor entries, each likewise fixed at construction.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.List;

/**
 * 会诊报告
 */
public class ReportDetailsInfo {
	/**
	 * 患者姓名
	 * */
	private String patientName = "";
	/**
	 * 目前诊断
	 * */
	private String currentDiagnosis = "";
	/**
	 * 会诊结论
	 * */
	private String conclusion = "";
	/**
	 * 治疗方案
	 * */
	private String plan = "";
	/**
	 * 备注
	 * */
	private String remark = "";
	/**
	 * 发起科室
	 * */
	private String officeName = "";
	/**
	 * 发起机构
	 * */
	private String orgName = "";
	/**
	 * 发起医生
	 * */
	private String doctorName = "";
	/**
	 * 会诊时间
	 * */
	private String beginDate = "";
	/**
	 * 参加会诊的医生
	 * */
	private List<ReportDoctor> reportDoctors;

	/**
	 * Arguments are stored as given: a null string replaces the empty-string default, and the
	 * doctor list is kept by reference, so later changes the caller makes to that list show
	 * through getReportDoctors.
	 */
	public ReportDetailsInfo(String patientName, String currentDiagnosis, String conclusion, String plan, String remark, String officeName, String orgName, String doctorName, String beginDate, List<ReportDoctor> reportDoctors) {
		super();
		this.patientName = patientName;
		this.currentDiagnosis = currentDiagnosis;
		this.conclusion = conclusion;
		this.plan = plan;
		this.remark = remark;
		this.officeName = officeName;
		this.orgName = orgName;
		this.doctorName = doctorName;
		this.beginDate = beginDate;
		this.reportDoctors = reportDoctors;
	}

	/**
	 * 参加会诊的医生
	 */
	public static class ReportDoctor {
		/**
		 * 医生姓名
		 * */
		private String doctorName = "";
		/**
		 * 所在机构
		 * */
		private String orgName = "";
		/**
		 * 科室
		 * */
		private String officeName = "";

		/**
		 * Follows the same rule as the outer constructor: each argument, null included, replaces
		 * its empty default.
		 */
		public ReportDoctor(String doctorName, String orgName, String officeName) {
			super();
			this.doctorName = doctorName;
			this.orgName = orgName;
			this.officeName = officeName;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public String getOrgName() {
			return orgName;
		}

		public String getOfficeName() {
			return officeName;
		}
	}

	public String getPatientName() {
		return patientName;
	}

	public String getCurrentDiagnosis() {
		return currentDiagnosis;
	}

	public String getConclusion() {
		return conclusion;
	}

	public String getPlan() {
		return plan;
	}

	public String getRemark() {
		return remark;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * Returns the very list passed to the constructor, which may be null, so callers iterating it
	 * should check first.
	 */
	public List<ReportDoctor> getReportDoctors() {
		return reportDoctors;
	}
}
