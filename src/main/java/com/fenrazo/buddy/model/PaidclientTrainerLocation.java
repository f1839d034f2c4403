/*
 * Holds an address and a latitude and longitude, all kept as Strings. All three are null until
 * their setters run, and none are checked or parsed.
 */
package com.fenrazo.buddy.model;

public class PaidclientTrainerLocation {

	String Address,  Latittude, Longitude;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getLatittude() {
		return Latittude;
	}

	public void setLatittude(String latittude) {
		Latittude = latittude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

}
