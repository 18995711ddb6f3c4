/*
 * Pairs a list of Survey questions with a count of remaining satisfaction-survey chances, kept as
 * a String; both are set through the constructor or setters and read back unchanged.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.List;

public class  Satisfaction{

    /**
     * 问题列表
     */
    private List<Survey> surveyList;
    /**
     * 满意度调查机会
     */
    private String chanceCount;

    public Satisfaction() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSurveyList.
     */
    public Satisfaction(List<Survey> surveyList, String chanceCount) {
        this.surveyList = surveyList;
        this.chanceCount = chanceCount;
    }

    public List<Survey> getSurveyList() {
        return surveyList;
    }

    public void setSurveyList(List<Survey> surveyList) {
        this.surveyList = surveyList;
    }

    public String getChanceCount() {
        return chanceCount;
    }

    public void setChanceCount(String chanceCount) {
        this.chanceCount = chanceCount;
    }

    @Override
    public String toString() {
        return "Satisfaction [surveyList=" + surveyList + ", chanceCount="
                + chanceCount + "]";
    }
}
