/*
 * Serializable holder for a user search result. isFollowed starts false, all strings start empty
 * and userId starts at 0.
 */
package com.fenrazo.buddy.model;

import java.io.Serializable;

public class SearchUserModel implements Serializable {

	public int userId;
	public String userName;
	public String fullName;
	public String userImage;
	public boolean isFollowed;

	public SearchUserModel() {

		userId = 0;
		userName = "";
		fullName = "";
		userImage = "";
		isFollowed = false;
	}
}
