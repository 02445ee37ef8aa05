/*
 * Downloads a gift's animation file to a local path over HTTP, going through the system default
 * proxy when the active network is mobile. download reports the total length and the running byte
 * count to the listener. It ends with onDownloadCancelled if stopped, or with onDownloaded
 * otherwise.
 */
package com.daltanix.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltanix.app.objects.ESGiftMsgInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

public class TTGiftDownloadUtils {
	private boolean mStop = false;
	
	public interface GiftDownloadListener {
		void onDownloaded(boolean state, ESGiftMsgInfo giftInfo);
		void onDownloading(int progress, int max);
		void onDownload(int max);
		void onDownloadCancelled();
	}
	
	/**
	 * Returns null, meaning a direct connection, unless the active network is available and mobile
	 * and a default proxy host is set.
	 */
	private Proxy detectProxy(Context context) {
		ConnectivityManager connMag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMag.getActiveNetworkInfo();

		if(info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();

			if(proxyHost != null) { // Use the inherited proxy settings
				SocketAddress sa = new InetSocketAddress(proxyHost, port);

				return new Proxy(Proxy.Type.HTTP, sa); // Create a new proxy object
			}
		}

		return null;
	}

	public boolean download(Context context, ESGiftMsgInfo giftInfo, String downloadPath, GiftDownloadListener listener) {
		boolean state = false;
		
		Proxy proxy = detectProxy(context);
		try {
			URL url;
			// An animation flag of 1 selects the GIF URL; any other value selects the zip URL.
			if (giftInfo.getGiftInfo().getAnimation() == 1) {
				url = new URL(giftInfo.getGiftInfo().getAndroidGif());
			} else {
				url = new URL(giftInfo.getGiftInfo().getAndroidZip());
			}
			
			HttpURLConnection connection;

			if(proxy != null)
				connection = (HttpURLConnection) url.openConnection(proxy);
			else
				connection = (HttpURLConnection) url.openConnection();

			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoInput(true);

			connection.connect();

			// getContentLength is -1 when the server sends no length, and that value is passed
			// unchanged to onDownload and to every onDownloading call.
			int length = connection.getContentLength();
			listener.onDownload(length);
			
			InputStream is = connection.getInputStream();
			File apk = new File(downloadPath);
			apk.createNewFile();

			FileOutputStream fos = new FileOutputStream(apk);

			long finished = 0;
			int readed = 0;
			byte[] buffer = new byte[1024];

			// Copies 1 KB at a time, reporting cumulative progress, so three full reads report
			// 1024, 2048 and 3072. The stop flag is checked after each read and before the write,
			// so stopping drops the chunk just read.
			while ((readed = is.read(buffer)) > 0 && mStop == false) {
				fos.write(buffer, 0, readed);

				finished += readed;
				listener.onDownloading((int) finished, length);
			}

			fos.close();
			is.close();
			// A cancelled download returns before onDownloaded is called. mStop is never reset
			// here, so later calls on this instance cancel after one read until setStop(false) is
			// called.
			if (mStop) {
				listener.onDownloadCancelled();
				return false;
			}
		
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
			state = false;	
		} 

		listener.onDownloaded(state, giftInfo);
		return state;
	}

	public void setStop(boolean mStop) {
		this.mStop = mStop;
	}
}
