/*
 * Shows an event web page in a WebView, taking its address from the ESActivitiesInfo passed in the
 * launching intent. When a user is logged in, the user id and token from AppSettings are added as
 * query parameters; otherwise the bare address is loaded. The WebView client catches three fixed
 * page addresses and handles them natively: payment, login and registration. It loads every other
 * address in the same view. When the login or register screen returns, onActivityResult reloads
 * the page with credentials if a user is now logged in.
 */
package com.daltanix.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.ESUserRegister;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.objects.ESActivitiesInfo;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ESActivitiesActivity extends Activity{
    Context mContext;
    private WebView mWebView;
    private ESActivitiesInfo mActivitiesInfo = new ESActivitiesInfo();
    
    private final int USER_LOGIIN = 0;
    private RoomPoper roomPoper;
    public final int USER_REGISTER = 1;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs for any request code or result code and only checks whether AppSettings now reports
        // a login, so a cancelled login leaves the page as it was.
        if (AppSettings.getInstance().isLoggedIn()) {
            // For example, user id 42 with token abc gives the stored address followed by
            // ?userid=42&token=abc.
            String sActivityURL = mActivitiesInfo.getActivityURL() + String.format("?userid=%d&token=%s", AppSettings.getInstance().getMeInfo().getUserId(), AppSettings.getInstance().getMeInfo().getToken());
            mWebView.loadUrl(sActivityURL);
        }
    }
    //返回点击事件
    public void onBackClick(View v)
    {
        // The back button first walks back through the WebView's own history and closes the screen
        // only when there is no earlier page.
        if(mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_anchor_activity);
        
        mContext = this;
        
        Bundle bundle = getIntent().getExtras();
        // Replaces the empty ESActivitiesInfo built at field initialization; the intent must carry
        // extras holding this key.
        mActivitiesInfo = (ESActivitiesInfo)bundle.getSerializable("ESActivitiesInfo");
        
        // One popup host over the navigation root, reused by popLogin each time the login popup is
        // shown.
        roomPoper = new RoomPoper(findViewById(R.id.es_navigation_root));
        mWebView = (WebView)findViewById(R.id.es_anchor_webview);
        
        TextView tv = (TextView)findViewById(R.id.es_title_text);
        tv.setText(R.string.activity_notify);
        
        // With a null address nothing is loaded, and the WebView keeps its default settings and
        // client.
        if (mActivitiesInfo.getActivityURL() != null) {
            if (AppSettings.getInstance().isLoggedIn()) {
                String sActivityURL = mActivitiesInfo.getActivityURL() + String.format("?userid=%d&token=%s", AppSettings.getInstance().getMeInfo().getUserId(), AppSettings.getInstance().getMeInfo().getToken());
                mWebView.loadUrl(sActivityURL);
            }
            else {
                mWebView.loadUrl(mActivitiesInfo.getActivityURL());
            }
            
            // A wide viewport plus overview mode scale the page to fit the screen width.
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
            
            mWebView.setWebViewClient(new ESAnchorWebViewClient(this));
        }
    }
    
    class ESAnchorWebViewClient extends WebViewClient
    {
        /**
         * Kept so that login and register are started for result from this activity, which makes
         * onActivityResult run when they return.
         */
        private final ESActivitiesActivity activity;
        ESAnchorWebViewClient(ESActivitiesActivity inactivity)
        {
            activity = inactivity;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        /**
         * Always returns true, so the WebView never navigates by itself: unmatched addresses are
         * loaded through view.loadUrl, and the three matched ones are never loaded. Matching is
         * exact string equality, so an added query or trailing slash falls through to the load
         * branch.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("http://www.liveshow.example/payFromRoom")) {
                // pay url
                if(!AppSettings.getInstance().isLoggedIn())
                {
                	// With no logged-in user, the login popup is shown over this page instead of
                	// opening payment.
                	popLogin();
                } 
                else {
                    // Opens recharge with the activity as context and then closes this page.
                    CommonUtils.recharge(mContext);
                    ((Activity) mContext).finish();
                }
            }
            else if (url.equals("http://www.liveshow.example/loginFromRoom")) {
                // user login url
                if (AppSettings.getInstance().isLoggedIn()) {

                }
                else {
                    // Reached only when no user is logged in; a logged-in user tapping the login
                    // link gets no action.
                    Intent intent = new Intent();
                    intent.setClass(activity, UserLogin.class);
                    activity.startActivityForResult(intent, USER_LOGIIN);
                }
            }
            else if (url.equals("http://www.liveshow.example/registerFromRoom")) {
                if (AppSettings.getInstance().isLoggedIn()) {

                }
                else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ESUserRegister.class);
                    // USER_REGISTER (1) differs from USER_LOGIIN (0), but onActivityResult treats
                    // both request codes the same way.
                    activity.startActivityForResult(intent, USER_REGISTER);
                }
            }
            else {
                view.loadUrl(url);
            }

            return true;
        }
    }
    
    //弹出登陆界面
    public void popLogin()
    {
        // A new popup is built, bound to the shared roomPoper, given the login animation style and
        // shown each time.
        RoomLoginPop roomLoginPop = new RoomLoginPop(mContext, roomPoper);
        roomPoper.init(roomLoginPop, R.style.ESRoomPopupLoginAnimation);
        roomPoper.show();
    }
}
