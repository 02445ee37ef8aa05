/*
 * Plain holder for one song request: id, original singer, song name, price, status code, request
 * time and the requester's nickname. Each accessor stores or returns its field without checks, and
 * the id uses getID and setID.
 */
package com.daltanix.app.objects;

public class ESOrderSongInfo {
	private int id;
	private String originalSinger;//原唱歌手
	private int price;//点歌价格
	private String songName;//歌名
	private int status;//点歌状态
	/**
	 * Request time is a long stored as given; its unit is not fixed here.
	 */
	private long time;//点歌时间
	private String userNickName;//用户昵称
	public int getID() {
		return id;
	}
	public String getOriginalSinger() {
		return originalSinger;
	}
	public int getPrice() {
		return price;
	}
	public String getSongName() {
		return songName;
	}
	public int getStatus() {
		return status;
	}
	public long getTime() {
		return time;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setID(int id) {
		this.id=id;
	}
	public void setOriginalSinger(String originalSinger) {
		this.originalSinger=originalSinger;
	}
	public void setPrice(int price) {
		this.price=price;
	}
	public void setSongName(String songName) {
		this.songName=songName;
	}
	public void setStatus(int status) {
		this.status=status;
	}
	public void setTime(long time) {
		this.time=time;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName=userNickName;
	}
}
