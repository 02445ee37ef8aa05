/*
 * The QQ Connect application ID, kept as one shared constant.
 */
package com.tencent.qq;

/**
 * QQ互联的应用ID
 */
public class AppConstants {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
}
