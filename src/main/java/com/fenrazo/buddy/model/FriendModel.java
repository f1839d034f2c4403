/*
 * Serializable holder for a friend entry. isSelected starts false, all strings start empty and
 * userId starts at 0.
 */
package com.fenrazo.buddy.model;

import java.io.Serializable;

public class FriendModel implements Serializable{

	public int userId;
	public String userName;
	public String fullName;
	public String userImage;
	public boolean isSelected;

	public FriendModel() {

		userId = 0;
		userName = "";
		fullName = "";
		userImage = "";
		isSelected = false;
	}
}
