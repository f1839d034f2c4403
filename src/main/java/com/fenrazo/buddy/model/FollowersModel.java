/*
 * Holds one follower's user id, user name and full name, each kept as a string.
 */
package com.fenrazo.buddy.model;

public class FollowersModel {
	private String userId;
	private String userName;
	private String fullname;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
