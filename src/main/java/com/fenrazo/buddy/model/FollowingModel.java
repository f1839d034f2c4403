/*
 * Holds one followed user's id, username, full name and location as strings; SettingsActivity
 * stores these in the local database and in its shared list.
 */
package com.fenrazo.buddy.model;

public class FollowingModel {
	private String userId;
	private String username;
	private String fullname;
	private String location;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
