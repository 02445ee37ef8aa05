/*
 * ApiRequest subclass that adds no keys of its own.
 */
package com.daltanix.app.network.request;

import com.daltanix.app.data.request.ApiRequest;

public class LogoutRequest extends ApiRequest {
}
