/*
 * Gives static access to the app's private "config" preferences file through the application
 * context.
 */
package com.daltanix.app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序配置（首次运行标记等）
 */
public class SharedConfig {
	private static SharedConfig instance;
	private static SharedPreferences config;

	private SharedConfig(Context context) {
		config = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * Every call builds a fresh instance and reassigns the static config, so GetConfig returns
	 * null until getInstance has run once.
	 */
	public static SharedConfig getInstance(Context context) {
		instance = new SharedConfig(context);
		return instance;
	}

	public static SharedPreferences GetConfig() {
		return config;
	}
}
