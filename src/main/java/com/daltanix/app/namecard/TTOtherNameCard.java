/*
 * Shows another user's profile card. onCreate decodes the user from the intent, seeds default
 * follow and live states, then starts an asynchronous follow-state query (only when logged in) and
 * a user-info load. The user-info reply fills the shared userInfo object, the text views, live
 * status, free-gift count, photo grid and portrait, and asks for a token refresh and retry on one
 * error code. The follow button confirms in a dialog and then subscribes or unsubscribes; those
 * replies rewrite the attention icon's String tag, which the dialog and getFollowState read as the
 * follow state. Click handlers open related screens, mostly passing the user under the key
 * "userInfo", and the photo adapters receive this activity, which implements
 * TTPhotoActionsImplement for list rebuilds and removals.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.net.request.NotifyRequest;
import com.daltanix.app.net.request.UserInfoRequest;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.UserInfoParser2;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.ESAddPhotoPop;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.CommonUtils.tokenChangeCallBack;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTOtherNameCard extends Activity implements TTPhotoActionsImplement
{
    public ESAddPhotoPop mTakePhotolocalp;
    
    /**
     * Set to the activity in onCreate before any request starts; the toasts, the loading HUD and
     * the token-refresh callback all use it.
     */
    Context mcontext;
    
    private ESPhotoLayout photo_list_view;
    
    /**
     * Holds ESUserPhotoListInfo entries, as the cast in removePhotoListByPhotoId shows; each
     * parsed response replaces it wholesale, and every adapter built here is handed this same
     * list.
     */
    private ArrayList PhotoList = new ArrayList();
    
    private ESPhotoAdapter photoAdapter;
    
    /** 加载提示 */
    private ProgressHUD progressdialog;
    
    /**
     * Popup host over the root view, created in onCreate; popLogin shows the login pop in it, and
     * getRoomPoper hands it to the photo adapter.
     */
    private RoomPoper roomPoper;
    
    /**
     * Its tag carries the follow state as a String: "UNSUBSCRIBLED" from onCreate, then rewritten
     * by the query, subscribe and unsubscribe callbacks.
     */
    private ImageView send_attention_icon;
    
    /**
     * Its tag holds the live state as an Integer written by setStatus, which the click handler
     * installed in onCreate reads.
     */
    TextView tt_live_status_text;
    
    /**
     * Whole user-info response, stored only after a tag-0 reply; while it is still null,
     * OnLvActivityClick opens nothing.
     */
    private JSONObject userJoson;
    
    /**
     * Nested photo-list object from the user-info reply, passed to every adapter through
     * setPhotoListJson.
     */
    private JSONObject photoListJson;
    
    /**
     * Replaced by the intent's copy in onCreate, then filled in place by UserInfoParser2 when the
     * user-info reply arrives, so later readers see the loaded fields.
     */
    TTUserInfo userInfo = new TTUserInfo();
    
    /**
     * Stores the JSON even when it is null, but only a non-null object rebuilds PhotoList and a
     * fresh adapter. With zero items the no-photo text is made visible; this method only ever
     * shows that view.
     */
    private void getPhotoListResult(JSONObject json)
    {
        photoListJson = json;
        
        if (json != null)
        {
            PhotoList = JsonResponseParser.parsePhotoList(json);
            
            photoAdapter = new ESPhotoAdapter(this, PhotoList, userInfo,
                    TTOtherNameCard.this);
            
            photoAdapter.setPhotoListJson(photoListJson);
            
            photo_list_view.setAdapter(photoAdapter);
            
            if (photoAdapter.getCount() == 0)
            {
                TextView noData;
                
                // The lookup may return null when the layout lacks this view, hence the check
                // below.
                noData = (TextView) findViewById(R.id.tt_no_photo_text);
                
                if (noData != null)
                {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
        
    }
    
    /**
     * Shows the HUD, then posts the viewed user's id; the reply text is parsed and passed to
     * onReceiveUserInfo, which hides the HUD. onReceiveUserInfo also calls this again as the retry
     * after a successful token refresh.
     */
    final void sendUserInfoParamRequest()
    {
        showLoadingView("正在加载");
        
        UserInfoRequest request = new UserInfoRequest();
        
        request.setUserId(userInfo.getUserId());
        
        GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
                request.getUrl());
        
        httpRequest.setPostJsonValueForKey(request.getPostJson());
        
        httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
        {
            @Override
            public void textLoaded(String str)
            {
                // A reply that is not valid JSON is only logged, and onReceiveUserInfo is not
                // called for it.
                JSONObject json;
                try
                {
                    json = new JSONObject(str);
                    TTOtherNameCard.this.onReceiveUserInfo(json);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
        });
    }
    
    // 设置用户信息
    private void setESUserInfoData(final JSONObject json)
    {
        // Fills the existing userInfo object in place, then refreshes the name, account, signature
        // and both counts from it.
        UserInfoParser2.fillUserInfo(json, userInfo);
        
        initUserInfoView();
    }
    
    /**
     * The tag keeps the raw state for the click handler. Only 0 shows the not-live text, and any
     * other value shows the live text; the handler enters a room only for 1, so setStatus(2) shows
     * the live text while a tap enters nothing.
     */
    private void setStatus(int prState)
    {
        tt_live_status_text.setTag(prState);

        if (prState == 0)
        {
            tt_live_status_text.setText(R.string.es_namecard_none_live);
        }
        else
        {
            tt_live_status_text.setText(R.string.es_namecard_live_now);
        }

    }
    
    /**
     * Loads the 128 portrait through the shared ImageLoader with the app-wide image options; with
     * a null URL the view keeps whatever the layout set.
     */
    private void setUserIcon()
    {
        ImageView logoImage;
        
        logoImage = (ImageView) findViewById(R.id.room_userheader_btn);
        
        // 用户头像
        if (userInfo.getPortrait_128_url() != null)
        {
            ImageLoader.getInstance().displayImage(userInfo.getPortrait_128_url(),
                    logoImage,
                    AppSettings.getInstance().getImageOptions());
            
        }
        
    }
    
    /**
     * Passes userInfo as a Serializable object, while the other screen buttons pass a JSON string
     * under the same "userInfo" key, so each target must read the matching type.
     */
    public void OnDynomicClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        intent.putExtras(bundle);
        intent.setClass(TTOtherNameCard.this, TTNameCardDynomicActivity.class);
        startActivity(intent);
    }
    
    public void OnEncountProps(View v)
    {
    }
    
    /**
     * Opens the level screen only after a successful user-info reply has set userJoson; that
     * screen gets the whole response as a string, not just the user fields.
     */
    public void OnLvActivityClick(View v)
    {
        if (userJoson != null)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            
            bundle.putString("userInfo", this.userJoson.toString());
            
            intent.setClass(TTOtherNameCard.this, TTUserLvActivity.class);
            intent.putExtras(bundle);
            
            startActivity(intent);
        }

    }
    
    public void OnMyAttetionClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The JSON string goes in through putSerializable; TTUserAttentionActivity reads it back
        // with getString and parses it into a TTUserInfo.
        bundle.putSerializable("userInfo", JSONUtils.ToJsonString(userInfo));
        intent.setClass(TTOtherNameCard.this, TTUserAttentionActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    public void OnMyFansClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", JSONUtils.ToJsonString(userInfo));
        intent.setClass(TTOtherNameCard.this, TTUserFansActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    public void OnPropClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", JSONUtils.ToJsonString(userInfo));
        intent.setClass(TTOtherNameCard.this, TTUserPropSActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    public void OnRecharegeClick(View v)
    {
        CommonUtils.recharge(TTOtherNameCard.this);
    }
    
    public void OnUserInfoClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", JSONUtils.ToJsonString(userInfo));
        intent.setClass(TTOtherNameCard.this, TTOtherEidtNameCard.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Asks for login when signed out. Otherwise it sends an unsubscribe for the viewed user with
     * the caller's id and token, and the callback hides the HUD before applying the result.
     */
    public void cancelOnlineNotification()
    {
        if (!AppSettings.getInstance().isLoggedIn())
        {
            popLogin();
        }
        else
        {
            showLoadingView(getString(R.string.es_loading));
            
            NotifyRequest request = new NotifyRequest(
                    NotifyRequest.TYPE_UNSUBSCRIBE);
            
            request.setTargetUserId(userInfo.getUserId());
            request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
            request.setToken(AppSettings.getInstance().getMeInfo().getToken());
            
            GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
                    request.getUrl());
            httpRequest.setPostJsonValueForKey(request.getPostJson());
            
            httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
            {
                @Override
                public void textLoaded(String str)
                {
                    JSONObject jsonResult;
                    try
                    {
                        jsonResult = new JSONObject(str);
                        hideLoadingView();
                        onReceiveSubscribleResultData(jsonResult);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                
                // Tag 0 switches the icon to the normal drawable, the tag to "UNSUBSCRIBLED" and
                // the label to the follow prompt. Tag 3180102 only swaps the toast to
                // es_room_subscribled_no. Any other tag toasts the delete-fail text and leaves the
                // follow state as it was.
                private void onReceiveSubscribleResultData(JSONObject json)
                {
                    String msg = getString(R.string.es_room_subscrible_delete_fail);
                    
                    int tag = ResponseHelper.getTag(json);
                    
                    if (tag == 0)
                    {
                        msg = getString(R.string.es_room_subscrible_delete_success);
                        
                        ImageView attentionIcon = (ImageView) findViewById(R.id.send_attention_icon);
                        
                        attentionIcon
                                .setImageResource(R.drawable.es_room_attention_normal);
                        
                        attentionIcon.setTag("UNSUBSCRIBLED");
                        
                        TextView followText = (TextView) findViewById(R.id.send_follow_txt);
                        followText.setText(R.string.es_room_live_notice);
                        
                    }
                    else if (tag == 3180102)
                    {
                        msg = getString(R.string.es_room_subscribled_no);
                    }
                    
                    CommonUtils.showToast(mcontext, msg);
                    
                }
            });
        }
        
    }
    
    /**
     * Runs with no HUD and only when logged in; otherwise the icon keeps the "UNSUBSCRIBLED"
     * default seeded in onCreate.
     */
    public void checkSubscription()
    {
        if (AppSettings.getInstance().isLoggedIn())
        {
            NotifyRequest request = new NotifyRequest(
                    NotifyRequest.TYPE_QUERY);
            
            request.setTargetUserId(userInfo.getUserId());
            request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
            request.setToken(AppSettings.getInstance().getMeInfo().getToken());
            
            GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
                    request.getUrl());
            httpRequest.setPostJsonValueForKey(request.getPostJson());
            
            httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
            {
                @Override
                public void textLoaded(String str)
                {
                    JSONObject jsonResult;
                    try
                    {
                        jsonResult = new JSONObject(str);
                        onReceiveSubscribleResultData(jsonResult);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                
                // Acts only on tag 0. A parseSubscribed result of 1 sets the pressed icon, the
                // "SUBSCRIBLED" tag and the cancel label, and any other value sets the unfollowed
                // look. A non-zero tag leaves the icon untouched.
                private void onReceiveSubscribleResultData(JSONObject json)
                {
                    int tag = ResponseHelper.getTag(json);
                    
                    if (tag == 0)
                    {
                        int followState = JsonResponseParser
                                .parseSubscribed(json);
                        
                        ImageView attentionIcon = (ImageView) findViewById(R.id.send_attention_icon);
                        attentionIcon.setImageResource(followState == 1 ? R.drawable.es_room_attention_press
                                : R.drawable.es_room_attention_normal);
                        String tag2 = followState == 1 ? "SUBSCRIBLED"
                                : "UNSUBSCRIBLED";
                        
                        TextView followText = (TextView) findViewById(R.id.send_follow_txt);
                        followText
                                .setText(followState == 1 ? R.string.es_cancel_attention
                                        : R.string.es_room_live_notice);
                        
                        attentionIcon.setTag(tag2);
                        
                    }
                    
                }
            });
        }
    }
    
    /**
     * Drops the layout's child views, then attaches a new adapter over the current PhotoList and
     * stored JSON, so removals from PhotoList appear on screen only after this runs.
     */
    @Override
    public void freshPhotoList()
    {
        photo_list_view.removeAllViews();
        photoAdapter = null;
        
        photoAdapter = new ESPhotoAdapter(this, PhotoList, userInfo,
                TTOtherNameCard.this);
        
        photoAdapter.setPhotoListJson(photoListJson);
        photo_list_view.setAdapter(photoAdapter);
    }
    
    public int getFollowState()
    {
        
        // send_attention_icon's tag is always one of the Strings "SUBSCRIBLED" or "UNSUBSCRIBLED"
        // in this class; 1 means followed, 0 means not followed.
        int i = "SUBSCRIBLED".equals(send_attention_icon
                .getTag()) ? 1 : 0;
        return i;
    }
    
    public ESPhotoLayout getPhotoLayout()
    {
        return photo_list_view;
    }
    
    @Override
    public RoomPoper getRoomPoper()
    {
        return roomPoper;
    }
    
    /**
     * Hides only the HUD from the latest showLoadingView call, because each call overwrites
     * progressdialog; it does nothing when no HUD has been shown.
     */
    public void hideLoadingView()
    {
        
        if (progressdialog != null)
        {
            progressdialog.hide();
        }
        
    }
    
    /**
     * Reads only from userInfo, so it must run after that object is filled; a null or empty
     * signature shows the tt_name_card_no_data text instead.
     */
    public void initUserInfoView()
    {
        String info;
        
        // 用户名称
        info = userInfo.getNickname();
        ((TextView) findViewById(R.id.room_username)).setText(info);
        
        // 用户账号
        info = getString(R.string.es_namecard_account)
                + String.valueOf(userInfo.getUserId());
        ((TextView) findViewById(R.id.tt_user_account)).setText(info);
        
        // 签名
        TextView titleText = (TextView) findViewById(R.id.tt_name_card_sign);
        
        if ((userInfo.getSignature() == null)
                || (userInfo.getSignature().length() == 0))
        {
            titleText.setText(R.string.tt_name_card_no_data);
        }
        else
        {
            titleText.setText(userInfo.getSignature());
        }
        
        ((TextView) findViewById(R.id.tt_name_card_attention_count))
                .setText(String.valueOf(userInfo.getFollowCount()));
        ((TextView) findViewById(R.id.tt_name_card_fans_count))
                .setText(String.valueOf(userInfo.getFansCount()));
        
    }
    
    public void onBackClick(View v)
    {
        this.finish();
    }
    
    /**
     * Requires the launching intent to carry a "userInfo" JSON string. Views are looked up only
     * after setContentView, and both tags are seeded before the requests that read or overwrite
     * them are started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mcontext = this;
        
        userInfo = JSONUtils.FromJson(getIntent().getExtras()
                .getString("userInfo"), TTUserInfo.class);
        
        setContentView(R.layout.tt_user_namecard);
        
        photo_list_view = (ESPhotoLayout) findViewById(R.id.namecard_photo_ayout);
        
        roomPoper = new RoomPoper(findViewById(R.id.mynamecard_root_view));
        
        TextView titleText = (TextView) findViewById(R.id.es_title_text);
        titleText.setText(userInfo.getNickname());
        
        send_attention_icon = (ImageView) findViewById(R.id.send_attention_icon);
        // Seeds the follow tag so onFollowButton and getFollowState find a String even when the
        // query does not run or fails.
        send_attention_icon.setTag("UNSUBSCRIBLED");
        
        this.checkSubscription();
        
        tt_live_status_text = (TextView) findViewById(R.id.tt_live_status_text);
        
        // Seeds the Integer tag; without it the click handler's cast would unbox null if tapped
        // before the user-info reply arrives.
        setStatus(0);
        
        tt_live_status_text.setOnClickListener(new View.OnClickListener()
        {
            // Enters the viewed user's room, using the user id as the room id, only when the
            // stored state is exactly 1.
            @Override
            public void onClick(View v)
            {
                    // 当前直播中
                    if ((Integer)tt_live_status_text.getTag() == 1)
                    {
                        TTUserRoomInfo roomInfo = new TTUserRoomInfo();
                        
                        roomInfo.setUserInfo(userInfo);
                        
                        roomInfo.setRoomId(userInfo.getUserId());

                        CommonUtils.enterChatRoom(roomInfo, mcontext, 0);
                    }
            }
        });
        
        // Loads the profile details last, after every view they update has been looked up.
        sendUserInfoParamRequest();
        
    }
    
    /**
     * Asks for login when signed out. Otherwise it picks the delete or add texts from the icon's
     * tag and shows a custom dialog whose confirm button unsubscribes or subscribes, re-reading
     * the tag when tapped; both buttons then hide the dialog.
     */
    public void onFollowButton(View v)
    {
        if (!AppSettings.getInstance().isLoggedIn())
        {
            popLogin();
            
        }
        else
        {
            ImageView attentionIcon = (ImageView) findViewById(R.id.send_attention_icon);
            
            String hint;
            
            String okHint;
            
            // Calls equals on the tag, which relies on the String seeded in onCreate; the
            // callbacks only store "SUBSCRIBLED" or "UNSUBSCRIBLED".
            if (attentionIcon.getTag().equals("SUBSCRIBLED"))
            {
                okHint = getString(R.string.es_room_delete_flag_ok);
                hint = getString(R.string.es_room_delete_flag_hint);
            }
            else
            {
                okHint = getString(R.string.es_room_add_flag_ok);
                hint = getString(R.string.es_room_add_flag_hint);
                
            }
            
            // 配置形如AlertDialog的按钮布局样式的布局
            View view = LayoutInflater.from(this).inflate(
                    R.layout.es_room_tips_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView msg = (TextView) view.findViewById(R.id.msg);
            
            Button nextBtn = (Button) view.findViewById(R.id.next_btn);
            
            title.setVisibility(View.GONE);
            
            // The hint string serves as a format pattern with the nickname as its single argument.
            msg.setText(String.format(hint, userInfo.getNickname()));
            
            nextBtn.setText(okHint);
            
            Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
            cancelBtn.setText(R.string.es_cancel);
            
            // 设置AlertDialog显示的样式
            final Dialog dialog = new Dialog(this, R.style.Theme_PopuLayout);
            dialog.setContentView(view);
            // 确认按钮
            nextBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (attentionIcon.getTag() == "SUBSCRIBLED")
                    {
                        cancelOnlineNotification();
                    }
                    else
                    {
                        subscribeOnlineNotification();
                    }
                    
                    dialog.hide();
                    
                }
                
            });
            
            // 取消按钮
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.hide();
                }
                
            });
            
            dialog.show();
            
        }
    }
    
    /**
     * Hides the HUD first. A null object or any tag other than 0 and 301005 does nothing more.
     */
    protected void onReceiveUserInfo(JSONObject json)
    {
        hideLoadingView();
        int errorCode;
        if (json != null)
        {
            errorCode = ResponseHelper.getTag(json);
            
            if (errorCode == 0)
            {
                try
                {
                    this.userJoson = json;
                    setESUserInfoData(json);
                    
                    // Must follow setESUserInfoData, because the live type is read from the
                    // freshly filled userInfo.
                    setStatus(userInfo.getLiveType());
                    
                    // 免费礼物数量
                    final long free = json.getLong("freeGiftCount");
                    
                    // The free-gift count and icon are shown only for user type 1. A missing
                    // freeGiftCount throws before this point, so the photo list and portrait steps
                    // are skipped, while the user fields and status are already applied.
                    if (userInfo.getUserType() == 1)
                    {
                        TextView liveActivity = (TextView) findViewById(R.id.tt_free_gift_text);
                        
                        liveActivity.setText(String.valueOf(free));
                        
                        liveActivity.setVisibility(View.VISIBLE);
                        
                        ImageView liveActivityImg = (ImageView) findViewById(R.id.tt_free_gift_image);
                        
                        liveActivityImg.setVisibility(View.VISIBLE);
                        
                    }
                    
                    // A missing getPhotoListResult object likewise throws and skips the photo grid
                    // and portrait.
                    photoListJson = json.getJSONObject("getPhotoListResult");
                    
                    getPhotoListResult(photoListJson);
                    
                    setUserIcon();
                    
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
            else if (errorCode == 301005)
            {
                // Asks CommonUtils to refresh the token. On success the whole user-info request is
                // sent again; on failure the stored user data is cleared.
                CommonUtils.tokenChanged(this, new tokenChangeCallBack()
                {
                    @Override
                    public void end(boolean success)
                    {
                        if (success)
                        {
                            TTOtherNameCard.this
                                    .sendUserInfoParamRequest();
                            
                        }
                        else
                        {
                            CommonUtils.clearUserData(mcontext);
                            
                        }
                    }
                });
                
            }
            
        }
    }
    
    /**
     * Fills the shared popup host with a new login pop and its animation style, then shows it; the
     * follow actions call this when signed out.
     */
    public void popLogin()
    {
        RoomLoginPop pop = new RoomLoginPop(this, roomPoper);
        
        roomPoper.init(pop, R.style.ESRoomPopupLoginAnimation);
        
        roomPoper.show();
    }
    
    /**
     * Walks PhotoList and removes at most one entry, stopping after the first hit; the layout
     * shows the change only when freshPhotoList rebuilds the adapter.
     */
    @Override
    public void removePhotoListByPhotoId(String photoId)
    {
        for (int i = 0; i < PhotoList.size(); i++)
        {
            if (photoId == ((ESUserPhotoListInfo)PhotoList.get(i))
                    .getPhotoId())
            {
                PhotoList.remove(i);
                break;
            }
        }
        
    }
    
    /**
     * Each call creates a new HUD and replaces the stored one. Cancelling it finishes this
     * activity, not just the dialog.
     */
    public void showLoadingView(String message)
    {
        
        progressdialog = ProgressHUD.show(mcontext, message,
                true, true, false, new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        TTOtherNameCard.this.finish();
                        
                    }
                });
    }
    
    /**
     * Mirrors cancelOnlineNotification with a subscribe request. Tag 0 sets the pressed icon, the
     * "SUBSCRIBLED" tag and the cancel label. Tag 3170104 swaps the toast to es_room_subscribled.
     * Any other tag toasts the fail text without changing the follow state.
     */
    public void subscribeOnlineNotification()
    {
        if (!AppSettings.getInstance().isLoggedIn())
        {
            popLogin();
        }
        else
        {
            showLoadingView(getString(R.string.es_loading));
            
            NotifyRequest request = new NotifyRequest(
                    NotifyRequest.TYPE_SUBSCRIBE);
            
            request.setTargetUserId(userInfo.getUserId());
            request.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
            request.setToken(AppSettings.getInstance().getMeInfo().getToken());
            
            GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
                    request.getUrl());
            httpRequest.setPostJsonValueForKey(request.getPostJson());
            
            httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
            {
                @Override
                public void textLoaded(String str)
                {
                    JSONObject jsonResult;
                    try
                    {
                        jsonResult = new JSONObject(str);
                        hideLoadingView();
                        onReceiveSubscribleResultData(jsonResult);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                
                private void onReceiveSubscribleResultData(JSONObject json)
                {
                    String msg = getString(R.string.es_room_subscrible_fail);
                    
                    int tag = ResponseHelper.getTag(json);
                    
                    if (tag != 0)
                    {
                        
                        if (tag == 3170104)
                        {
                            msg = getString(R.string.es_room_subscribled);
                        }
                        
                    }
                    else
                    {
                        msg = getString(R.string.es_room_subscrible_success);
                        ImageView attentionIcon = (ImageView) findViewById(R.id.send_attention_icon);
                        attentionIcon
                                .setImageResource(R.drawable.es_room_attention_press);
                        
                        attentionIcon.setTag("SUBSCRIBLED");
                        
                        TextView followText = (TextView) findViewById(R.id.send_follow_txt);
                        followText.setText(R.string.es_cancel_attention);
                    }
                    
                    CommonUtils.showToast(mcontext, msg);
                    
                }
            });
            
        }
    }
    
}
