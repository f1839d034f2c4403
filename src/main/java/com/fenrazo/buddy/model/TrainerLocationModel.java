/*
 * Holds a trainer's location name and its latitude and longitude, all three kept as strings; only
 * the location name can be read back.
 */
package com.fenrazo.buddy.model;

public class TrainerLocationModel {
	private String trainerLocation;
	private String trainerLatitude;
	private String tarinerLongitude;

	public String getTrainerLocation() {
		return trainerLocation;
	}

	public void setTrainerLocation(String trainerLocation) {
		this.trainerLocation = trainerLocation;
	}

	public void setTrainerLatitude(String trainerLatitude) {
		this.trainerLatitude = trainerLatitude;
	}

	public void setTarinerLongitude(String tarinerLongitude) {
		this.tarinerLongitude = tarinerLongitude;
	}
}
