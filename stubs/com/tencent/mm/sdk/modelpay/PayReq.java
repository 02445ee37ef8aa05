// Stand-in for the WeChat SDK's PayReq: the pay order handed to IWXAPI.sendReq
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
