/*
 * Holds app-wide settings and the signed-in user's profile in one shared instance, created by init
 * and fetched with getInstance, which returns null before init and after release. The constructor
 * reads a private "setting" SharedPreferences file into plain fields and into an ESMeInfo, then
 * builds two image loader option sets. A few setters write through to the file with commit: gift
 * version, gift array, open platform uid, task hint flag and phone info flag. The rest, including
 * every room field, change only memory, so a later instance reads back the stored values.
 * reloadMeInfo refreshes the profile from the same keys.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.daltanix.app.R;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

/**
 * Final with a private constructor, so the only way to get an instance is init followed by
 * getInstance.
 */
public final class AppSettings {
	/**
	 * Replaced on each init call and set to null by release.
	 */
	private static AppSettings instance = null;
	/**
	 * Backing store for every persisted value. Several key names differ from the field names and
	 * must be used exactly as written, e.g. "up" for upAccount, "pwd" for password,
	 * "weibo_expres", "qq_expres", "versonCode" and "giftverson".
	 */
	private SharedPreferences preferences;
	/**
	 * Profile of the signed-in user; isLoggedIn treats a userId of 0 as nobody logged in.
	 */
	private ESMeInfo meInfo;
	private String upAccount;
	private String account;
	private String password;
	private String uid;
	/**
	 * Holds -1 when no platform has been stored.
	 */
	private int openPlatform;
	private String weiboToken;
	private String weiboUid;
	private long weiboExpires;
	private String deviceUuid;
	private String qqToken;
	private String qqOpenId;
	private long qqExpires;
	private int versionCode;
	private int giftVersion;
	private String apkSource;
	private boolean sendPhoneInfo;
	private boolean hasNewVersion;
	private String newVersionName;
	/**
	 * These initial values are overwritten in the constructor by stored values or by the defaults
	 * passed there; for example notifyEndHour starts as 1 here but becomes 9 when "notify_end_h"
	 * is absent.
	 */
	private boolean notifyState = true;
	private boolean pending;
	private boolean voiceState = true;
	private boolean vibrateState = false;
	private boolean notifyTimeSwitch = true;
	private int notifyStartHour = 1;
	private int notifyStartMinute = 0;
	private int notifyEndHour = 1;
	private int notifyEndMinute = 0;
	private boolean sendClientIdState = false;
	
	/**
	 * Room fields from here down to ready live in memory only and are never written to
	 * preferences, so a new instance starts with them unset.
	 */
	private TTUserRoomInfo roomInfo;
	private int roomIndex;
	private String accessKey;
	private String secretKey;
	private String roomPoster;
	private String roomLanguage;
	private String roomId;//房间号roomid
	String roomName;//房间名
	private String roomTitle;//房间介绍
	private boolean vodFlag;//预约点歌的标志
	private boolean ready;
	
	/**
	 * Persisted flags; the defaults here match the defaults the constructor passes when a key is
	 * missing.
	 */
	private boolean liveRoomFirstHint = true;
	private boolean chatRoomGiftFirst = true;
	private boolean taskHintFirst = true;
	private boolean chatFirst = true;
	private boolean shortcutCreated = false;
	private boolean firstLaunch = true;
	
