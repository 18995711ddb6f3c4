/*
 * Mutable survey question with its current rating. Score is a plain int starting at 0, so a fresh
 * Survey counts as unrated, and setScore stores any value without checking the 1 to 3 range.
 */
package com.raltafen.dlsecondhospital.bean;

/**
 * 满意度调查问题
 */
public class Survey {
	/**
	 * 问题ID
	 * */
	private String surveyId = "";
	/**
	 * 问题内容
	 * */
	private String surveyContent = "";
	/**
	 * 评分（3、2、1，0为未评）
	 * */
	private int score;

	public String getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public String getSurveyContent() {
		return surveyContent;
	}

	public void setSurveyContent(String surveyContent) {
		this.surveyContent = surveyContent;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
