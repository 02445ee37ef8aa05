/*
 * Turns JSON objects from server responses into the app's model objects and a few single numbers,
 * with static methods that each read one known set of keys. Most reads are guarded by has(), so an
 * absent key leaves the model's own default. JSONException is caught inside every method. A
 * failure shows up as 0, a partly filled model, a shorter list or null, not as an exception. Room
 * data follows one shared path: parseRankedFans, parseUserDetail and parseRoomList go through
 * parseUserRoomInfo, which hands the object to UserInfoParser2.fillUserInfo before reading room
 * keys. parseNotification sends its room block through parseRoomInfoWithUsers. saveAuthToken
 * writes into AppSettings instead of returning or filling a model.
 */
package com.daltanix.app.common;

import com.daltanix.app.update.VersionInfo;
import com.daltanix.app.main.ESRechargeRewardInfo;
import com.daltanix.app.namecard.ESUserPhotoListInfo;
import com.daltanix.app.objects.ESActivitiesInfo;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.objects.ESCheckDayInfo;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.ESNotification;
import com.daltanix.app.objects.ESOrderSongInfo;
import com.daltanix.app.objects.ESRankedFans;
import com.daltanix.app.objects.ESTaskInfo;
import com.daltanix.app.objects.ESUserDetailInfo;
import com.daltanix.app.objects.ESUserDynamicMessage;
import com.daltanix.app.objects.TTCRoomActivityInfo;
import com.daltanix.app.objects.TTGuardInfo;
import com.daltanix.app.objects.TTGuardListInfo;
import com.daltanix.app.objects.TTPropInfo;
import com.daltanix.app.objects.TTPropPriceInfo;
import com.daltanix.app.objects.TTRedPacketInfo;
import com.daltanix.app.objects.TTSongInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so nothing carries over from one call to the next; each method reads only the
 * JSONObject or array it is given.
 */
public final class JsonResponseParser {

