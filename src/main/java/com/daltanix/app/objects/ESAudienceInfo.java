/*
 * Extends TTUserInfo with per-room audience data: identity, platform, manager, sort and guard
 * indexes, online and guard flags, prize data, and two raw lists. isVip, isSuperVip and isGiftStar
 * derive their answers by scanning those lists for fixed integer codes, so propList and medal must
 * be filled through their setters before asking.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

/* 观众信息 */
public class ESAudienceInfo extends TTUserInfo {
	int identity;
	
	/**
	 * Raw list read by isVip and isSuperVip; each element is cast to Integer and unboxed, so a
	 * null or non-Integer element makes those checks throw.
	 */
	ArrayList propList;
	
	int platform;
	
	// 主播管理员标识
	private int mangerIndex;
	
	//用户列表排序字段标识
	private int sortIndex;
	
	//守護銜級
	private int guardIndex;
	//是否守护
	private int isGuard;
	//是否在线
	private int isOnline;
	//奖品图片
	private String prizeUrl;
	//奖品名称
	private String prizename;
	
	ArrayList medal;

	public int getGuardIndex() {
		return guardIndex;
	}

	public int getIdentity() {
		return identity;
	}

	public int getIsGuard() {
		return isGuard;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public int getMangerIndex() {
		return mangerIndex;
	}

	public ArrayList getMedal() {
		return medal;
	}

	public int getPlatform() {
		return platform;
	}

	public String getPrizeUrl() {
		return prizeUrl;
	}

	public String getPrizename() {
		return prizename;
	}

	public ArrayList getPropList() {
		return propList;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	/**
	 * Returns true at the first medal entry equal to 1; a null or empty medal list, or no match,
	 * gives false.
	 */
	public Boolean isGiftStar(){
		if(medal !=null){
			for(int i=0;i<medal.size();i++){
				if((Integer)medal.get(i)==1){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public Boolean isSuperVip(){
		if(propList !=null){
			for(int i=0;i<propList.size();i++){
				if((Integer)propList.get(i)==1002){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public Boolean isVip(){
		if(propList !=null){
			for(int i=0;i<propList.size();i++){
				if((Integer)propList.get(i)==1001||(Integer)propList.get(i)==1002){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	public void setGuardIndex(int guardIndex) {
		this.guardIndex = guardIndex;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public void setIsGuard(int isGuard) {
		this.isGuard = isGuard;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setMangerIndex(int mangerIndex) {
		this.mangerIndex = mangerIndex;
	}

	public void setMedal(ArrayList medal) {
		this.medal = medal;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setPrizeUrl(String prizeUrl) {
		this.prizeUrl = prizeUrl;
	}

	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}

	public void setPropList(ArrayList propList) {
		this.propList = propList;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}	
}
