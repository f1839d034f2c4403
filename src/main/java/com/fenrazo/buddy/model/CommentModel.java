/*
 * Serializable holder for one comment. Its text fields start empty rather than null; userImage is
 * left null and both ids start at 0.
 */
package com.fenrazo.buddy.model;

import java.io.Serializable;

public class CommentModel implements Serializable{

	public int commentId;
	public int userId;
	public String comment;
	public String userName;
	public String commentSentTime;
	public String userImage;
	
	public String videoId;
	public String imagePath;

	public CommentModel() {

		comment = "";
		userName = "";
		commentSentTime = "";
		videoId = "";
		imagePath = "";
	}

}
