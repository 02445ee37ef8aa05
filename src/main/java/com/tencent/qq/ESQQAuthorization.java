/*
 * Drives a QQ sign-in through the Tencent SDK objects and keeps the resulting grant in the
 * com_qq_sdk_android preferences. QQAuthorization first calls initQQInfo to build the shared
 * static mQQAuth and this instance's mTencent. getQQAuthorization then either starts the SDK login
 * with a BaseUiListener or reuses the existing state. Both paths reach updateUserInfo, whose
 * listener copies profile fields into AppSettings on a worker thread and then calls the caller's
 * callback. qqAuthValid later reads back the absolute expiry time that saveQQinfo stored.
 */
package com.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.tencent.connect.a_2;
import com.tencent.connect.auth.r;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import org.json.JSONException;
import org.json.JSONObject;

public class ESQQAuthorization {
    public static String mAppid;
    /**
     * Static, so every instance and the static ready check see whichever object the most recent
     * initQQInfo call created; it stays null until then.
     */
    public static r mQQAuth;
    Context mcontext;
    private c mTencent;
    private a_2 mInfo;

    public static final String PREFERENCES_NAME = "com_qq_sdk_android";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_UID = "uid";
    
    public ESQQAuthorization(Context context) {
        mcontext = context;
    }

    /**
     * 检测用户当前token是否有效
     */
    public static boolean qqAuthValid(Context context) {
        // The stored value is an absolute time in milliseconds written by saveQQinfo or
        // BaseUiListener.doComplete. The default 0 means nothing was saved, so the check fails.
        // Example: saved at time T with 3600 seconds left gives T + 3,600,000, which counts as
        // valid up to and including that instant.
        SharedPreferences preferences = context
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
        long expires_in = preferences.getLong(KEY_EXPIRES_IN, 0);
        if (System.currentTimeMillis() <= expires_in)
            return true;
        return false;
    }
    
    public static boolean ready(Context context) {
        // Null means initQQInfo has not run yet, and no toast is shown then; the toast appears
        // only when the object exists but either check fails.
        if (mQQAuth == null)
            return false;
        boolean ready = mQQAuth.b()
                && mQQAuth.a().d() != null;
        if (!ready)
            Toast.makeText(context, "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }
    
    final void updateUserInfo(final openPlatformAuthorizationCallBack back) {
        // Nothing is requested, and back is never called, when mQQAuth is missing or its b() check
        // is false.
        if (mQQAuth != null && mQQAuth.b()) {
            b listener = new b() {
                @Override
                public void onComplete(final Object response) {
                    // Work continues on a new thread, so loginByQQ and back.end run off the thread
                    // that delivered onComplete.
                    new Thread() {

                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            // Responses without figureurl are dropped silently and the callback is
                            // not invoked; onCancel and onError below also never reach back.
                            if (json.has("figureurl")) {
                                loginByQQ(json);
                                if(back != null)
                                    back.end(UserLogin.LoginType_QQ);                                
                            }
                        }

                    }.start();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(d e) {
                }
            };
            // Built from mQQAuth.a(), so initQQInfo must have run first; the field holds only the
            // most recently created object.
            mInfo = new a_2(mcontext, mQQAuth
                    .a());
            mInfo.a(listener);
        }
    }
    
    public void QQAuthorization(openPlatformAuthorizationCallBack back){
        // 初始化appid
        initQQInfo();       
        // 登录
        getQQAuthorization(back);
    }

    /**
     * Needs initQQInfo first, since both mQQAuth and mTencent are dereferenced here. mcontext must
     * be an Activity because it is cast for the SDK call.
     */
    public void getQQAuthorization(final openPlatformAuthorizationCallBack back) {
        if (!mQQAuth.b()) {
            // 未登录时发起QQ登录，成功后更新用户信息并保存授权
            mTencent.a((Activity) mcontext, "all",
                    new BaseUiListener() {
                        @Override
                        protected void doComplete(JSONObject object) {                         
                            // This override replaces the base doComplete, so the base preference
                            // write is skipped and saveQQinfo writes the same three keys instead.
                            // It runs after JsonResponseParser.saveAuthToken in onComplete, and
                            // updateUserInfo only starts asynchronous work, so saving does not
                            // wait for the profile.
                            updateUserInfo(back);
                            saveQQinfo();
                        }

                    }, "10000144", "10000144", "xxxx");

        } else {
            // In this branch mTencent.a is not called; mQQAuth.a receives the context before the
            // profile request is made.
            mQQAuth.a(mcontext);
            updateUserInfo(back);
        }
    }
    
    public void initQQInfo() {
        // mQQAuth is created with the application context while mTencent gets mcontext itself.
        // Each call replaces the static mAppid and mQQAuth for all instances.
        Context context = mcontext.getApplicationContext();
        mAppid = AppConstants.APP_ID;
        mQQAuth = r.a(mAppid, context);
        mTencent = c.a(mAppid, mcontext);
    }
    
    /**
     * Copies figureurl_qq_2 into AppSettings through setSecretKey and nickname through
     * setAccessKey. Each key is optional, and a JSONException is only printed, leaving any earlier
     * assignment in place.
     */
    public void loginByQQ(JSONObject json) {
        try {
            if (json.has("figureurl_qq_2")) {
                AppSettings.getInstance().setSecretKey(
                        json.getString("figureurl_qq_2"));
            }
            if (json.has("nickname")) {
                AppSettings.getInstance().setAccessKey(
                        json.getString("nickname"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //需要自己要保存值有效期.
    public void saveQQinfo() {
        // Expiry is stored as now plus the AppSettings lifetime in seconds times 1000L, computed
        // in long arithmetic. commit writes synchronously and its boolean result is ignored.
        SharedPreferences.Editor editor = mcontext.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND).edit();
        editor.putString(KEY_UID, AppSettings.getInstance().getQqOpenId());
        editor.putString(KEY_ACCESS_TOKEN, AppSettings.getInstance().getQqToken());
        editor.putLong(KEY_EXPIRES_IN, System.currentTimeMillis()
                + AppSettings.getInstance().getQqExpires() * 1000L);
        editor.commit();
    }

    /**
     * Adapts the SDK listener: onComplete casts the response to JSONObject, passes it to
     * JsonResponseParser.saveAuthToken and then to doComplete, which subclasses may override.
     * onCancel and onError do nothing.
     */
    class BaseUiListener implements b {

        protected void doComplete(JSONObject values) {
            // Default completion writes the same uid, token and absolute expiry entries as
            // saveQQinfo, taken from whatever AppSettings holds at that moment.
            SharedPreferences.Editor editor = mcontext.getSharedPreferences(
                    PREFERENCES_NAME,
                    Context.MODE_APPEND).edit();
            editor.putString(KEY_UID,
                    AppSettings.getInstance().getQqOpenId());
            editor.putString(KEY_ACCESS_TOKEN, AppSettings.getInstance().getQqToken());
            editor.putLong(KEY_EXPIRES_IN, System.currentTimeMillis()
                    + AppSettings.getInstance().getQqExpires() * 1000L);
            editor.commit();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            JsonResponseParser.saveAuthToken((JSONObject) response);
            doComplete((JSONObject) response);
        }

        @Override
        public void onError(d e) {
        }
    }
}
