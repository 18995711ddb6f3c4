/*
 * Models the detail of one consultation as a tree. Top-level string fields sit beside one Expert,
 * which holds the launching side and a list of invited organisations, and each invited
 * organisation holds per-office Doctor groups. String fields default to empty strings, but the
 * expert object and every list start as null until set, so code walking from expert to launch,
 * invitedList and then list must check each level. Doctor.displayName flattens one office's name
 * list into a single display string.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.List;

/**
 * 会诊详情
 */
public class ConsultationDetailInfo {
	/**
	 * 会诊主题
	 * */
	private String title = "";
	/**
	 * 申请时间
	 * */
	private String createDate = "";
	/**
	 * 会诊开始时间
	 * */
	private String beginDate = "";
	/**
	 * 会诊结束时间
	 * */
	private String endDate = "";
	/**
	 * 患者姓名
	 * */
	private String patientName = "";
	/**
	 * 主治医生
	 * */
	private String doctorName = "";
	/**
	 * 会诊专家
	 * */
	private Expert expert;
	/**
	 * 是否有报告（1为有）
	 * */
	private String hasReport = "";
	/**
	 * 病情描述
	 * */
	private String illnessDesc = "";
	/**
	 * 会诊目的
	 * */
	private String destination = "";
	/**
	 * 会诊意见
	 * */
	private String opinion = "";
	/**
	 * 备注
	 * */
	private String remark = "";

	/**
	 * 会诊专家：发起方与受邀机构
	 */
	public static class Expert {
		/**
		 * 发起方
		 * */
		private Launch launch;
		/**
		 * 受邀机构列表
		 * */
		private List<Invited> invitedList;

		/**
		 * Null until setLaunch runs; the implicit default constructor leaves it unset.
		 */
		public Launch getLaunch() {
			return launch;
		}

		public void setLaunch(Launch launch) {
			this.launch = launch;
		}

		/**
		 * Returns the stored list itself rather than a copy, so changes made through it show in
		 * this Expert; it is null until set.
		 */
		public List<Invited> getInvitedList() {
			return invitedList;
		}

		public void setInvitedList(List<Invited> invitedList) {
			this.invitedList = invitedList;
		}
	}

	/**
	 * 发起方
	 */
	public static class Launch {
		/**
		 * 发起机构
		 * */
		private String orgName = "";
		/**
		 * 发起科室
		 * */
		private String officeName = "";
		/**
		 * 发起医生
		 * */
		private String doctorName = "";

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}

		public String getOfficeName() {
			return officeName;
		}

		public void setOfficeName(String officeName) {
			this.officeName = officeName;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}
	}

	/**
	 * 受邀机构
	 */
	public static class Invited {
		/**
		 * 机构名称
		 * */
		private String orgName = "";
		/**
		 * 受邀专家人数
		 * */
		private String total = "";
		/**
		 * 各科室的医生
		 * */
		private List<Doctor> list;

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}

		/**
		 * The invited count is kept as a string and is not checked against the number of names in
		 * list; parse it before doing arithmetic.
		 */
		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		/**
		 * Each element groups one office's doctors; null until setList is called.
		 */
		public List<Doctor> getList() {
			return list;
		}

		public void setList(List<Doctor> list) {
			this.list = list;
		}
	}

	/**
	 * 受邀机构中一个科室的医生
	 */
	public static class Doctor {
		/**
		 * 科室
		 * */
		private String officeName = "";
		/**
		 * 医生姓名
		 * */
		private List<String> doctorName;

		/**
		 * 该科室的医生姓名，以“、”分隔；没有姓名时为空串
		 */
		public String displayName() {
			// Appends the names in list order and puts 、 only before the second and later names,
			// so there is no leading or trailing separator: ["A", "B", "C"] gives A、B、C, and a
			// single name gives just that name.
			StringBuilder sb = new StringBuilder("");
			// A null list and an empty list both give the empty string; a null element is appended
			// by StringBuilder as the text null.
			if (doctorName != null) {
				for (int i = 0; i < doctorName.size(); i++) {
					if (i > 0) {
						sb.append("、");
					}
					sb.append(doctorName.get(i));
				}
			}
			return sb.toString();
		}

		public String getOfficeName() {
			return officeName;
		}

		public void setOfficeName(String officeName) {
			this.officeName = officeName;
		}

		public List<String> getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(List<String> doctorName) {
			this.doctorName = doctorName;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * May return null because expert has no initializer; check it before reading launch or
	 * invitedList.
	 */
	public Expert getExpert() {
		return expert;
	}

	public void setExpert(Expert expert) {
		this.expert = expert;
	}

	/**
	 * The report flag is a string, so compare it with "1" as text rather than as a number.
	 */
	public String getHasReport() {
		return hasReport;
	}

	public void setHasReport(String hasReport) {
		this.hasReport = hasReport;
	}

	public String getIllnessDesc() {
		return illnessDesc;
	}

	public void setIllnessDesc(String illnessDesc) {
		this.illnessDesc = illnessDesc;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
