/*
 * Posts a share to QQ microblog through the SDK object in mWeibo and reports the outcome through a
 * TQQApiListener. One constructor selects a share mode and leaves room info unset; the other
 * supplies room info and keeps mode 0. sendQQMicroBlog then chooses between a fixed local picture
 * with hint text, and text built from the room plus its cached poster when one exists.
 */
package com.tencent.qq;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESShareInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.tencent.c.a_2;
import com.tencent.connect.auth.r;

public class ESQQMicroBlogShare {
    public static String mAppid;
    /**
     * Static and overwritten by each constructor, so all instances share the last SDK object
     * created.
     */
    public static r mQQAuth;
    Context mcontext;
    private TTUserRoomInfo mRoomInfo;
    public ESShareInfo shareInfo;
    private a_2 mWeibo = null;
    SharedPreferences pres;
    private int mShareMode = 0;    

    public ESQQMicroBlogShare(Context context, int mode,
            ESShareInfo info) {
        mcontext = context;
        mAppid = AppConstants.APP_ID;
        mQQAuth = r.a(mAppid, mcontext);
        mWeibo = new a_2(mcontext, mQQAuth.a());
        shareInfo = info;
        mShareMode = mode;
    }

    public ESQQMicroBlogShare(Context context, TTUserRoomInfo taInfo,
            ESShareInfo info) {
        mcontext = context;
        mAppid = AppConstants.APP_ID;
        mQQAuth = r.a(mAppid, mcontext);
        mWeibo = new a_2(mcontext, mQQAuth.a());
        mRoomInfo = taInfo;
        shareInfo = info;
    }
    
    /**
     * Looks up the poster URL in the image loader's disk cache and returns the path only when that
     * file exists. With no room info, no cache entry or a missing file it returns null.
     */
    public String getPicString() {
        String picPath = null;
        if (mRoomInfo != null) {
            java.io.File file = ImageLoader.getInstance().getDiskCache()
                    .get(mRoomInfo.getPoster_272_url());
            picPath = file == null ? null : file.getPath();
            if (picPath == null || !CommonUtils.FileIsExists(picPath))
                picPath = null;
        }
        return picPath;
    }    

    public String getShareContent() {
        // Formats the nickname into es_wechat_content, then appends the share URL,
        // es_room_share_reason and the content, all taken from the shareInfo field rather than the
        // method argument; mRoomInfo must be set.
        return String.format(
                mcontext.getResources().getString(R.string.es_wechat_content),
                mRoomInfo.getNickname())
                + shareInfo.getShareUrl()
                + mcontext.getString(R.string.es_room_share_reason)
                + shareInfo.getContent();     
    }
    
    public void sendQQMicroBlog(ESShareInfo info) {
        // Mode 1 is the only path that uses the info argument and the only one that shows the
        // progress dialog, which TQQApiListener dismisses on completion.
        if (mShareMode == 1) {
            String content = mcontext.getString(R.string.es_room_share_hint_com)
                    + info.getShareUrl();
            // Fixed file name under the pictures directory; this path does not check that the file
            // exists.
            String picPath = StoragePaths.pictureDir + "share_pic.jpg";
            mWeibo.a(content, picPath, new TQQApiListener(this, "add_t",
                    false, mcontext));
            ESQQUtil.showProgressDialog(mcontext, null, null);
        } else {
            String content = getPicString();
            // Null from getPicString selects the text-only overload, so a share still goes out
            // without a poster.
            if (content != null) {
                mWeibo.a(getShareContent(),
                        content, new TQQApiListener(this, "add_t",
                                false, mcontext));
            } else {
                mWeibo.a(getShareContent(), new TQQApiListener(this,
                        "add_t", false, mcontext));
            }
        }
    }
    
    public void shareByQQMiroBlog(ESShareInfo shareInfo) {
        sendQQMicroBlog(shareInfo);
    }
}
