package com.daltanix.app.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request: the body is POSTed as JSON (GET when there is none) on a small thread pool,
 * and the reply text is handed to the callback on the main thread. A failed request calls
 * loadFailed instead, which does nothing unless the caller overrides it.
 */
public class GalHttpRequest {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

	private final Context context;
	private final String url;
	private String body;

	public interface GalHttpLoadTextCallBack {
		void textLoaded(String text);

		default void loadFailed() {
		}
	}

	private GalHttpRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static GalHttpRequest requestWithURL(Context context, String url) {
		return new GalHttpRequest(context, url);
	}

	public void setPostJsonValueForKey(String json) {
		body = json;
	}

	public void startAsynRequestString(final GalHttpLoadTextCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final String text = MyHttpClient.executePost(context, url, body);
				if (callBack != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (text != null) {
								callBack.textLoaded(text);
							} else {
								callBack.loadFailed();
							}
						}
					});
				}
			}
		});
	}
}