	/**
	 * Wraps every key in its own try, so one unreadable value skips only that setter. For example,
	 * {"count":"x","money":5} leaves count at the model's default but still sets money to 5.
	 * portrait_128_url is stored through setIcon.
	 */
	public static TTRedPacketInfo parseRedPacket(JSONObject jsonObject) {
		TTRedPacketInfo info = new TTRedPacketInfo();
		if (jsonObject.has("count")) {
			try {
				info.setCount(jsonObject.getInt("count"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("packetId")) {
			try {
				info.setPacketId(jsonObject.getInt("packetId"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("userId")) {
			try {
				info.setUserId(jsonObject.getLong("userId"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("time")) {
			try {
				info.setTime(jsonObject.getLong("time"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("nickName")) {
			try {
				info.setNickName(jsonObject.getString("nickName"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("portrait_128_url")) {
			try {
				info.setIcon(jsonObject.getString("portrait_128_url"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("money")) {
			try {
				info.setMoney(jsonObject.getInt("money"));
			} catch (JSONException e) {
			}
		}
		if (jsonObject.has("winInfo")) {
			try {
				info.setWinInfo(jsonObject.getString("winInfo"));
			} catch (JSONException e) {
			}
		}
		return info;
	}

	/**
	 * Each propList element becomes a guard list entry whose nested propPriceList is read by
	 * parseGuardInfos. One try covers the whole loop, so with three entries and a non-numeric
	 * propId in the second, the result holds only the first. Errors inside parseGuardInfos are
	 * caught there and do not end this loop.
	 */
	public static ArrayList parseGuardList(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		if (jsonObject.has("propList")) {
			try {
				JSONArray jsonArr = jsonObject.getJSONArray("propList");
				for (int i = 0; i < jsonArr.length(); i++) {
					TTGuardListInfo info = new TTGuardListInfo();
					JSONObject obj = jsonArr.getJSONObject(i);
					if (obj.has("propPrivilege")) {
						info.setPropPrivilege(obj.getString("propPrivilege"));
					}
					if (obj.has("propName")) {
						info.setPropName(obj.getString("propName"));
					}
					if (obj.has("propId")) {
						info.setPropId(obj.getInt("propId"));
					}
					if (obj.has("propPriceList")) {
						 JSONArray jsonList = obj.getJSONArray("propPriceList");
						 ArrayList infos = parseGuardInfos(jsonList);
						 info.setInfoList(infos);
					}
					infoList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}

	/**
	 * Returns pageTotal, or 0 when the key is absent or not readable as an int, so a caller cannot
	 * tell these cases from a real total of 0.
	 */
	public static int parsePageTotal(JSONObject jsonObject) {
		int pageTotal = 0;
		try {
			if (jsonObject.has("pageTotal")) {
				pageTotal = jsonObject.getInt("pageTotal");
			}
		} catch (JSONException e) {
		}
		return pageTotal;
	}
	/**
	 * Reads the same four price keys as parseGuardInfos, without tId. A null array returns an
	 * empty list, and a failing element ends the loop while keeping the entries already added.
	 */
	public static ArrayList parsePropPrices(JSONArray jsonArr) {
		ArrayList infoList = new ArrayList();
		if (jsonArr != null) {
			try {
				for (int i = 0; i < jsonArr.length(); i++) {
					TTPropPriceInfo info = new TTPropPriceInfo();
					JSONObject obj = jsonArr.getJSONObject(i);
					if (obj.has("periodOfValidity")) {
						info.setPeriodOfValidity(obj.getInt("periodOfValidity"));
					}
					if (obj.has("propPrice")) {
						info.setPropPrice(obj.getInt("propPrice"));
					}
					if (obj.has("originalPrice")) {
						info.setOriginalPrice(obj.getInt("originalPrice"));
					}
					if (obj.has("propId")) {
						info.setPropId(obj.getInt("propId"));
					}
					
					infoList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}

	/**
	 * Parses raw JSON text into the given notification rather than returning a model. Catching
	 * Exception covers malformed text thrown by the JSONObject constructor as well as failed
	 * reads, and fields set before a failure stay set. The room block is written into the object
	 * returned by notification.getUserRoomInfo(), so results are only visible if that getter
	 * returns the instance the notification holds.
	 */
	public static void parseNotification(ESNotification notification,
			String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("type")) {
				notification.setType(root.getString("type"));
			}
			if (root.has("title")) {
				notification.setTitle(root.getString("title"));
			}
			if (root.has("msg")) {
				notification.setMsg(root.getString("msg"));
			}
			if (root.has("description")) {
				notification.setDescription(root.getString("description"));
			}

			if (root.has("versioncode")) {
				notification.setVersioncode(root.getInt("versioncode"));
			}
			if (root.has("feature")) {
				notification.setFeature(root.getString("feature"));
			}
			if (root.has("url")) {
				notification.setUrl(root.getString("url"));
			}
			// Room data goes through parseRoomInfoWithUsers, so users in its roomlist are built
			// from roomId, nickname and portrait only.
			if (root.has("roomInfo")) {
				parseRoomInfoWithUsers(root.getJSONObject("roomInfo"),
						notification.getUserRoomInfo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One try covers all four reads: if latestVersionCode is not an int, the download URL set
	 * before it stays, while the description and name after it are not set.
	 */
	public static void parseVersionInfo(JSONObject jsonObject, VersionInfo info) {
		try {
			if (jsonObject.has("latestVersionUrl")) {
				info.setDownloadUrl(jsonObject.getString("latestVersionUrl"));
			}
			if (jsonObject.has("latestVersionCode")) {
				info.setVersionCode(jsonObject.getInt("latestVersionCode"));
			}
			if (jsonObject.has("latestVersionDesc")) {
				info.setDescription(jsonObject.getString("latestVersionDesc"));
			}
			if (jsonObject.has("latestVersionName")) {
				info.setVersionName(jsonObject.getString("latestVersionName"));
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Fills the entry in key order under one try, so the first failing read ends the method and
	 * leaves every later key unset.
	 */
	public static void parseDynamicInfo(JSONObject jsonObject,
			ESDynamicInfo dynamicInfo) {

		try {
			if (jsonObject.has("commentCount")) {
				dynamicInfo.setCommentCount(jsonObject.getInt("commentCount"));
			}
			if (jsonObject.has("content")) {
				dynamicInfo.setContent(jsonObject.getString("content"));
			}
			if (jsonObject.has("newsId")) {
				dynamicInfo.setNewsId(jsonObject.getString("newsId"));
			}
			if (jsonObject.has("nickname")) {
				dynamicInfo.setNickname(jsonObject.getString("nickname"));
			}

			if (jsonObject.has("newsType")) {
				dynamicInfo.setNewsType(jsonObject.getInt("newsType"));
			}

			// publishedTime is read here as an int and again below as a long; when both reads
			// succeed, the long read runs last and its value is the one kept.
			if (jsonObject.has("publishedTime")) {
				dynamicInfo.setPublishedTime(jsonObject.getInt("publishedTime"));
			}
			if (jsonObject.has("nickname")) {
				dynamicInfo.setNickname(jsonObject.getString("nickname"));
			}
			if (jsonObject.has("publishedTime")) {
				dynamicInfo.setPublishedTime(jsonObject.getLong("publishedTime"));

			}
			if (jsonObject.has("resourceId")) {
				dynamicInfo.setResourceId(jsonObject.getInt("resourceId"));
			}
			if (jsonObject.has("resourceUrl")) {
				dynamicInfo.setResourceUrl(jsonObject.getString("resourceUrl"));
			}
			if (jsonObject.has("userId")) {
				dynamicInfo.setUserId(jsonObject.getLong("userId"));
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Reads the user and room fields through parseUserRoomInfo, then contribution as a double.
	 * parseUserRoomInfo catches its own errors, so contribution is still read after a bad room
	 * field.
	 */
	public static void parseRankedFans(JSONObject jsonObject,
			ESRankedFans rankedFans) {

		try {
			parseUserRoomInfo(jsonObject, rankedFans);
			if (jsonObject.has("contribution")) {
				rankedFans.setContribution(jsonObject.getDouble("contribution"));
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Takes the same base path as parseRankedFans, then reads eight int totals and level bounds; a
	 * failing one stops the reads after it and keeps those before it.
	 */
	public static void parseUserDetail(JSONObject jsonObject,
			ESUserDetailInfo detailInfo) {

		try {
			parseUserRoomInfo(jsonObject, detailInfo);
			if (jsonObject.has("earnTotal")) {
				detailInfo.setEarnTotal(jsonObject.getInt("earnTotal"));
			}
			if (jsonObject.has("consumeTotal")) {
				detailInfo.setConsumeTotal(jsonObject.getInt("consumeTotal"));
			}
			if (jsonObject.has("actorMin")) {
				detailInfo.setActorMin(jsonObject.getInt("actorMin"));
			}
			if (jsonObject.has("actorMax")) {
				detailInfo.setActorMax(jsonObject.getInt("actorMax"));
			}
			if (jsonObject.has("richMin")) {
				detailInfo.setRichMin(jsonObject.getInt("richMin"));
			}
			if (jsonObject.has("richMax")) {
				detailInfo.setRichMax(jsonObject.getInt("richMax"));
			}
			if (jsonObject.has("fansCount")) {
				detailInfo.setFansCount(jsonObject.getInt("fansCount"));
			}
			if (jsonObject.has("followCount")) {
				detailInfo.setFollowCount(jsonObject.getInt("followCount"));
			}

		} catch (JSONException e) {
		}

	}

	/**
	 * Fills the message in key order under one try, so a failing read ends the method and keeps
	 * the fields already set.
	 */
	public static void parseDynamicMessage(JSONObject jsonObject,
			ESUserDynamicMessage dynamicMessage) {

		try {

			if (jsonObject.has("commentId")) {
				dynamicMessage.setCommentId(jsonObject.getInt("commentId"));
			}
			if (jsonObject.has("content")) {
				dynamicMessage.setContent(jsonObject.getString("content"));
			}
			if (jsonObject.has("gender")) {
				dynamicMessage.setGender(jsonObject.getString("gender"));
			}
			if (jsonObject.has("nickname")) {
				dynamicMessage.setNickname(jsonObject.getString("nickname"));
			}
			if (jsonObject.has("portrait_48_url")) {
				dynamicMessage.setPortrait_48_url(jsonObject
						.getString("portrait_48_url"));
			}

			if (jsonObject.has("commentTime")) {
				dynamicMessage.setCommentTime(jsonObject.getInt("commentTime"));
			}
			if (jsonObject.has("nickname")) {
				dynamicMessage.setNickname(jsonObject.getString("nickname"));
			}

			// Unlike the keys above it, userId is read without a has() check. It comes last, so a
			// message lacking userId still keeps every earlier field, and only userId stays at the
			// model's default.
			dynamicMessage.setUserId(jsonObject.getLong("userId"));

		} catch (JSONException e) {
		}
	}

	/**
	 * Hands the object to UserInfoParser2.fillUserInfo first, then reads the room keys. Because
	 * one try covers them, a failing room key leaves the keys after it unset, and the error does
	 * not reach the caller.
	 */
	public static void parseUserRoomInfo(JSONObject jsonObject,
			TTUserRoomInfo userRoomInfo) {
		try {

			UserInfoParser2.fillUserInfo(jsonObject, userRoomInfo);

			if (jsonObject.has("roomId")) {
				userRoomInfo.setRoomId(jsonObject.getLong("roomId"));
			}
			if (jsonObject.has("onlineNum")) {
				userRoomInfo.setOnlineNum(jsonObject.getInt("onlineNum"));
			}
			if (jsonObject.has("starttime")) {
				userRoomInfo.setStarttime(jsonObject.getLong("starttime"));
			}
			if (jsonObject.has("popularity")) {
				userRoomInfo.setPopularity(jsonObject.getInt("popularity"));
			}
			if (jsonObject.has("memberNum")) {
				userRoomInfo.setMemberNum(jsonObject.getInt("memberNum"));
			}
			if (jsonObject.has("max")) {
				userRoomInfo.setMax(jsonObject.getInt("max"));
			}
			if (jsonObject.has("catalogId")) {
				userRoomInfo.setCatalogId(jsonObject.getInt("catalogId"));
			}
			// Each roomlist entry goes through UserInfoParser2.fillUserInfo as its own TTUserInfo
			// and is kept only if its user id ends up non-zero, so entries with ids 0 and 42 give
			// a one-element list. The list is stored on the model only if the whole loop finishes.
			if (jsonObject.has("roomlist")) {
				JSONArray rooms = jsonObject.getJSONArray("roomlist");
				if (rooms != null) {
					ArrayList mBeans = new ArrayList();
					for (int i = 0; i < rooms.length(); i++) {
						// A non-object element makes this cast throw ClassCastException, which the
						// JSONException catch here does not handle, so it reaches the caller.
						JSONObject stuObject = (JSONObject) rooms.get(i);
						if (stuObject != null) {
							TTUserInfo userInfo = new TTUserInfo();
							UserInfoParser2.fillUserInfo(stuObject, userInfo);
							if (userInfo.getUserId() != 0l) {
								mBeans.add(userInfo);
							}
						}
					}
					userRoomInfo.setUserInfoArray(mBeans);
				}
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Returns roomTotal, or 0 when the key is absent or unreadable.
	 */
	public static int parseRoomTotal(JSONObject jsonObject) {
		int roomTotal = 0;
		try {

			if (jsonObject.has("roomTotal")) {
				roomTotal = jsonObject.getInt("roomTotal");
			}
		} catch (JSONException e) {
		}
		return roomTotal;
	}

	/**
	 * Builds one guard price entry per element, including tId. A failing element stops the loop,
	 * and the list keeps every entry parsed before it. The error is swallowed, so parseGuardList
	 * carries on with its next guard.
	 */
	public static ArrayList parseGuardInfos(JSONArray jsonArr) {
		ArrayList infoList = new ArrayList();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject userObject = jsonArr.getJSONObject(i);
				TTGuardInfo guardInfo = new TTGuardInfo();
				if (userObject.has("periodOfValidity")) {
					guardInfo.setPeriodOfValidity(userObject.getInt("periodOfValidity"));
				}
				if (userObject.has("propPrice")) {
					guardInfo.setPropPrice(userObject.getInt("propPrice"));
				}
				if (userObject.has("originalPrice")) {
					guardInfo.setOriginalPrice(userObject.getInt("originalPrice"));
				}
				if (userObject.has("propId")) {
					guardInfo.setPropId(userObject.getInt("propId"));
				}
				if (userObject.has("tId")) {
					guardInfo.setTId(userObject.getInt("tId"));
				}
				infoList.add(guardInfo);
			}
		} catch (JSONException e) {
		}
		return infoList;
	}

	/**
	 * Reads the same room keys as parseUserRoomInfo, but builds roomlist entries from three keys
	 * here instead of through UserInfoParser2.fillUserInfo.
	 */
	public static void parseRoomInfoWithUsers(JSONObject jsonObject,
			TTUserRoomInfo userRoomInfo) {

		try {

			UserInfoParser2.fillUserInfo(jsonObject, userRoomInfo);

			if (jsonObject.has("roomId")) {
				userRoomInfo.setRoomId(jsonObject.getLong("roomId"));
			}
			if (jsonObject.has("onlineNum")) {
				userRoomInfo.setOnlineNum(jsonObject.getInt("onlineNum"));
			}
			if (jsonObject.has("starttime")) {
				userRoomInfo.setStarttime(jsonObject.getLong("starttime"));
			}
			if (jsonObject.has("popularity")) {
				userRoomInfo.setPopularity(jsonObject.getInt("popularity"));
			}
			if (jsonObject.has("memberNum")) {
				userRoomInfo.setMemberNum(jsonObject.getInt("memberNum"));
			}
			if (jsonObject.has("max")) {
				userRoomInfo.setMax(jsonObject.getInt("max"));
			}
			if (jsonObject.has("catalogId")) {
				userRoomInfo.setCatalogId(jsonObject.getInt("catalogId"));
			}
			if (jsonObject.has("roomlist")) {
				JSONArray rooms = jsonObject.getJSONArray("roomlist");
				if (rooms != null) {
					ArrayList mBeans = new ArrayList();
					for (int i = 0; i < rooms.length(); i++) {
						JSONObject stuObject = (JSONObject) rooms.get(i);
						if (stuObject != null) {
							TTUserInfo userInfo = new TTUserInfo();

							if (stuObject.has("nickname")) {
								userInfo.setNickname(stuObject.getString("nickname"));
							}

							// Entries here identify users by their room id
							if (stuObject.has("roomId")) {
								userInfo.setUserId(stuObject.getLong("roomId"));
							}
							if (stuObject.has("portrait_128_url")) {
								userInfo.setPortrait_128_url(stuObject.getString("portrait_128_url"));
							}
							// An entry without roomId keeps user id 0 and is dropped, so a
							// roomlist whose entries all lack roomId yields an empty list.
							if (userInfo.getUserId() != 0l) {
								mBeans.add(userInfo);
							}
						}
					}
					userRoomInfo.setUserInfoArray(mBeans);
				}
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * Returns null, not an empty list, when roomList is absent, because getJSONArray throws on a
	 * missing key and the catch returns null. An empty array gives an empty list. Elements that
	 * are not objects are skipped by optJSONObject, and rooms whose user id stays 0 are dropped.
	 */
	public static ArrayList parseRoomList(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		try {

			JSONArray roomList = jsonObject.getJSONArray("roomList");
			if (roomList != null) {
				for (int j = 0; j < roomList.length(); j++) {
					JSONObject roomObject = roomList.optJSONObject(j);
					if (roomObject != null) {
						TTUserRoomInfo roomInfo = new TTUserRoomInfo();
						 // parseUserRoomInfo swallows its own errors and sets user fields before
						 // room fields, so a room with a bad room key is still added when its user
						 // id was read.
						 parseUserRoomInfo(roomObject, roomInfo);

						if (roomInfo.getUserId() != 0) {

							infoList.add(roomInfo);
						}
					}
				}

				return infoList;
				
			} else {
				return null;
			}

		} catch (JSONException e) {
			return null;
		}

	}

	/**
	 * gift is read as text and parsed again as its own JSONObject, so the gift is expected as a
	 * JSON string inside the outer object. A missing or unparsable gift gives an empty model,
	 * never null.
	 */
	public static ESGiftInfo parseGiftInfo(JSONObject jsonObject) {
		ESGiftInfo giftInfo = new ESGiftInfo();
		if (jsonObject.has("gift")) {
			try {
				JSONObject giftobject = new JSONObject(jsonObject.getString("gift"));
				if (giftobject.has("giftName")) {
					giftInfo.setGiftName(giftobject.getString("giftName"));
				}
				if (giftobject.has("catalogName")) {
					giftInfo.setCatalogName(giftobject.getString("catalogName"));
				}
				if (giftobject.has("giftid")) {
					giftInfo.setGiftId(giftobject.getInt("giftid"));
				}
			} catch (JSONException e) {
			}
		}
		return giftInfo;
	}

	/**
	 * Stores openid, access_token and expires_in into AppSettings one at a time, so a missing
	 * later key leaves the earlier ones saved. A response with openid and access_token but no
	 * expires_in updates the id and token and never calls setQqExpires.
	 */
	public static void saveAuthToken(JSONObject jsonObject){
		String openId;
		try {
			openId = jsonObject.getString("openid");
			AppSettings.getInstance().setQqOpenId(openId);
			String token = jsonObject.getString("access_token");
			AppSettings.getInstance().setQqToken(token);
			long expires = jsonObject.getLong("expires_in");
			AppSettings.getInstance().setQqExpires(expires);
		} catch (JSONException e) {

		}
	}
	
	/**
	 * Returns isSubscribed, or 0 when it is absent; because Exception is caught, any read failure
	 * also gives 0.
	 */
	public static int parseSubscribed(JSONObject jsonObject) {
		int subscribed = 0;
		try {
			if (jsonObject.has("isSubscribed")) {
				subscribed = jsonObject.getInt("isSubscribed");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return subscribed;
	}
	
	/**
	 * Collects one task per newUserTaskList element. Every key is optional, and a failing read
	 * ends the loop while keeping the tasks already added.
	 */
	public static ArrayList parseNewUserTasks(JSONObject jsonObject) {
		ArrayList newUserTaskList = new ArrayList();
		try {
			if (jsonObject.has("newUserTaskList")) {
				JSONArray userTaskList = jsonObject.getJSONArray("newUserTaskList");

				if (userTaskList != null) {
					for (int j = 0; j < userTaskList.length(); j++) {
						JSONObject tastObject = (JSONObject) userTaskList.get(j);
						if (tastObject != null) {
							ESTaskInfo taskInfo = new ESTaskInfo();
							if (tastObject.has("getMoney")) {
								taskInfo.setGetMoney(tastObject.getInt("getMoney"));
							}
							if (tastObject.has("status")) {
								taskInfo.setStatus(tastObject.getInt("status"));
							}

							if (tastObject.has("taskId")) {
								taskInfo.setTaskId(tastObject.getInt("taskId"));
							}
							
							if (tastObject.has("taskReward")) {
								taskInfo.setTaskReward(tastObject.getString("taskReward"));
							}

							if (tastObject.has("taskdesc")) {
								taskInfo.setTaskdesc(tastObject.getString("taskdesc"));
							}
							if (tastObject.has("versionCode")) {
								taskInfo.setVersionCode(tastObject.getInt("versionCode"));
							}
							
							newUserTaskList.add(taskInfo);
							
						}
					}
				}
			}
			
		} catch (JSONException e) {
		}
		return newUserTaskList;
	}
	
	/**
	 * The array and the key inside each of its entries share the name checkinReward. Each element
	 * gives one day entry, and a failing read ends the loop with earlier entries kept.
	 */
	public static ArrayList parseCheckinRewards(JSONObject jsonObject) {
		ArrayList giftList = new ArrayList();
		try {
			if (jsonObject.has("checkinReward")) {
				JSONArray secondList = jsonObject.getJSONArray("checkinReward");

				if (secondList != null) {
					for (int j = 0; j < secondList.length(); j++) {
						JSONObject giftInfo = (JSONObject) secondList.get(j);
						if (giftInfo != null) {
							ESCheckDayInfo checkDayInfo = new ESCheckDayInfo();
							if (giftInfo.has("day")) {
								checkDayInfo.setDay(giftInfo.getInt("day"));
							}
							if (giftInfo.has("checkinReward")) {
								// Only an entry that carries its own "checkinReward" reaches
								// this line, and that value overwrites "day".
								checkDayInfo.setDay(giftInfo.getInt("checkinReward"));
							}

							giftList.add(checkDayInfo);
							
						}
					}
				}
			}
			
		} catch (JSONException e) {
		}
		return giftList;
	}
	
	/**
	 * Each firstRechargeReward element gives one reward with desc and icon, and an element with
	 * neither key is still added with defaults.
	 */
	public static ArrayList parseFirstRechargeRewards(JSONObject jsonObject) {
		ArrayList giftList = new ArrayList();
		try {
			if (jsonObject.has("firstRechargeReward")) {
				JSONArray secondList = jsonObject.getJSONArray("firstRechargeReward");

				if (secondList != null) {
					for (int j = 0; j < secondList.length(); j++) {
						JSONObject rewardInfo = (JSONObject) secondList.get(j);
						if (rewardInfo != null) {
							ESRechargeRewardInfo  rewardInfos = new ESRechargeRewardInfo();
							if (rewardInfo.has("desc")) {
								rewardInfos.setDesc(rewardInfo.getString("desc"));
							}
							if (rewardInfo.has("icon")) {
								rewardInfos.setIcon(rewardInfo.getString("icon"));
							}

							
							giftList.add(rewardInfos);
							
						}
					}
				}
			}
			
		} catch (JSONException e) {
		}
		return giftList;
	}
	
	/**
	 * Unlike most list readers here, all seven photo keys are required. A missing one throws and
	 * ends the loop, so later photos are not returned while earlier ones stay. Photos whose
	 * photoId is an empty string are left out.
	 */
	public static ArrayList parsePhotoList(JSONObject jsonObject) {
		ArrayList photoList = new ArrayList();

		try {
			if (jsonObject.has("photoList")) {
				JSONArray photos = jsonObject.getJSONArray("photoList");

				if (photos != null) {
					for (int j = 0; j < photos.length(); j++) {
						JSONObject photoInfo = (JSONObject) photos.get(j);
						if (photoInfo != null) {
							ESUserPhotoListInfo photoListInfo = new ESUserPhotoListInfo();
							photoListInfo.setClicks(photoInfo.getInt("clicks"));
							photoListInfo.setComments(photoInfo.getInt("comments"));
							photoListInfo.setDescription(photoInfo.getString("description"));
							photoListInfo.setMobilethumburl(photoInfo.getString("mobilethumburl"));
							photoListInfo.setPhotoId(photoInfo.getString("photoId"));
							photoListInfo.setPhoto_original_url(photoInfo.getString("photo_original_url"));
							photoListInfo.setPhotoName(photoInfo.getString("photoName"));

							if (photoListInfo.getPhotoId().length() != 0) {
								photoList.add(photoListInfo);
							}

						}
					}
				}
			}
		} catch (JSONException e) {
		}

		return photoList;
	}
	
	// Gift statistics are carried in room info fields
	public static TTUserRoomInfo parseGiftRoomInfo(JSONObject jsonObject) {
		// giftId goes into roomId, giftName into nickname, total into max and iphoneIcon into
		// portrait_128_url. Any failed read turns the result into null even if earlier keys were
		// set; for example, {"giftId":7,"total":"many"} returns null.
		TTUserRoomInfo giftRoomInfo = null;

		try {
			giftRoomInfo = new TTUserRoomInfo();
			if (jsonObject.has("giftId")) {
				giftRoomInfo.setRoomId(jsonObject.getLong("giftId"));
			}
			if (jsonObject.has("giftName")) {
				giftRoomInfo.setNickname(jsonObject.getString("giftName"));
			}

			if (jsonObject.has("total")) {
				giftRoomInfo.setMax(jsonObject.getInt("total"));
			}

			if (jsonObject.has("iphoneIcon")) {
				giftRoomInfo.setPortrait_128_url(jsonObject.getString("iphoneIcon"));
			}
		} catch (JSONException e) {
			giftRoomInfo = null;
		}
		return giftRoomInfo;
	}
	
	/**
	 * A missing activityList gives an empty list, and a failing element stops the loop with
	 * earlier activities kept. topMobileURL_270 is stored through setTopMobileURLL.
	 */
	public static ArrayList parseActivities(JSONObject jsonObject) {
		ESActivitiesInfo inf;
		ArrayList infoList = new ArrayList<ESActivitiesInfo>();
		try {
			if (jsonObject.has("activityList")) {

				JSONArray jsonObjects = jsonObject.getJSONArray("activityList");
				for(int i=0; i<jsonObjects.length(); i++){
					inf = new ESActivitiesInfo();
					JSONObject obj = jsonObjects.getJSONObject(i);
					if (obj.has("activityId")) {
						inf.setActivityId(obj.getString("activityId"));
					}
					if (obj.has("activityURL")) {
						inf.setActivityURL(obj.getString("activityURL"));
					}
					if (obj.has("topMobileURL_270")) {
						inf.setTopMobileURLL(obj.getString("topMobileURL_270"));
					}
					infoList.add(inf);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	/**
	 * Returns null when body is absent or any read fails, including a body with no thumbUrl array.
	 * Every thumbUrl entry is applied in turn, so a later entry overwrites URLs set by an earlier
	 * one.
	 */
	public static ESUserPhotoListInfo parsePhotoBody(JSONObject jsonObject) {
		ESUserPhotoListInfo userPhotoList = null;
		try {
			if (jsonObject.has("body")) {
				userPhotoList = new ESUserPhotoListInfo();
				JSONObject body = jsonObject.getJSONObject("body");

				if (body.has("fileId")) {
					userPhotoList.setPhotoId(body.getString("fileId"));
				}

				JSONArray thumbUrls = body.getJSONArray("thumbUrl");
				for (int i = 0; i < thumbUrls.length(); i++) {
					JSONObject stuObject = thumbUrls.getJSONObject(i);
					if (stuObject.has("portraitMobile_url")) {
						userPhotoList.setMobilethumburl(stuObject.getString("portraitMobile_url"));
					}

					// Within one entry, photoMobile_url is set after portraitMobile_url and wins.
					// For [{portraitMobile_url:A},{photoMobile_url:B}], the thumbnail ends as B.
					if (stuObject.has("photoMobile_url")) {
						userPhotoList.setMobilethumburl(stuObject.getString("photoMobile_url"));
					}

					if (stuObject.has("photo_1280_url")) {
						userPhotoList.setPhoto_original_url(stuObject.getString("photo_1280_url"));
					}
				}
				
			}
		}
		catch (JSONException e) {
			userPhotoList = null;
		}
		

		return userPhotoList;
	}
	
	/**
	 * Returns awardCount, or 0 when the key is absent or unreadable.
	 */
	public static int parseAwardCount(JSONObject jsonObject) {
		int awardCount = 0;
		try {
			if (jsonObject.has("awardCount")) {
				awardCount = jsonObject.getInt("awardCount");
			}
		}
		catch (JSONException e) {
		}
		return awardCount;
	}
	
	/**
	 * Returns costForOnce, or 0 when the key is absent or unreadable.
	 */
	public static int parseCostForOnce(JSONObject jsonObject) {
		int costForOnce = 0;
		try {
			if (jsonObject.has("costForOnce")) {
				costForOnce = jsonObject.getInt("costForOnce");
			}
		}
		catch (JSONException e) {
		}
		return costForOnce;
	}
	
	/**
	 * Returns userId as a long, or 0 when the key is absent or unreadable.
	 */
	public static long parseUserId(JSONObject jsonObject) {
		long userId = 0;
		try {
			if (jsonObject.has("userId")) {
				userId = jsonObject.getLong("userId");
			}
		}
		catch (JSONException e) {
		}
		return userId;
	}
	
	/**
	 * The model is created before any read, so absent keys still give a non-null empty catalog;
	 * null comes back only when a present key fails to read.
	 */
	public static TTCatalogInfo parseCarCatalog(JSONObject jsonObject) {
		TTCatalogInfo carCatalog = null;
		try {
			carCatalog = new TTCatalogInfo();
			if (jsonObject.has("catalogId")) {
				carCatalog.setCatalogId(jsonObject.getInt("catalogId"));
			}
			if (jsonObject.has("catalogName")) {
				carCatalog.setCatalogName(jsonObject.getString("catalogName"));
			}
		}
		catch (JSONException e) {
			carCatalog = null;
		}
		return carCatalog;
	}
	
	/**
	 * Each car is wrapped in its own HashMap under the key content, so callers get a list of maps,
	 * not of ESCarInfo. A missing carList throws inside the try and gives an empty list.
	 */
	public static ArrayList parseCarList(JSONObject jsonObject) {
		ArrayList carList = new ArrayList();
		try {
			JSONArray array = jsonObject.getJSONArray("carList");
			for (int i = 0; i < array.length(); i ++) {
				HashMap<String, ESCarInfo> map = new HashMap<String, ESCarInfo>();
				JSONObject jsonObj = array.getJSONObject(i);
				ESCarInfo eCarInfo = new ESCarInfo();
				if (jsonObj.has("carId")) {
					eCarInfo.setID(jsonObj.getInt("carId"));
				}
				if (jsonObj.has("name")) {
					eCarInfo.setNickname(jsonObj.getString("name"));
				}
				if (jsonObj.has("photo")) {
					eCarInfo.setPhoto(jsonObj.getString("photo"));
				}
				if (jsonObj.has("icon")) {
					eCarInfo.setIcon(jsonObj.getString("icon"));
				}
				if (jsonObj.has("origprice")) {
					eCarInfo.setOrigprice(jsonObj.getInt("origprice"));
				}
				if (jsonObj.has("nowprice")) {
					eCarInfo.setNowprice(jsonObj.getInt("nowprice"));
				}
				if (jsonObj.has("ifLimit")) {
					eCarInfo.setIfLimit(jsonObj.getInt("ifLimit"));
				}
				if (jsonObj.has("unit")) {
					eCarInfo.setUnit(jsonObj.getString("unit"));
				}
				map.put("content", eCarInfo);
				carList.add(map);
			}
		}
		catch (JSONException e) {
			
		}
		return carList;
	}
	
	/**
	 * Returns null both when userCarInfo is absent and when a read fails, so callers cannot tell
	 * the two cases apart. The id key here is carid in lower case, unlike carId in parseCarList.
	 */
	public static ESCarInfo parseUserCar(JSONObject jsonObject) {
		ESCarInfo ecarinfo = null;
		try {
			if (jsonObject.has("userCarInfo")) {
				JSONObject obj = jsonObject.getJSONObject("userCarInfo");
				ecarinfo = new ESCarInfo();
				if (obj.has("icon")) {
					ecarinfo.setIcon(obj.getString("icon"));
				}
				if (obj.has("photo")) {
					ecarinfo.setPhoto(obj.getString("photo"));
				}
				if (obj.has("carid")) {
					ecarinfo.setID(obj.getInt("carid"));
				}
				if (obj.has("name")) {
					ecarinfo.setNickname(obj.getString("name"));
				}
				if (obj.has("rucarZip")) {
					ecarinfo.setCarZip(obj.getString("rucarZip"));
				}
				if (obj.has("caranim")) {
					ecarinfo.setCaranim(obj.getInt("caranim"));
				}
			}
		}
		catch (JSONException e) {
			ecarinfo = null;
		}
		return ecarinfo;
	}
	
	/**
	 * Merges three optional sections into one list in a fixed order: cars with style 0, props with
	 * style 1, then lucky ids with style 2. Inside each section every key is required, and the
	 * first failure ends the whole method. With two cars and a bad first prop, the list holds only
	 * the two cars and no lucky ids.
	 */
	public static ArrayList parsePropList(JSONObject jsonObject) {
		ArrayList propList = new ArrayList();
		try {
			if (jsonObject.has("cars")) {
				JSONObject obj = jsonObject.getJSONObject("cars");
				JSONArray array = obj.getJSONArray("CarList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject jsonObj = array.getJSONObject(i);
					TTPropInfo info = new TTPropInfo();
					info.setStyle(0);
					info.setPropName("cars");
					info.setPropId(jsonObj.getInt("carId"));
					info.setPropFileName(jsonObj.getString("name"));
					// For cars the photo URL is stored as the file URL, while for props below it
					// is propFileName.
					info.setPropFileUrl(jsonObj.getString("photo"));
					info.setNowprice(jsonObj.getInt("nowprice"));
					info.setLeftTime(jsonObj.getLong("leftTime"));
					propList.add(info);
				}
			}
			if(jsonObject.has("props")) {
				JSONObject obj = jsonObject.getJSONObject("props");
				JSONArray array = obj.getJSONArray("userPropList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject jsonObj = array.getJSONObject(i);
					TTPropInfo info = new TTPropInfo();
					info.setStyle(1);
					info.setPropName("props");
					info.setPropId(jsonObj.getInt("propId"));
					info.setPropFileName(jsonObj.getString("propName"));
					info.setPropFileUrl(jsonObj.getString("propFileName"));
					info.setLeftTime(jsonObj.getLong("leftTime"));
					propList.add(info);
				}
			}
			if (jsonObject.has("luckyIdList")) {
				JSONArray array = jsonObject.getJSONArray("luckyIdList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject jsonObj = array.getJSONObject(i);
					// Lucky id entries set only id, price and remaining time, with no file name or
					// URL.
					TTPropInfo info = new TTPropInfo();
					info.setStyle(2);
					info.setPropName("luckID");
					info.setPropId(jsonObj.getInt("luckyId"));
					info.setNowprice(jsonObj.getInt("price"));
					info.setLeftTime(jsonObj.getLong("leftTime"));
					propList.add(info);
				}
			}
		}
		catch (JSONException e) {
			
		}
		return propList;
	}
	
	/**
	 * Returns ucId from inside cars, or 0 when cars is absent, not an object, or has no readable
	 * ucId.
	 */
	public static int parseUserCarId(JSONObject jsonObject) {
		int ucId = 0;
		if (jsonObject.has("cars")) {
			try {
				JSONObject obj = jsonObject.getJSONObject("cars");
				ucId = obj.getInt("ucId");
			} catch (JSONException e) {
			}
		}
		return ucId;
	}
	
	/**
	 * Reads songList into song models; parseOrderSongList reads the same key and adds status, time
	 * and nickname. Because Exception is caught, a non-object element also just ends the loop,
	 * keeping the songs before it.
	 */
	public static ArrayList parseSongList(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		try {
			if (jsonObject.has("songList")) {
				JSONArray array = jsonObject.getJSONArray("songList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject obj = (JSONObject) array.get(i);
					TTSongInfo info = new TTSongInfo();
					if (obj.has("singid")) {
						info.setID(obj.getInt("singid"));
					}
					if (obj.has("author")) {
						info.setOriginalSinger(obj.getString("author"));
					}
					if (obj.has("name")) {
						info.setSongName(obj.getString("name"));
					}
					if (obj.has("price")) {
						info.setPrice(obj.getInt("price"));
					}
					infoList.add(info);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoList;
	}
	
	/**
	 * orderTime is stored through setTime and nickname through setUserNickName. The first four
	 * keys match parseSongList.
	 */
	public static ArrayList parseOrderSongList(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		try {
			if (jsonObject.has("songList")) {
				JSONArray array = jsonObject.getJSONArray("songList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject obj = (JSONObject) array.get(i);
					ESOrderSongInfo info = new ESOrderSongInfo();
					if (obj.has("singid")) {
						info.setID(obj.getInt("singid"));
					}
					if (obj.has("author")) {
						info.setOriginalSinger(obj.getString("author"));
					}
					if (obj.has("name")) {
						info.setSongName(obj.getString("name"));
					}
					if (obj.has("price")) {
						info.setPrice(obj.getInt("price"));
					}
					if (obj.has("status")) {
						info.setStatus(obj.getInt("status"));
					}
					if (obj.has("orderTime")) {
						info.setTime(obj.getLong("orderTime"));
					}
					if (obj.has("nickname")) {
						info.setUserNickName(obj.getString("nickname"));
					}
					infoList.add(info);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoList;
	}
	
	/**
	 * The per-element cast and every read share one catch of Exception, so any failure keeps only
	 * the gifts parsed before it.
	 */
	public static ArrayList parseActivityGifts(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		try {
			if (jsonObject.has("activityGiftList")) {
				JSONArray array = jsonObject.getJSONArray("activityGiftList");
				for (int i = 0; i < array.length(); i ++) {
					JSONObject obj = (JSONObject) array.get(i);
					ESGiftInfo info = new ESGiftInfo();
					if (obj.has("belong")) {
						info.setBelong(obj.getInt("belong"));
					}
					if (obj.has("catalogId")) {
						info.setCatalogId(obj.getInt("catalogId"));
					}
					if (obj.has("catalogName")) {
						info.setCatalogName(obj.getString("catalogName"));
					}
					if (obj.has("giftId")) {
						info.setGiftId(obj.getInt("giftId"));
					}
					if (obj.has("giftName")) {
						info.setGiftName(obj.getString("giftName"));
					}
					if (obj.has("icon_url_30")) {
						info.setAndroidSmallIcon(obj.getString("icon_url_30"));
					}
					// When both small icon sizes are present, icon_url_35 is set second and
					// replaces icon_url_30.
					if (obj.has("icon_url_35")) {
						info.setAndroidSmallIcon(obj.getString("icon_url_35"));
					}
					if (obj.has("icon_url_75")) {
						info.setAndroidIcon(obj.getString("icon_url_75"));
					}
					if (obj.has("sendPrice")) {
						info.setSendPrice(obj.getInt("sendPrice"));
					}
					if (obj.has("zip_url")) {
						info.setAndroidZip(obj.getString("zip_url"));
					}
					if (obj.has("showInBottom")) {
						info.setShowInBottom(obj.getInt("showInBottom"));
					}
					if (obj.has("showInMiddle")) {
						info.setShowInMiddle(obj.getInt("showInMiddle"));
					}
					if (obj.has("showInTop")) {
						info.setShowInTop(obj.getInt("showInTop"));
					}
					infoList.add(info);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoList;
	}
	
	/**
	 * Returns time as a long, or 0 when the key is absent or unreadable.
	 */
	public static long parseTime(JSONObject jsonObject) {
		long time = 0;
		if (jsonObject.has("time")) {
			try {
				time = jsonObject.getLong("time");
			} catch (JSONException e) {
			}
		}
		
		return time;
	}
	
	/**
	 * Gives one entry per giftNumList element with giftId, roomNum and total. Only JSONException
	 * is caught here, so a non-object element's ClassCastException reaches the caller.
	 */
	public static ArrayList parseGiftNumList(JSONObject jsonObject) {
		ArrayList infoList = new ArrayList();
		try {
			if (jsonObject.has("giftNumList")) {
				JSONArray array = jsonObject.getJSONArray("giftNumList");
				for (int i = 0; i < array.length(); i ++) {
					TTCRoomActivityInfo info = new TTCRoomActivityInfo();
					JSONObject obj = (JSONObject) array.get(i);
					if (obj.has("giftId")) {
						info.setGiftId(obj.getInt("giftId"));
					}
					if (obj.has("roomNum")) {
						info.setRoomNum(obj.getInt("roomNum"));
					}
					if (obj.has("total")) {
						info.setTotal(obj.getInt("total"));
					}
					infoList.add(info);
				}
			}
		}
		catch (JSONException e) {
		}
		return infoList;
	}
	
}
