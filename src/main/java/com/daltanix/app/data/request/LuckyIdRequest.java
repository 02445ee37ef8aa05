/*
 * Adds no keys; only the base fields the caller sets go to api/LuckyId.
 */
package com.daltanix.app.data.request;

public class LuckyIdRequest extends ApiRequest {
}
