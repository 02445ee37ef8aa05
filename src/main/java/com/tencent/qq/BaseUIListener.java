/*
 * Base callback for QQ calls: each outcome closes the shared ESQQUtil waiting dialog, an error
 * also shows a long failure toast, and the response itself is not read.
 */
package com.tencent.qq;

import android.content.Context;
import android.widget.Toast;

import com.daltanix.app.R;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * QQ接口回调的基类：结束时关闭等待框，出错时提示失败
 */
public class BaseUIListener implements b {
    Context mContext;

    public BaseUIListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        ESQQUtil.dismissDialog();
    }

    @Override
    public void onError(d e) {
        ESQQUtil.dismissDialog();
        Toast.makeText(mContext, R.string.es_room_share_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        ESQQUtil.dismissDialog();
    }
}
