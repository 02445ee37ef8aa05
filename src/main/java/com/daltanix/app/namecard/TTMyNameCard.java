/*
 * Fetches the signed-in user's profile once on create, writes the reply into the user object held
 * by the screen, and redraws the text fields and the photo grid from it. The photo grid is rebuilt
 * from scratch each time: a new adapter over PhotoList and the reply's nested photo JSON.
 * PhotoList is replaced by each successful reply and appended to by each finished upload. A 301005
 * reply runs the token-change flow, which either repeats the whole request or clears the user
 * data. Other screens are opened with the user passed in one of three forms: the object itself, a
 * JSON string, or the raw reply text.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.account.ESSetting;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.UserInfoParser2;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.net.request.UserInfoRequest;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.poplayout.ESAddPhotoPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for the signed-in user: own info (AppSettings.getMeInfo) and photos, photo upload
 * from the gallery (request code 4) or camera (5), and the way into editing, fans, attention,
 * props, level, dynamics and settings.
 */
public class TTMyNameCard extends Activity implements TTPhotoActionsImplement
{
    /** Told by ESUplaodImageTask when the last frame of a photo has been stored. */
    public interface HttpUploadCompleteCallBack
    {
        /**
         * In uploadPhoto the photo is appended to PhotoList and the whole grid is rebuilt.
         */
        public void uploadComplete(ESUserPhotoListInfo photo);
    }
    
    /**
     * Same object as this; the anonymous callbacks use it as their Context.
     */
    Context mcontext;
    
    private ESPhotoLayout photo_list_view;
    
    /**
     * Holds ESUserPhotoListInfo items, as the cast in removePhotoListByPhotoId expects; starts
     * empty so freshPhotoList works before any reply.
     */
    private ArrayList PhotoList = new ArrayList();
    
    /**
     * Null until the first freshPhotoList, and onActivityResult ignores every result until then.
     */
    private ESPhotoAdapter photoAdapter;
    
    /**
     * Only the most recently shown HUD is kept, so hideLoadingView hides just that one.
     */
    private ProgressHUD progressdialog;
    
    private RoomPoper roomPoper;
    
    /**
     * Raw profile reply; null until the first successful one, so OnLvActivityClick does nothing
     * before then.
     */
    private JSONObject userJoson;
    
    /**
     * Handed to every new adapter alongside PhotoList.
     */
    private JSONObject photoListJson;
    
    /**
     * The object getMeInfo returned at create; fillUserInfo writes into it in place rather than
     * replacing it.
     */
    TTUserInfo userInfo;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Read before the request is built, because its user id goes in the request body.
        userInfo = AppSettings.getInstance().getMeInfo();
        setContentView(R.layout.tt_my_namecard);
        photo_list_view = (ESPhotoLayout) findViewById(R.id.namecard_photo_ayout);
        roomPoper = new RoomPoper(findViewById(R.id.mynamecard_root_view));
        ((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_my_namecard);
        // Sent only here; onResume redraws from held data and does not refetch.
        sendUserInfoParamRequest();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Edits made in TTEditMyNameCard are already in the shared profile.
        initUserInfoView();
    }
    