	int index;
	/**
	 * Not set by the constructor; it stays null until setContext is called.
	 */
	private Context context;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions avatarOptions;
	/**
	 * Mode 0 is Context.MODE_PRIVATE. Each stored value is read once here; a missing key yields
	 * the default given, so a fresh install has null strings, zero numbers and openPlatform -1.
	 */
	private AppSettings(Context context) {
		preferences = context.getSharedPreferences("setting", 0);
		meInfo = new ESMeInfo();
		account = preferences.getString("account", null);
		upAccount= preferences.getString("up", null);
		password = preferences.getString("pwd", null);
		uid = preferences.getString("uid", null);
		openPlatform = preferences.getInt("openPlatform", -1);
		weiboToken = preferences.getString("weibo_token", null);
		weiboUid = preferences.getString("weibo_uid", null);
		weiboExpires = preferences.getLong("weibo_expres", 0);
	    this.deviceUuid = preferences.getString("device_uuid", null) ;
	    this.qqToken = preferences.getString("qq_token", null) ;
	    this.qqOpenId = preferences.getString("qq_openid", null) ;
	    this.qqExpires = preferences.getLong("qq_expres", 0) ;
	    this.versionCode = preferences.getInt("versonCode", 0);
	    this.giftVersion=preferences.getInt("giftverson",0);
        // Profile keys are copied into the new ESMeInfo one by one. The same list is repeated in
        // reloadMeInfo, so a new key must be added in both places. The "token" key is read only by
        // reloadMeInfo.
        this.meInfo.setUserId( preferences.getInt("userId", 0));
		this.meInfo.setUserType( preferences.getInt("userType", 0));
        this.meInfo.setLuckyId( preferences.getInt("luckyId", 0));
        this.meInfo.setUuid( preferences.getString("uuid", null));
        this.meInfo.setNickname( preferences.getString("nickname", null));
        this.meInfo.setSignature( preferences.getString("signature", null));
        this.meInfo.setCity( preferences.getInt("city", 0));
        this.meInfo.setCountry( preferences.getInt("country", 0));
        this.meInfo.setBirthday( preferences.getString("birthday", null)); 
        this.meInfo.setPortrait_original_url( preferences.getString("portrait_original_url", null));
        this.meInfo.setPortrait_128_url( preferences.getString("portrait_128_url", null));
        this.meInfo.setPortrait_256_url( preferences.getString("portrait_256_url", null));
        this.meInfo.setPortrait_1280_url( preferences.getString("portrait_1280_url", null));
        this.meInfo.setPoster_original_url( preferences.getString("poster_original_url", null));
        this.meInfo.setPoster_128_url( preferences.getString("poster_128_url", null));
        this.meInfo.setPoster_1280_url( preferences.getString("poster_1280_url", null));
        this.meInfo.setActorLevel(preferences.getInt("actorLevel", 0));
        this.meInfo.setGender(preferences.getInt("gender", 0));
        this.meInfo.setIconTag(preferences.getInt("iconTag", 0));
        this.meInfo.setStyle(preferences.getString("style", null));
        this.meInfo.setStyleId(preferences.getInt("styleId", 0));
        this.meInfo.setEngSkill(preferences.getInt("engSkill", 0));
        this.meInfo.setOwnerId(preferences.getInt("ownerId", 0));
        this.meInfo.setOwnerName(preferences.getString("ownerName",null));
	    this.sendPhoneInfo = preferences.getBoolean("sendPhoneInfo", false);
	    this.hasNewVersion = preferences.getBoolean("hasNew", false);
	    this.newVersionName = preferences.getString("new_version_name", null);
	    
        this.liveRoomFirstHint=preferences.getBoolean("live_room_first_hint", true);
        this.chatRoomGiftFirst=preferences.getBoolean("chat_room_gift_first", true);
        this.taskHintFirst=preferences.getBoolean("task_hint_first", true);        
        this.chatFirst=preferences.getBoolean("chat_first", true);        
        this.shortcutCreated=preferences.getBoolean("shortcut_created", false);          
        this.firstLaunch=preferences.getBoolean("first_launch", true);        
        this.notifyState = preferences.getBoolean("notify_state", true);
        this.notifyTimeSwitch = preferences.getBoolean("notify_time_switch", true);
        this.voiceState = preferences.getBoolean("voice_state", true);
        this.vibrateState = preferences.getBoolean("vibrate_state", false);
        this.notifyStartHour = preferences.getInt("notify_start_h", 1);
        this.notifyStartMinute = preferences.getInt("notify_start_m", 0);
        this.notifyEndHour = preferences.getInt("notify_end_h", 9);
        this.notifyEndMinute = preferences.getInt("notify_end_m", 0);
        this.sendClientIdState=preferences.getBoolean("send_clientid_state",false);
	    // apkSource is derived from the context by CommonUtils, not stored in preferences.
	    this.apkSource =CommonUtils.parseApkSource(context);	
        this.pending = false;
		this.vodFlag = false;
		// Resource id 0 for the loading and failure images means no placeholder is drawn. Images
		// are cached in memory and on disk, scaled with ImageScaleType.EXACTLY, decoded as
		// ARGB_8888 and faded in over 200 ms.
		imageOptions = new DisplayImageOptions.Builder()
			    .showImageOnLoading(0)
				.showImageOnFail(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200))
				.build();
		
