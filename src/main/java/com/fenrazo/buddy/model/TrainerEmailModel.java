/*
 * Holds a trainer's name and e-mail address.
 */
package com.fenrazo.buddy.model;

public class TrainerEmailModel {
	private String trainerName;
	private String trainerEmail;

	public String getTrainerName() {
		return trainerName;
	}

	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}

	public String getTrainerEmail() {
		return trainerEmail;
	}

	public void setTrainerEmail(String trainerEmail) {
		this.trainerEmail = trainerEmail;
	}
}
