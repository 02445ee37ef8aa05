/*
 * Adds no keys; any request data comes from ApiRequest itself.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class FollowAnchorRequest extends ApiRequest {
}
