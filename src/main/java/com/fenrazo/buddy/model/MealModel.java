/*
 * Holds one meal: its date, name, description and type, with the type kept both as text and as an
 * int id.
 */
package com.fenrazo.buddy.model;

public class MealModel {
	private String dateOfMeal;
	private String mealName;
	private String mealDescription;
	private String mealType;
	private int mealTypeId;

	public String getDateOfMeal() {
		return dateOfMeal;
	}

	public void setDateOfMeal(String dateOfMeal) {
		this.dateOfMeal = dateOfMeal;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}

	public String getMealDescription() {
		return mealDescription;
	}

	public void setMealDescription(String mealDescription) {
		this.mealDescription = mealDescription;
	}

	public String getMealType() {
		return mealType;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public int getMealTypeId() {
		return mealTypeId;
	}

	public void setMealTypeId(int mealTypeId) {
		this.mealTypeId = mealTypeId;
	}
}
