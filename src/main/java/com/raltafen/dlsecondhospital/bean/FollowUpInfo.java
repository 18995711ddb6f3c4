/*
 * Pairs a plan id with its list of FollowUpPlan entries; the no-argument constructor leaves both
 * null, and toString prints the list as the list itself renders it.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.List;

/**
 * @description 随访Bean
 * 
 */
public class FollowUpInfo {

	// 随访方案id
	private String planId;
	// 随访方案实体
	private List<FollowUpPlan> followupPlanList;

	/**
	 * Stores the given list reference as is, so later changes to that list show through this
	 * object.
	 */
	public FollowUpInfo(String planId, List<FollowUpPlan> followupPlanList) {
		super();
		this.planId = planId;
		this.followupPlanList = followupPlanList;
	}

	public FollowUpInfo() {
		super();
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public List<FollowUpPlan> getFollowupPlanList() {
		return followupPlanList;
	}

	public void setFollowupPlanList(List<FollowUpPlan> followupPlanList) {
		this.followupPlanList = followupPlanList;
	}

	@Override
	public String toString() {
		return "FollowUpInfo [planId=" + planId + ", followupPlanList="
				+ followupPlanList + "]";
	}
}
