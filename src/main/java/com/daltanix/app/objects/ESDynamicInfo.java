/*
 * Serializable holder for one feed post: its id and type, author id, nickname and portrait, text,
 * publish time, an attached resource id and URL, a path prefix and a comment count. Each accessor
 * copies its field in or out with no checks, so any field left unset stays null or zero.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

public class ESDynamicInfo implements Serializable {
	
	/**
	 * Kept at 1; changing it makes earlier serialized posts fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 动态内容
	private String content;

	// 动态ID
	private String newsId;

	// 动态类型
	private int newsType;

	// 用户昵称
	private String nickname;

   	//头像前缀
	private String pathPrefix;

	// 图像路径
	private String portrait_128_url;

	// 发布时间
	private long publishedTime;

   	//动态中附带的资源ID
	private int resourceId;

   	//动态中附带的资源地址
	private String resourceUrl;
	
	// 动态发表者
	private long userId;

	// 评论个数
	private int commentCount;
	
	public int getCommentCount() {
		return commentCount;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getNewsId() {
		return newsId;
	}
	
	public int getNewsType() {
		return newsType;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getPathPrefix() {
		return pathPrefix;
	}
	
	public String getPortrait_128_url() {
		return portrait_128_url;
	}
	
	/**
	 * Time is a long returned as stored; its unit is not fixed here.
	 */
	public long getPublishedTime() {
		return publishedTime;
	}
	
	public int getResourceId() {
		return resourceId;
	}
	
	public String getResourceUrl() {
		return resourceUrl;
	}
	
	public long getUserId() {
		return userId;
	}
	
    /**
     * The prefix setter is named SetPathPrefix with a capital S, unlike the other setters; callers
     * must use that exact name.
     */
    public void SetPathPrefix(String pathPrefix){
    	this.pathPrefix = pathPrefix;
    }
	
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setPortrait_128_url(String portrait_128_url) {
		this.portrait_128_url = portrait_128_url;
	}
	
	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}
	
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
   
}
