/*
 * Adds room data to the profile inherited from TTUserInfo: room and owner ids, topic, catalog,
 * class and price, three times, capacity, online and member counts, popularity, entry condition,
 * two flags and a user list. setUserInfo copies profile fields from another TTUserInfo into this
 * object. The nickname accessors work on the inherited nickname field.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

/**
 * 房间用户信息
 *
 */
public class ESUserRoomInfo extends TTUserInfo{

	/**
	 * If the class is serializable through TTUserInfo, this pins its stream version; keep it
	 * unchanged while stored instances must still deserialize.
	 */
	private static final long serialVersionUID = 7669443161966826661L;
	
	int catalogId;
    int classId;
    int classprice;
    double endtime;
    double starttime;
    double nextstarttime;
    long roomId;
    int max;
    int popularity;
    int enterConditionType;
    int onlineNum;
    int ownId;
    String topic;
    String videoUrl;
    /**
     * isRookie and isWeekly are int flags, not booleans; what each value means is decided outside
     * this class.
     */
    int isRookie;
    int isWeekly;
    int memberNum;
    String catalog;

	/**
	 * Starts as an empty raw list. getUserInfoArray returns the live list and setUserInfoArray
	 * swaps the reference, so passing null makes the getter return null.
	 */
	private ArrayList userInfoArray = new ArrayList();
    
	public String getCatalog() {
		return catalog;
	}
	
	public int getCatalogId() {
		return catalogId;
	}
	
	public int getClassId() {
		return classId;
	}
	
	public int getClassprice() {
		return classprice;
	}
	
	public double getEndtime() {
		return endtime;
	}

	public int getEnterConditionType() {
		return enterConditionType;
	}

	public int getIsRookie() {
		return isRookie;
	}
	public int getIsWeekly() {
		return isWeekly;
	}
	
	public int getMax() {
		return max;
	}
	public int getMemberNum() {
		return memberNum;
	}
	
	public double getNextstarttime() {
		return nextstarttime;
	}
	
	/**
	 * nickname is not declared in this class, so these accessors read and write the field
	 * inherited from the TTUserInfo chain.
	 */
	public String getNickname() {
		return nickname;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public int getOwnId() {
		return ownId;
	}

	public int getPopularity() {
		return popularity;
	}

	public long getRoomId() {
		return roomId;
	}

	public double getStarttime() {
		return starttime;
	}

	public String getTopic() {
		return topic;
	}

	public ArrayList getUserInfoArray() {
		return userInfoArray;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
	
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public void setClassprice(int classprice) {
		this.classprice = classprice;
	}

	public void setEndtime(double endtime) {
		this.endtime = endtime;
	}
	
	

	public void setEnterConditionType(int enterConditionType) {
		this.enterConditionType = enterConditionType;
	}

	public void setIsRookie(int isRookie) {
		this.isRookie = isRookie;
	}
	
	public void setIsWeekly(int isWeekly) {
		this.isWeekly = isWeekly;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}
	
	public void setNextstarttime(double nextstarttime) {
		this.nextstarttime = nextstarttime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}	

	public void setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
	}

	public void setOwnId(int ownId) {
		this.ownId = ownId;
	}	
	
	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
	
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setStarttime(double starttime) {
		this.starttime = starttime;
	}
	
	
	public void setTopic(String topic) {
		this.topic = topic;
	}
	
	/**
	 * Copies city, birthday, nickname, signature, the two poster URLs and gender from info, and
	 * leaves the room fields and userInfoArray untouched. info must be non-null, or the first
	 * getter call throws NullPointerException.
	 */
	public void setUserInfo(TTUserInfo info) {
		this.setCity(info.getCity());
		this.setBirthday(info.getBirthday());
		// setNickname is an overridable method, so a subclass override of it also runs during this
		// copy.
		this.setNickname(info.getNickname());
		this.setSignature(info.getSignature());
		this.setPoster_128_url(info.getPoster_128_url());
		this.setPoster_272_url(info.getPoster_272_url());
		this.setGender(info.getGender());
	}

	public void setUserInfoArray(ArrayList userInfoArray) {
		this.userInfoArray = userInfoArray;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
