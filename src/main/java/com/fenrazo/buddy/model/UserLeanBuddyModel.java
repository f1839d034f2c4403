/*
 * Holds one user's account, profile, trainer and payment details. Login.saveUser copies the id,
 * username, trainer id and name, full name, registration date and both weights into shared
 * preferences for the other screens.
 */
package com.fenrazo.buddy.model;

public class UserLeanBuddyModel {
	/**
	 * Kept as an int; Login stores it as its decimal string under current_user_id.
	 */
	private int userId;
	private String username;
	private String password;
	private String firstLastName;
	private String emailAddress;
	/**
	 * Stored by Login with putFloat under current_weight_new.
	 */
	private float currentWeight;
	/**
	 * Stored by Login with putFloat under goal_weight_new.
	 */
	private float goalWeight;
	private String userType;
	/**
	 * Kept as an int, not as a boolean.
	 */
	private int isPaid;
	/**
	 * Stored by Login as a string under current_trainer_id, next to the trainer's name from
	 * trainer.
	 */
	private int trainerId;
	private String trainer;
	private String lattitude;
	private String longitude;
	private String guid;
	/**
	 * Kept as the string the service sent and stored unchanged under REGISTRATION_DATE.
	 */
	private String registrationDate;
	private String lastPaymentDate;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstLastName() {
		return firstLastName;
	}

	public void setFirstLastName(String firstLastName) {
		this.firstLastName = firstLastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public float getCurrentWeight() {
		return currentWeight;
	}

	public void setCurrentWeight(float currentWeight) {
		this.currentWeight = currentWeight;
	}

	public float getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(float goalWeight) {
		this.goalWeight = goalWeight;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getIsPaid() {
		return isPaid;
	}

	public void setIsPaid(int isPaid) {
		this.isPaid = isPaid;
	}

	public int getTrainerId() {
		return trainerId;
	}

	public void setTrainerId(int trainerId) {
		this.trainerId = trainerId;
	}

	public String getTrainer() {
		return trainer;
	}

	public void setTrainer(String trainer) {
		this.trainer = trainer;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public String getLastPaymentDate() {
		return lastPaymentDate;
	}

	public void setLastPaymentDate(String lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}
}
