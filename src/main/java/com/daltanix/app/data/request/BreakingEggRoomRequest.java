/*
 * Adds no keys; only the base userId, token, start and count keys go to api/BreakingEggRoom.
 */
package com.daltanix.app.data.request;

public class BreakingEggRoomRequest extends ApiRequest {
}
