package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

/**
 * A photo upload sent to a URL the server gives. The serial, total, totalBytes and data fields are
 * put only as the caller sets them.
 */
public class SavePhotoRequest extends ApiRequest {
	private final String url;

	// The upload address comes from the server, so the URL is the one given here.
	public SavePhotoRequest(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setSerial(int serial) {
		put("serial", serial);
	}

	public void setTotal(int total) {
		put("total", total);
	}

	public void setTotalBytes(int totalBytes) {
		put("totalBytes", totalBytes);
	}

	public void setData(String data) {
		put("data", data);
	}
}
