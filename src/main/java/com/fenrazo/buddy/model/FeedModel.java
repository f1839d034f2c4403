/*
 * Serializable holder for one feed message and its sender, media, like and comment counts, and
 * image measurement state. All strings start empty. Only the sender-name and message-text setters
 * turn null into "". The other string setters store null as given.
 */
package com.fenrazo.buddy.model;

import java.io.Serializable;

public class FeedModel implements Serializable{

	private int messageId;
	private int userId;
	private int messageSenderId;
	private String messageSenderName;

	private String messageText;
	private String messageSentTime;
	private String fromUserName;

	private String fromUserImage;
	private String videoId;
	private String imagePath;

	private int likeCnt;
	private int commentCnt;
	private int isLiked;
	
	private boolean isMeasured;
	private double imageRatio;

	public FeedModel() {

		messageSenderName = "";
		messageText = "";
		messageSentTime = "";
		fromUserName = "";
		fromUserImage = "";
		videoId = "";
		imagePath = "";

		likeCnt = 0;
		commentCnt = 0;
		
		isMeasured = false;
	}

	public String getFromUserName() {

		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {

		this.fromUserName = fromUserName;
	}

	public String getMessageSenderName() {

		return messageSenderName;
	}

	public void setMessageSenderName(String messageSenderName) {

		// Null becomes "", so the getter never returns null for this field.
		if (messageSenderName == null)
			this.messageSenderName = "";
		else
			this.messageSenderName = messageSenderName;
	}

	public void setFromUserImage(String fromUserImage) {

		this.fromUserImage = fromUserImage;
	}

	public String getFromUserImage() {
		return fromUserImage;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {

		// Null becomes "", so the getter never returns null for this field.
		if (messageText == null)
			this.messageText = "";
		else
			this.messageText = messageText;

	}

	public String getMessageSentTime() {
		return messageSentTime;
	}

	public void setMessageSentTime(String messageSentTime) {
		this.messageSentTime = messageSentTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMessageSenderId() {
		return messageSenderId;
	}

	public void setMessageSenderId(int messageSenderId) {
		this.messageSenderId = messageSenderId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setLikeCnt(int likeCnt) {
		this.likeCnt = likeCnt;
	}

	public int getLikeCnt() {
		return likeCnt;
	}

	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}

	public int getCommentCnt() {
		return commentCnt;
	}

	/**
	 * Stored as an int, not converted to a boolean; it starts at 0 because no initialiser sets it.
	 */
	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public boolean getIsMeasured() {
		return isMeasured;
	}

	/**
	 * Takes an int flag: only 1 gives true, and any other value, such as 0 or 2, gives false.
	 */
	public void setIsMeasured(int isMeasured) {
		this.isMeasured = isMeasured == 1;
	}

	/**
	 * Starts at 0.0 until set, since the constructor leaves it alone.
	 */
	public void setImageRatio(double imageRatio) {
		this.imageRatio = imageRatio;
	}

	public double getImageRatio() {
		return imageRatio;
	}
}
