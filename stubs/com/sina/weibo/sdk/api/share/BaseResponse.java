// Stand-in for the Weibo SDK 2.x share BaseResponse: the type of ESShare.onResponse's argument; no response is ever sent
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}