		// Same settings as imageOptions, except that R.drawable.man is shown while loading and
		// when loading fails.
		avatarOptions=
				new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.man)
				.showImageOnFail(R.drawable.man)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200))
				.build();
        
		// Set last, so isReady turns true only after every field above is filled; setReady can
		// change it later.
		ready = true;
	}
	
	
	/**
	 * Throws NullPointerException for a null context. Each call builds a fresh instance and
	 * reloads from preferences, which drops memory-only values such as the room fields.
	 */
	public static void init(Context context) {
		if(context == null) {
			throw new NullPointerException();
		} else {
			instance = new AppSettings(context);
			return;
		}
	}

	/**
	 * Requires a prior init. meInfo is cleared before the instance is dropped, so getUserId on an
	 * old reference returns 0.
	 */
	public static void release() {
		instance.meInfo = null;
		instance = null;
	}
	
	
	/**
	 * Returns null until init has been called, and again after release.
	 */
	public static AppSettings getInstance() {
		return instance == null ? null : instance;
	}

	public TTUserRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public Context getContext() {
		return context;
	}

	public String getRoomId() {
		return roomId;
	}

	public boolean isReady() {
		return ready;
	}
	
	public String getRoomName() {
		return roomName;
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	/**
	 * Updates the field and writes "giftverson" synchronously with commit, so the next init sees
	 * the new version.
	 */
	public final void setGiftVersion(int giftVersion) {
		this.giftVersion = giftVersion;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("giftverson", giftVersion);
		editor.commit();
	}
	
	/**
	 * The gift list is stored only as an opaque string under "giftArray" and has no field copy.
	 * getGiftArray reads it straight from preferences and returns null when nothing has been
	 * saved.
	 */
	public final void saveGiftArray(String gifts){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("giftArray", gifts);
		editor.commit();
	}
	
	public final String getGiftArray(){
		return preferences.getString("giftArray", null);
	}

	/**
	 * Changes memory only. The constructor reads "weibo_expires" under the key "weibo_expres", but
	 * no method in this class writes it, so a new instance goes back to the stored value.
	 */
	public final void setWeiboExpires(long weiboExpires) {
		this.weiboExpires = weiboExpires;
	}

	/**
	 * Replaces the profile object in memory only; nothing is written to preferences.
	 */
	public final void setMeInfo(ESMeInfo meInfo) {
	    SharedPreferences.Editor editor = this.preferences.edit();
		this.meInfo = meInfo;
	}

	public void setRoomInfo(TTUserRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public final void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	
	/**
	 * Sets uid and openPlatform together and commits both through one editor, so the stored pair
	 * is updated as a unit.
	 */
	public final void saveOpenPlatformUid(String uid, int platform) {
		this.uid = uid;
		this.openPlatform = platform;
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("openPlatform", platform);
		editor.putString("uid", uid);
		editor.commit();
	}

	public final boolean isTaskHintFirst() {
		return taskHintFirst;
	}

	/**
	 * Persists under "task_hint_first"; the constructor reads it back with a default of true.
	 */
	public final void setTaskHintFirst(boolean taskHintFirst) {
		this.taskHintFirst = taskHintFirst;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("task_hint_first", taskHintFirst);
		editor.commit();
	}

	public final void setSendPhoneInfo(boolean sendPhoneInfo) {
		this.sendPhoneInfo = sendPhoneInfo;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("sendPhoneInfo", this.sendPhoneInfo);
		editor.commit();
	}

	public DisplayImageOptions getAvatarOptions() {  
		return avatarOptions;
	}

	public void setRoomIndex(int roomIndex) {
		this.roomIndex = roomIndex;
	}
	public void setQqExpires(long qqExpires) {
		this.qqExpires = qqExpires;
	}
	/**
	 * The only place context is assigned; getContext returns null until this has been called.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public final void setWeiboUid(String weiboUid) {
		this.weiboUid = weiboUid;
	}

	public void setVodFlag(boolean vodFlag) {
		this.vodFlag = vodFlag;
	}
	public void setIndex(int index) {
		this.index = index;
	
	}

	public final void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
	}
	
	/**
	 * Logged in means a non-zero userId, either loaded from the "userId" key or taken from an
	 * object passed to setMeInfo.
	 */
	public final boolean isLoggedIn() {
		return meInfo.getUserId()!=0;
	}

	public final String getWeiboUid() {
		return weiboUid;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public final String getDeviceUuid() {
		return deviceUuid;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setRoomPoster(String roomPoster) {
		this.roomPoster = roomPoster;
	}

	public boolean isVoiceState() {
		return voiceState;
	}

	public void setRoomLanguage(String roomLanguage) {
		this.roomLanguage = roomLanguage;
	}

	public boolean isVibrateState() {
		return vibrateState;
	}

	/**
	 * Unlike isLoggedIn, this checks meInfo for null and returns 0 in that case.
	 */
	public final long getUserId() {
		return meInfo!=null?meInfo.getUserId():0;
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}
	public final int getVersionCode() {
		return versionCode;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public final String getApkSource() {
		return apkSource;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * The token reaches meInfo only through reloadMeInfo or setMeInfo. The constructor does not
	 * read "token", so right after init this returns whatever a new ESMeInfo holds.
	 */
	public final String getToken() {
		return meInfo.getToken();
	}

	public final int getGiftVersion() {
		return giftVersion;
	}

	public final String getUid() {
		return uid;
	}

	public ESMeInfo getMeInfo() {
		return this.meInfo;
	}
	// 从本地设置重新读取用户信息
	public void reloadMeInfo() {		
		// Overwrites the fields of the existing ESMeInfo rather than creating a new one, so
		// callers already holding the object from getMeInfo see the refreshed values. It also
		// reads the "token" key that the constructor skips.
		this.meInfo.setUserId( preferences.getInt("userId", 0));
		this.meInfo.setUserType( preferences.getInt("userType", 0));
        this.meInfo.setLuckyId( preferences.getInt("luckyId", 0));
        this.meInfo.setUuid( preferences.getString("uuid", null));
        this.meInfo.setNickname( preferences.getString("nickname", null));
        this.meInfo.setSignature( preferences.getString("signature", null));
        this.meInfo.setCity( preferences.getInt("city", 0));
        this.meInfo.setCountry( preferences.getInt("country", 0));
        this.meInfo.setBirthday( preferences.getString("birthday", null)); 
        this.meInfo.setPortrait_original_url( preferences.getString("portrait_original_url", null));
        this.meInfo.setPortrait_128_url( preferences.getString("portrait_128_url", null));
        this.meInfo.setPortrait_256_url( preferences.getString("portrait_256_url", null));
        this.meInfo.setPortrait_1280_url( preferences.getString("portrait_1280_url", null));
        this.meInfo.setPoster_original_url( preferences.getString("poster_original_url", null));
        this.meInfo.setPoster_128_url( preferences.getString("poster_128_url", null));
        this.meInfo.setPoster_1280_url( preferences.getString("poster_1280_url", null));
        this.meInfo.setActorLevel(preferences.getInt("actorLevel", 0));
        this.meInfo.setGender(preferences.getInt("gender", 0));
        this.meInfo.setIconTag(preferences.getInt("iconTag", 0));
        this.meInfo.setStyle(preferences.getString("style", null));
        this.meInfo.setStyleId(preferences.getInt("styleId", 0));
        this.meInfo.setEngSkill(preferences.getInt("engSkill", 0));
        this.meInfo.setOwnerId(preferences.getInt("ownerId", 0));
        this.meInfo.setOwnerName(preferences.getString("ownerName",null));
        this.meInfo.setToken( preferences.getString("token", null));
	}
	public String getQqToken() {
		return qqToken;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public long getQqExpires() {
		return qqExpires;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	
	public String getRoomPoster() {
		return roomPoster;
	}

	public String getRoomLanguage() {
		return roomLanguage;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

}
