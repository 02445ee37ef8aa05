/*
 * ApiRequest subclass that puts nothing of its own.
 */
package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

public class ShopRequest extends ApiRequest {
}