    /** Own profile with the nested photo list, as TTOtherNameCard asks for another user's. */
    final void sendUserInfoParamRequest()
    {
        // Cancelling this HUD finishes the whole screen (see showLoadingView).
        showLoadingView(getString(R.string.es_loading));
        UserInfoRequest request = new UserInfoRequest();
        // Only the user id is put in the body here.
        request.setUserId(userInfo.getUserId());
        GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
        httpRequest.setPostJsonValueForKey(request.getPostJson());
        httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
        {
            @Override
            public void textLoaded(String str)
            {
                // Hidden before parsing, so the HUD goes away even when the reply is not valid
                // JSON.
                hideLoadingView();
                try
                {
                    // A bad reply or a missing key is only printed, and the screen keeps its
                    // earlier data.
                    onReceiveUserInfo(new JSONObject(str));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailed()
            {
                // A failed request only removes the HUD; there is no message and no retry.
                hideLoadingView();
            }
        });
    }
    
    protected void onReceiveUserInfo(JSONObject json) throws JSONException
    {
        // 0 is handled as success and 301005 as a token change; any other code leaves the screen
        // unchanged.
        int errorCode = ResponseHelper.getTag(json);
        if (errorCode == 0)
        {
            // Kept for the level screen, which needs the raw reply text.
            userJoson = json;
            UserInfoParser2.fillUserInfo(json, userInfo);
            initUserInfoView();
            // If this key is missing it throws after the profile fields are already updated, so
            // the text refreshes but the photos do not.
            photoListJson = json.getJSONObject("getPhotoListResult");
            PhotoList = JsonResponseParser.parsePhotoList(photoListJson);
            freshPhotoList();
        }
        else if (errorCode == 301005)
        {
            // On success the request is sent again with a fresh HUD; on failure the stored user
            // data is cleared.
            CommonUtils.tokenChanged(this, new CommonUtils.tokenChangeCallBack()
            {
                @Override
                public void end(boolean success)
                {
                    if (success)
                    {
                        sendUserInfoParamRequest();
                    }
                    else
                    {
                        CommonUtils.clearUserData(mcontext);
                    }
                }
            });
        }
    }
    
    public void initUserInfoView()
    {
        ((TextView) findViewById(R.id.room_username)).setText(userInfo.getNickname());
        ((TextView) findViewById(R.id.tt_user_account)).setText(getString(R.string.es_namecard_account)
                + String.valueOf(userInfo.getUserId()));
        TextView signText = (TextView) findViewById(R.id.tt_name_card_sign);
        // Both null and empty signatures show the no-data placeholder.
        if ((userInfo.getSignature() == null) || (userInfo.getSignature().length() == 0))
        {
            signText.setText(R.string.tt_name_card_no_data);
        }
        else
        {
            signText.setText(userInfo.getSignature());
        }
        ((TextView) findViewById(R.id.tt_name_card_attention_count)).setText(String.valueOf(userInfo.getFollowCount()));
        ((TextView) findViewById(R.id.tt_name_card_fans_count)).setText(String.valueOf(userInfo.getFansCount()));
        // With no portrait URL the view keeps whatever image it already shows.
        if (userInfo.getPortrait_128_url() != null)
        {
            ImageLoader.getInstance().displayImage(userInfo.getPortrait_128_url(),
                    (ImageView) findViewById(R.id.room_userheader_btn), AppSettings.getInstance().getAvatarOptions());
        }
    }
    
    @Override
    public void freshPhotoList()
    {
        // The old views are removed before the new adapter is set, so stale photo cells cannot
        // stay on screen.
        photo_list_view.removeAllViews();
        photoAdapter = new ESPhotoAdapter(this, PhotoList, userInfo, this);
        photoAdapter.setPhotoListJson(photoListJson);
        photo_list_view.setAdapter(photoAdapter);
        // The "no photo" text shows only when the list is empty.
        findViewById(R.id.tt_no_photo_text).setVisibility(PhotoList.size() == 0 ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public RoomPoper getRoomPoper()
    {
        return roomPoper;
    }
    
    @Override
    public void removePhotoListByPhotoId(String photoId)
    {
        // Removes only the first photo whose id matches, and leaves the grid views as they are.
        for (int i = 0; i < PhotoList.size(); i++)
        {
            if (((ESUserPhotoListInfo) PhotoList.get(i)).getPhotoId().equals(photoId))
            {
                PhotoList.remove(i);
                break;
            }
        }
    }
    
    /** Gallery (4) and camera (5) results of the add-photo popup, whose type is 1. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // The adapter must exist, because the camera path reads its file path from the adapter's
        // add-photo popup.
        if (resultCode != RESULT_OK || photoAdapter == null)
        {
            return;
        }
        Bitmap bitmap = null;
        try
        {
            // Gallery results need a data Uri. Any request code other than 4 or 5 leaves bitmap
            // null, so nothing is uploaded.
            if (requestCode == 4 && intent != null && intent.getData() != null)
            {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(intent.getData()));
            }
            else if (requestCode == 5)
            {
                bitmap = BitmapFactory.decodeFile(photoAdapter.getAddPhotoPop().getFilepath());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (bitmap != null)
        {
            uploadPhoto(bitmap);
        }
    }
    
    final void uploadPhoto(Bitmap bitmap)
    {
        String url = ApiRequest.BASE_URL + "api/SavePhoto?userId=" + userInfo.getUserId()
                + "&token=" + AppSettings.getInstance().getMeInfo().getToken();
        new ESUplaodImageTask(this, bitmap, url, 1).doUploadImage(new HttpUploadCompleteCallBack()
        {
            @Override
            public void uploadComplete(ESUserPhotoListInfo photo)
            {
                // The new photo goes at the end, then the whole grid is rebuilt.
                PhotoList.add(photo);
                freshPhotoList();
            }
        });
    }
    
    public void onBackClick(View v)
    {
        finish();
    }
    
    public void OnEditClick(View v)
    {
        startActivity(new Intent(this, TTEditMyNameCard.class));
    }
    
    public void OnSettingClick(View v)
    {
        startActivity(new Intent(this, ESSetting.class));
    }
    
    public void OnDynomicClick(View v)
    {
        Intent intent = new Intent(this, TTNameCardDynomicActivity.class);
        // The object itself is the extra, whereas the attention, fans and props screens get a JSON
        // string and the level screen gets the raw reply text.
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }
    
    public void OnLvActivityClick(View v)
    {
        if (userJoson != null)
        {
            startActivity(new Intent(this, TTUserLvActivity.class).putExtra("userInfo", userJoson.toString()));
        }
    }
    
    public void OnMyAttetionClick(View v)
    {
        startUserActivity(TTUserAttentionActivity.class);
    }
    
    public void OnMyFansClick(View v)
    {
        startUserActivity(TTUserFansActivity.class);
    }
    
    public void OnPropClick(View v)
    {
        startUserActivity(TTUserPropSActivity.class);
    }
    
    /** The list screens take the user as a JSON string under "userInfo". */
    private void startUserActivity(Class cls)
    {
        // JSONUtils turns the user object into the string those screens read back.
        startActivity(new Intent(this, cls).putExtra("userInfo", JSONUtils.ToJsonString(userInfo)));
    }
    
    public void showLoadingView(String message)
    {
        // Each call shows a new HUD and replaces the stored reference.
        progressdialog = ProgressHUD.show(mcontext, message, true, true, false,
                new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // Backing out of the loading HUD leaves the profile screen entirely.
                        TTMyNameCard.this.finish();
                    }
                });
    }
    
    public void hideLoadingView()
    {
        if (progressdialog != null)
        {
            progressdialog.hide();
        }
    }
}
