/*
 * Reports the result of a microblog share to the user. onComplete closes the progress dialog, then
 * reads the integer ret field: 0 shows the success toast and any other value shows the failure
 * toast. Both toasts use the owning ESQQMicroBlogShare's context.
 */
package com.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.daltanix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

class TQQApiListener extends BaseUIListener {
    private String mScope = "all";
    private Boolean mNeedReAuth = false;
    private Activity mActivity;
    final ESQQMicroBlogShare share;

    public TQQApiListener(ESQQMicroBlogShare share, String scope,
            boolean needReAuth, Context context) {
        super(context);
        this.share = share;
        mScope = scope;
        mNeedReAuth = needReAuth;
        // The cast requires an Activity; any other Context type throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onComplete(Object response) {
        try {
            ESQQUtil.dismissDialog();
            // Without a ret field, getInt throws JSONException, which is swallowed, so the dialog
            // is closed but no toast appears.
            int ret = ((JSONObject) response).getInt("ret");
            if (ret == 0) {
                Toast.makeText(share.mcontext,
                        share.mcontext.getString(R.string.es_room_share_success),
                        Toast.LENGTH_LONG).show();                
            } else {
                Toast.makeText(share.mcontext,
                        share.mcontext.getString(R.string.es_room_share_failed),
                        Toast.LENGTH_LONG).show();   
            }
        } catch (JSONException e) {
        }
    }
}
