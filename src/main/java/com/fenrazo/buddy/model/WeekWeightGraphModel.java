/*
 * Holds one week's weight entry for a user: the week, month and year, the start and end dates, the
 * initial and goal weights and a weight type. Every value except the user id and the weight type
 * is kept as a string, so callers must parse the weights before doing any arithmetic.
 */
package com.fenrazo.buddy.model;

public class WeekWeightGraphModel {
	private int userId;
	private String week;
	private String month;
	private String year;
	private String startDate;
	private String endDate;
	/**
	 * A string, unlike the float weights in UserLeanBuddyModel.
	 */
	private String initialWeight;
	private String goalWeight;
	/**
	 * An int code whose meaning is set by the code that fills it.
	 */
	private int weightType;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getInitialWeight() {
		return initialWeight;
	}

	public void setInitialWeight(String initialWeight) {
		this.initialWeight = initialWeight;
	}

	public String getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(String goalWeight) {
		this.goalWeight = goalWeight;
	}

	public int getWeightType() {
		return weightType;
	}

	public void setWeightType(int weightType) {
		this.weightType = weightType;
	}
}
