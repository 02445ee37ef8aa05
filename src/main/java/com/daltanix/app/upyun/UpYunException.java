/*
 * Checked exception that holds an error code and message plus optional request details: the url,
 * time, signed flag and signing text, all public fields.
 */
package com.daltanix.app.upyun;

public class UpYunException extends Exception {

	public int code;// 错误码
	public String message;// 异常信息
	public String signString;// 签名明文内容

	public String url;
	public long time;
	public boolean signed;

	/**
	 * The message is kept only in the public field and not passed to Exception, so Throwable's
	 * getMessage() does not return it.
	 */
	public UpYunException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "UpYunException [code=" + code + ", "
				+ (message != null ? "message=" + message + ", " : "")
				+ (url != null ? "url=" + url + ", " : "")
				+ "time=" + time + ", "
				+ (signString != null ? "signString=" + signString + ", " : "")
				+ "isSigned=" + signed + "]";
	}

}
