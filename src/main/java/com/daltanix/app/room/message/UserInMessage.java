/*
 * Announces a user entering the room, holding the audience entry and car info plus an "HH:mm "
 * time stamped at construction; it is tagged TYPE_USERIN.
 */
package com.daltanix.app.room.message;

import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESCarInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInMessage extends Message {
    
	private String time;
	/**
	 * carInfo and audienceInfo are package-private, so classes in the same package can read them
	 * without the getters.
	 */
	ESCarInfo carInfo;
	ESAudienceInfo audienceInfo;
	
	public UserInMessage() {
		super(MessageType.TYPE_USERIN);
		
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public ESAudienceInfo getAudienceInfo() {
		return audienceInfo;
	}
	
	public ESCarInfo getCarInfo() {
		return carInfo;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setAudienceInfo(ESAudienceInfo info) {
		audienceInfo = info;
	}
	
	public void setCarInfo(ESCarInfo info) {
		carInfo = info;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	
}
