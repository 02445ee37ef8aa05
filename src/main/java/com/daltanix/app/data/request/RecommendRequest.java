/*
 * Adds no keys; only the base userId, token, start and count go to api/Recommend.
 */
package com.daltanix.app.data.request;

public class RecommendRequest extends ApiRequest {
}
