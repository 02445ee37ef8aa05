package com.daltanix.app.galhttprequest;

import android.content.Context;

import com.daltanix.app.utils.CommonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Synchronous HTTP for loader threads, and the network state checks.
 */
public final class MyHttpClient {

	/**
	 * POSTs body as application/json UTF-8 (GET when body is null) and returns the reply text,
	 * or null on any error.
	 */
	public static String executePost(Context context, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both in milliseconds: 10 s to connect and 20 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Only 200 is read; any other status, even another 2xx, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null returns, so no connection is left open.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.checkNetwork(context);
	}

	/** 6 when the network is Wi-Fi, 0 otherwise. */
	public static int checkNetworkType(Context context) {
		// Callers compare against 6; mobile data and no network both give 0.
		return CommonUtils.checkNetworkByWifi(context) ? 6 : 0;
	}
}
