/*
 * Builds fixed folder paths under the external storage root when the class first loads, and
 * creates those folders. Screen size, density and status bar height are kept in static fields that
 * updateScreenMetrics refreshes.
 */
package com.daltanix.app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.daltanix.app.utils.CommonUtils;

import java.io.File;
import java.io.IOException;

public final class StoragePaths {
	public static int screenHeight;
	public static int screenWidth;
	public static final String rootDir;
	public static final String logDir;
	public static final String cacheDir;
	public static final String avatarDir;
	public static final String pictureDir;
	public static final String soundDir;
	public static final String audioDir;
	public static final String giftDir;
	public static final String tempApkPath;
	public static final String sharePicPath;
	public static float density;
	public static int statusBarHeight;
	public static long lastTick;
	
	static {
		// Each directory path ends in "/", so a file name can be appended directly; all paths are
		// fixed at class load.
		rootDir = Environment.getExternalStorageDirectory() + "/daltanix/";
		logDir = rootDir + "log/";
		cacheDir = rootDir + "cache/";
		avatarDir = rootDir + "cache/avatar/";
		pictureDir = rootDir + "cache/picture/";
		soundDir = rootDir + "cache/sound/";
		audioDir = rootDir + "cache/audio/";
		giftDir = rootDir + "cache/gift/";
		tempApkPath = rootDir + "temp.apk";
		sharePicPath = pictureDir + "share_pic.jpg";
		
		new File(rootDir).mkdirs();
		new File(logDir).mkdirs();
		new File(cacheDir).mkdirs();
		new File(avatarDir).mkdirs();
		new File(pictureDir).mkdirs();
		new File(giftDir).mkdirs();
		
		try {
			// An empty .nomedia file makes the Android media scanner skip cacheDir and its
			// subfolders, keeping cached pictures out of media galleries.
			new File(cacheDir + ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		density=0;
	}
	public static void updateScreenMetrics(Context context) {

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		density = displayMetrics.density;

		
		// The status bar height is read at most once, and only from an Activity context. While it
		// stays 0, each later call tries again.
		if(statusBarHeight == 0) {
			if(context == null) {
				return;
			}
			if(context instanceof Activity) {
				statusBarHeight = CommonUtils.getStatusbarHeight(context);
			}
		}
	}
}
