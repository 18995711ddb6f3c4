/*
 * Holds one secret question's id, text and type as strings, each empty by default, so getters
 * return "" rather than null until a setter stores another value.
 */
package com.raltafen.dlsecondhospital.bean;

public class QuestionData {
	private String secretQuestionId = "";
	private String secretQuestion = "";
	private String secretQuestionType = "";

	public String getSecretQuestionId() {
		return secretQuestionId;
	}

	public void setSecretQuestionId(String secretQuestionId) {
		this.secretQuestionId = secretQuestionId;
	}

	public String getSecretQuestion() {
		return secretQuestion;
	}

	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	public String getSecretQuestionType() {
		return secretQuestionType;
	}

	public void setSecretQuestionType(String secretQuestionType) {
		this.secretQuestionType = secretQuestionType;
	}
}
