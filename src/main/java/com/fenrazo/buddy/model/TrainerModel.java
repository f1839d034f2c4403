/*
 * Serializable holder for a trainer's id, full name, user name and gym. All four are Strings,
 * including the id, and there is no constructor to set defaults. Each field stays null until its
 * setter is called, so callers must handle null from any getter.
 */
package com.fenrazo.buddy.model;

import java.io.Serializable;

public class TrainerModel implements Serializable {

	private String trainerId;
	private String trainerFullName;
	private String trainerName;
	private String Gym;

	public String getTrainerId() {
		return trainerId;
	}

	public void setTrainerId(String trainerId) {
		this.trainerId = trainerId;
	}

	public String getTrainerFullName() {
		return trainerFullName;
	}

	public String getTrainerName() {
		return trainerName;
	}

	public void setTrainerFullName(String trainerFullName) {
		this.trainerFullName = trainerFullName;
	}

	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}

	public String getGym() {
		return Gym;
	}

	public void setGym(String gym) {
		Gym = gym;
	}

}
