/*
 * Adds no keys; only the base fields the caller sets go to api/UserProp.
 */
package com.daltanix.app.data.request;

public class UserPropRequest extends ApiRequest {
}
