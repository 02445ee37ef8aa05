/*
 * Describes a user profile as a serializable bean of counts, levels, ids, location codes and image
 * URLs at several sizes, each set through its own setter. Beyond plain accessors it derives two
 * things: getActorLevelIcon turns actorLevel into a drawable resource id, and isSuperVip and isVip
 * test membership codes by checking propId first and then scanning the props JSON text. Most
 * fields are package-private, so TTUserRoomInfo in the same package reads them directly. No method
 * validates input, so zero, null and negative values pass through unchanged.
 */
package com.daltanix.app.objects;

import com.daltanix.app.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTUserInfo implements Serializable
{
	/**
	 * Each class in the hierarchy keeps its own serial version, so the value TTUserRoomInfo
	 * declares versions its serialized form separately from this one.
	 */
	private static final long serialVersionUID = 1L;

	int actorLevel;
	int actorMax;
	int actorMin;
	int age;
	int city;
	int country;
	int earnTotal;
	int engSkill;
	int fansCount;
	int followCount;
	int gender;
	int iconTag;
	int liveType;
	int luckyId;
	int ownerId;
	int richLevel ;
	int richMax;
    int styleId;
    int userType;
	long userId;

	String birthday;
	String name;
	String nickname;
	String ownerName;
	String poster_1280_url;
    String portrait_128_url;
    String portrait_256_url;
    String portrait_1280_url;
	String portrait_original_url;
	String poster_128_url;
	String poster_272_url;
	String poster_original_url;
	/**
	 * Raw JSON array text from which isSuperVip and isVip read each element's integer propId,
	 * while getProps hands back the text exactly as stored.
	 */
	String props;
	String signature;
	String style;
	String starSign;
	
	private String cityName;
	private String token;
	String uuid;
	
	/**
	 * Single prop code that both membership checks test before parsing props, so a match here
	 * skips parsing entirely.
	 */
	private int  propId;
	int richMin;
	int consumeTotal;
	private int onLeftSeat;
	/**
	 * The list is created eagerly and this class has no setter for it, so getMeetProps starts out
	 * returning an empty list rather than null.
	 */
	ArrayList meetProps = new ArrayList();
	
	public int getActorLevel()
	{
			return actorLevel;
	}
	
	/**
	 * Maps actorLevel to a drawable resource id by index, so the icon number runs one ahead of the
	 * level: level 0 gives es_room_lv1 and level 35 gives es_room_lv36.
	 */
	public final int getActorLevelIcon()
    {
    	// The table holds 36 ids at indexes 0 to 35, and the range check below must match its
    	// length if entries are added.
    	int levelIcon[] = { 
    			R.drawable.es_room_lv1, R.drawable.es_room_lv2, R.drawable.es_room_lv3, R.drawable.es_room_lv4,
    			R.drawable.es_room_lv5, R.drawable.es_room_lv6, R.drawable.es_room_lv7, R.drawable.es_room_lv8,
    			R.drawable.es_room_lv9, R.drawable.es_room_lv10, R.drawable.es_room_lv11, R.drawable.es_room_lv12,
    			R.drawable.es_room_lv13, R.drawable.es_room_lv14, R.drawable.es_room_lv15, R.drawable.es_room_lv16, 
    			R.drawable.es_room_lv17, R.drawable.es_room_lv18, R.drawable.es_room_lv19, R.drawable.es_room_lv20, 
    			R.drawable.es_room_lv21, R.drawable.es_room_lv22, R.drawable.es_room_lv23, R.drawable.es_room_lv24, 
    			R.drawable.es_room_lv25, R.drawable.es_room_lv26, R.drawable.es_room_lv27, R.drawable.es_room_lv28, 
    			R.drawable.es_room_lv29, R.drawable.es_room_lv30, R.drawable.es_room_lv31, R.drawable.es_room_lv32, 
    			R.drawable.es_room_lv33, R.drawable.es_room_lv34, R.drawable.es_room_lv35, R.drawable.es_room_lv36
    			};
    	
    	// Negative levels and levels of 36 or more fall outside the table, so the method returns
    	// 0, which is never a valid resource id, instead of throwing
    	// ArrayIndexOutOfBoundsException.
    	if( actorLevel>=0 && actorLevel<36)
    	{
    		return  levelIcon[actorLevel];
    		
    	}
    	
    	return  0;
    
    }
	public int getActorMax()
	{
			return actorMax;
	}
	public int getActorMin()
	{
			return actorMin;
	}
	
	public int getAge()
	{
		return age;

	}
	
	public  String getBirthday()
	{
		return birthday;
	}
	
	public int getCity()
	{
		return city ;
	}
	
	public String getCityName()
	{
		return  cityName;
	}
	
	public  int getConsumeTotal()
	{
		return consumeTotal;
	}
	
	public int getCountry()
	{
		return country;
	}
	
	public int getEarnTotal()
	{
			return earnTotal;
	}
	
	public int getEngSkill()
	{
		return engSkill;
	}
	
	public int getFansCount()
	{
		return fansCount;
	}
	
	public int getFollowCount()
	{
		return followCount;
	}
	
	public int getGender()
	{
		return gender;
	}
	
	public int getIconTag()
	{
		return iconTag;
	}
	
	public int getLiveType()
	{
		return liveType;
	}
	
	public int getLuckyId()
	{
		return luckyId;
	}
	
	/**
	 * Returns the list object itself, so changes a caller makes to it show up in this profile.
	 */
	public ArrayList getMeetProps()
	{
		return meetProps;
	}
	
	public String getName()
	{
		return name;
	}
	public String getNickname()
	{
		return nickname;
	}
	
	public  int getOnLeftSeat()
	{
		return onLeftSeat;
	}

	public int getOwnerId()
	{
		return ownerId;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public String getPortrait_1280_url()
	{
		return portrait_1280_url;
	}

	public String getPortrait_128_url()
	{
		return portrait_128_url;
	}

	public String getPortrait_256_url()
	{
		return portrait_256_url;
	}

	public String getPortrait_original_url()
	{
		return portrait_original_url;
	}

	public String getPoster_1280_url()
	{
		return poster_1280_url;
	}

	public String getPoster_128_url()
	{
		return poster_128_url;
	}

	public String getPoster_272_url()
	{
		return poster_272_url;
	}

	public String getPoster_original_url()
	{
		return  poster_original_url;
	}
	
	public int getPropId()
	{
		return propId;
	}
	
	public String getProps(String money)
	{
		return props;
	}

	public int getRichLevel()
	{
		return richLevel;
	}
	
	public int getRichMax()
	{
		return richMax;
	}
	public int getRichMin()
	{
		return richMin;
	}
	
	public  String getSignature()
	{
		return signature;
	}
	
	public String getStarSign()
	{
		return starSign;
	}
	
	public String getStyle()
	{
		return style;
	}
	
	public int getStyleId()
	{
		return styleId;
	}
	
	public  String getToken()
	{
		return token;
	}
	
	public long getUserId()
	{
		return userId;

	}
	
	public int getUserType()
	{
		return userType;
	}
	
	public String getUuid()
	{
		return uuid;
	}
	/**
	 * Returns true when propId is 1002 or when any element of the props array has propId 1002, and
	 * false otherwise, including when parsing fails before a match.
	 */
	public Boolean isSuperVip()
	{
		if(propId == 1002)
		{
			return true;
		}
		// A props string that was never set counts as an empty array.
		try 
		{
			JSONArray jsonArray = new JSONArray(props == null ? "[]" : props);//string字符串，非键值对（属性）
			JSONObject jsonObject;
			for(int i = 0; i < jsonArray.length(); i++)
			{
				
				// The cast requires each element reached to be a JSON object, and getInt throws
				// JSONException when the key is missing or cannot be read as an int, which ends
				// the scan.
				jsonObject = (JSONObject) jsonArray.get(i);
				int scannedPropId = jsonObject.getInt("propId");
				// Example: with propId 0 and props [{propId:7},{propId:1002}], the first element
				// is skipped and the second returns true.
				if (scannedPropId == 1002)
				{
					return true;
				}
				
			}
			
		}
		catch (JSONException e) 
		{
			// Malformed JSON or a bad propId entry is logged and treated as no match, so the
			// method falls through to false rather than throwing.
			e.printStackTrace();
		}
		return false;
		
	}
	
	/**
	 * Like isSuperVip, but 1001 also counts.
	 */
	public Boolean isVip()
	{
		// Either code on the direct field returns early without parsing props.
		if(propId == 1002 ||propId == 1001)
		{
			return true;
		}
		try 
		{
			JSONArray jsonArray = new JSONArray(props == null ? "[]" : props);
			JSONObject jsonObject;
			for(int i = 0; i < jsonArray.length(); i++)
			{
				
				jsonObject = (JSONObject) jsonArray.get(i);
				int scannedPropId = jsonObject.getInt("propId");
				// Example: props [{propId:1001}] gives true here but false from isSuperVip.
				if(scannedPropId == 1002 ||scannedPropId == 1001)
				{
					return true;
				}
				
			}
			
		}
		catch (JSONException e) 
		{
			// A parse error ends the scan as in isSuperVip, but any match found earlier in the
			// array has already returned true.
			e.printStackTrace();
		}
		return false;
		
	}

	
	// set
	public  void setActorLevel(int actorLevel)
	{
		this.actorLevel=actorLevel;
	
	}
	
	public void setActorMax(int actorMax)
	{
		this.actorMax=actorMax;
		
	}
	
	public void setActorMin(int actorMin)
	{
		this.actorMin=actorMin;
	}
	
	public void setAge(int age)
	{
		this.age=age;
	
	}
	
	public void setBirthday(String birthday)
	{
		this.birthday=birthday;

	}
	public  void setCity(int city)
	{
		this.city=city;
	
	}
	public void setCityName(String cityName)
	{
		this.cityName=cityName;
	}
	public void setConsumeTotal(int consumeTotal)
	{
		this.consumeTotal=consumeTotal;	
	}
	public void setCountry(int country)
	{
		this.country=country;
	
	}
	public void setEarnTotal(int earnTotal)
	{
		this.earnTotal=earnTotal;
	
	}
	public void setEngSkill(int engSkill)
	{
		this.engSkill=engSkill;
	
	}
	public void setFansCount(int fansCount)
	{
		this.fansCount=fansCount;
	}
	public void setFollowCount(int followCount)
	{
		this.followCount=followCount;
	}
	public void setGender(int gender)
	{
		this.gender=gender;
	
	}
	public void setIconTag(int iconTag)
	{
		this.iconTag=iconTag;
	
	}
	
	public  void setLiveType(int liveType)
	{
		this.liveType=liveType;
	}
	public void setLuckyId(int luckyId)
	{
		this.luckyId=luckyId;
	
	}
	public  void setName(String name)
	{
		this.name=name;
	}
	public  void setNickname(String nickname)
	{
		this.nickname=nickname;
	}
	public void setOnLeftSeat(int onLeftSeat)
	{
		this.onLeftSeat=onLeftSeat;
	}
	public void setOwnerId(int ownerId)
	{
		this.ownerId=ownerId;
	
	}
	public void setOwnerName(String ownerName)
	{
		this.ownerName=ownerName;

	}
	public void setPortrait_1280_url(String portrait_1280_url)
	{
		this.portrait_1280_url=portrait_1280_url;
	}
	public void setPortrait_128_url(String portrait_128_url)
	{
		this.portrait_128_url=portrait_128_url;
	}
	public void setPortrait_256_url(String portrait_256_url)
	{
		this.portrait_256_url=portrait_256_url;
	}
	public void setPortrait_original_url(String portrait_original_url)
	{
		this.portrait_original_url=portrait_original_url;
	}
	public  void setPoster_1280_url(String poster_1280_url)
	{
		this.poster_1280_url=poster_1280_url;
	}
	public void setPoster_128_url(String poster_128_url)
	{
		this.poster_128_url=poster_128_url;
	}
	public void setPoster_272_url(String poster_272_url)
	{
		this.poster_272_url=poster_272_url;
	}
	public  void setPoster_original_url(String poster_original_url)
	{
		this.poster_original_url=poster_original_url;
	
	}
	public void setPropId(int propId)
	{
		this.propId=propId;
	}
	/**
	 * The text is stored as given and parsed only when isSuperVip or isVip runs, so malformed JSON
	 * shows up there as a logged exception.
	 */
	public void setProps(String props)
	{
		this.props=props;
	}
	public  void setRichLevel(int richLevel)
	{
		this.richLevel=richLevel;
	
	}
	
	public void setRichMax(int richMax)
	{
		this.richMax=richMax;

	}
	public  void setRichMin(int richMin)
	{
		this.richMin=richMin;
	
	}
	
	public void setSignature(String signature)
	{
		this.signature=signature;

	}
	public  void setStarSign(String starSign)
	{
		this.starSign=starSign;

	}

	public void setStyle(String style)
	{
		this.style=style;
	}
	public void setStyleId(int styleId)
	{
		this.styleId=styleId;
	}
	public void setToken(String token)
	{
		this.token=token;
	}
	
	public void setUserId(long userId)
	{
		this.userId=userId;

	}
	public void setUserType(int userType)
	{
		this.userType=userType;
	}
	public void setUuid(String uuid)
	{
		this.uuid=uuid;
	}

}
