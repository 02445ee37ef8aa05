/*
 * Keeps at most one waiting dialog in a static field: showing one first dismisses the last, and
 * dismissing with none shown does nothing.
 */
package com.tencent.qq;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * QQ接口调用期间的等待框
 */
public class ESQQUtil {
    private static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Context context, String title, String message) {
        dismissDialog();
        mProgressDialog = ProgressDialog.show(context, title, message);
    }

    public static void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
