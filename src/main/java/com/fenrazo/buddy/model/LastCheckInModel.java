/*
 * Holds the days and last check-in values, both null until set, plus four public URL and text
 * fields that start empty.
 */
package com.fenrazo.buddy.model;

public class LastCheckInModel {


	String days , lastCheckIn;
	public String trainerUrl="";
	public String workoutUrl="";
	public String workoutDescription="";
	public String thumbnail="";

	
	public String getLastCheckIn() {
		return lastCheckIn;
	}
	public void setLastCheckIn(String lastCheckIn) {
		this.lastCheckIn = lastCheckIn;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	
	
}
