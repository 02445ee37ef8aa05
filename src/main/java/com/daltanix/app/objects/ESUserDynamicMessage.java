/*
 * Serializable record of one reply comment: comment id and time, the text, the author's user id,
 * nickname, gender and portrait URL, and the newsId it belongs to.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/**
 * 获取用户回复信息
 *
 */
public class ESUserDynamicMessage implements Serializable{
	/**
	 * Fixed at 1 so serialized instances stay readable after edits that keep the fields
	 * compatible; change it when an edit breaks the stored form.
	 */
	private static final long serialVersionUID = 1L;

	private long commentId;
	/**
	 * commentTime is kept as a raw long; its unit and epoch are decided by whatever code fills it.
	 */
	private long commentTime;
	private String content; 
	private String gender;
	private long newsId;
	private String nickname;
	private String portrait_48_url;
	private long userId;
	
	public long getCommentId() {
		return commentId;
	}
	public long getCommentTime() {
		return commentTime;
	}
	public String getContent() {
		return content;
	}
	public String getGender() {
		return gender;
	}
	public long getNewsId() {
		return newsId;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPortrait_48_url() {
		return portrait_48_url;
	}
	public long getUserId() {
		return userId;
	}	
	
	
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPortrait_48_url(String portrait_48_url) {
		this.portrait_48_url = portrait_48_url;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
}
