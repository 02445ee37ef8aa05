/*
 * ApiRequest naming the photo to delete by its string id.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class PhotoDeleteRequest extends ApiRequest {
	public void setPhotoId(String photoId) {
		put("photoId", photoId);
	}
}
