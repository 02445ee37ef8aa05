/*
 * Drives the home screen's bottom tab bar and the live anchor preview above it, using views looked
 * up in the supplied root view. The constructor wires four tab listeners and selects tab 0,
 * reporting it through TTMainBottomCallback, then adds a VideoView and sets up the gift overlay.
 * setTab keeps exactly one tab highlighted, and every tab click forwards selectFragement and
 * catalogInfo to switchFragment. On resume, either the app's current room is attached to the video
 * view, or playback stops, a blinking placeholder starts and recommended anchors are requested.
 * The first recommended room either fills the anchor image or is entered directly.
 */
package com.daltanix.app.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.data.request.RecommendRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.fragment.TTVideoGifView;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.sy.app.videoplayer.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTMainBottomView {

	private VideoView mVideoView;
	private TTVideoGifView mGiftView;
	private View fragmentView;
	CommonUtils.TTMainBottomCallback mCallback;
	Context mcontext;
	/**
	 * A value of -1 means no tab is selected yet, so the first setTab(0) passes its index check
	 * and has no previous tab to reset.
	 */
	int selectFragement = -1;
	TTCatalogInfo catalogInfo;
	/**
	 * Only tabs 0 and 1 update this field in setTab. onResueAnchorRecommende restores it, so the
	 * rank and search tabs are not remembered across resumes.
	 */
	private int curSelect = 0;
	private AlphaAnimation alphaAnimation;
	/**
	 * Holds TTUserRoomInfo entries appended by every successful response. The list is not cleared
	 * here, so index 0 stays the first room ever received even after later requests.
	 */
	private ArrayList mAnchorRecommended = new ArrayList();
	private int cityId = 0;
	public TTMainBottomView(Context context, View rootView, CommonUtils.TTMainBottomCallback calllback)
	{
		mcontext = context;
		fragmentView = rootView;
		mCallback = calllback;
		init();
	}
	
	/**
	 * Adds a new full-size VideoView as a child of tt_show_video_layout and returns it. The caller
	 * owns its visibility.
	 */
	private VideoView getCellVideoView(int layoutMark, boolean isAutoPlay) {
		RelativeLayout relativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.tt_show_video_layout);
		VideoView videoView = new VideoView(mcontext, 4, isAutoPlay);
		videoView.setMediaIndex(1);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(layoutParams);
		relativeLayout.addView(videoView);
		return videoView;
	}
	
	private void init()
	{
		// The callback fires inside initBottomView, before mVideoView and mGiftView are assigned.
		initBottomView();
		mVideoView = getCellVideoView(4, true);
		mVideoView.setVisibility(View.GONE);
		mGiftView = (TTVideoGifView) fragmentView.findViewById(R.id.tt_image_gif_view);
		// These z-order flags put the gift surface above the video surface so gifts are drawn over
		// playback.
		mGiftView.setZOrderMediaOverlay(true);
		mGiftView.setZOrderOnTop(true);
	}
	
	private void initActorview(TTUserRoomInfo info)
	{
		ImageView actor	= (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image);
		ImageLoader.getInstance().displayImage(info.getPoster_272_url(), actor,AppSettings.getInstance().getImageOptions(),null);
		// The room is kept as the image's tag. The click listener set in onResueAnchorRecommende
		// reads it back to enter that room.
		actor.setTag(info);
	}
	/**
	 * Posts the RecommendRequest JSON asynchronously. A reply that is not valid JSON is printed
	 * and dropped, leaving the list and views unchanged. isAutoEnter is passed through to
	 * onAnchorRecommendedMsg.
	 */
	final void postESAnchorRecommendedRequest(final boolean isAutoEnter) {
		RecommendRequest request = new RecommendRequest();
		GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(mcontext, request.getUrl());
		galHttpRequest.setPostJsonValueForKey(request.getPostJson());
		galHttpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String response) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(response);
					onAnchorRecommendedMsg(jsonObj, isAutoEnter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stores the city id and shows the given text as the label of tab 1, which setTab also
	 * recolours.
	 */
	public void cityInfo(int cityId2, String amp) {
		cityId = cityId2;
		if (fragmentView != null) {
			TextView addressView = (TextView) fragmentView.findViewById(R.id.tt_address_text);
			addressView.setText(amp);
		}
	}

	public void initBottomView()
	{
		fragmentView.findViewById(R.id.tt_show_fragment).setOnClickListener(new OnTabClicklistener(0));
		fragmentView.findViewById(R.id.tt_city_show_fragment).setOnClickListener(new OnTabClicklistener(1));
		fragmentView.findViewById(R.id.tt_show_rank_fragment).setOnClickListener(new OnTabClicklistener(2));
		fragmentView.findViewById(R.id.tt_show_search_fragment).setOnClickListener(new OnTabClicklistener(3));
		setTab(0);
		
		if(mCallback!=null)
		{
			// selectFragement is 0 here because of the setTab call just above.
			mCallback.switchFragment(selectFragement, catalogInfo);
		}
	}

	final class OnTabClicklistener implements View.OnClickListener {
		int mTag = 0;

		OnTabClicklistener(int i) {
			mTag = i;
		}

		@Override
		public final void onClick(View v) {
			// The callback runs even when the clicked tab is already selected. setTab is a no-op
			// in that case, but switchFragment still fires.
			setTab(mTag);
			if(mCallback!=null)
			{
				mCallback.switchFragment(selectFragement, catalogInfo);
			}
		}
	}
	
	protected void onAnchorRecommendedMsg(JSONObject response, boolean isAutoEnter) {
		// Only responses whose ResponseHelper tag is 0 are processed.
		if (response != null && ResponseHelper.getTag(response) == 0) {
			try {
				JSONArray info = response.getJSONArray("roomList");
				if (info != null) {
					for (int i = 0; i < info.length(); ++i) {
						JSONObject roomObject = (JSONObject) info.get(i);
						if (roomObject != null) {
							TTUserRoomInfo  roomInfo = new TTUserRoomInfo();
							JsonResponseParser.parseUserRoomInfo(roomObject, roomInfo);
							// Rooms whose user id is 0 are skipped. For example, a roomList
							// holding rooms with ids 0 and 7 adds only the room with id 7.
							if(roomInfo.getUserId()!=0)
							{
								mAnchorRecommended.add(roomInfo);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// In auto-enter mode the first room is entered and the anchor image hidden. With an
			// empty list nothing happens. Otherwise the first room is shown and tagged, so the
			// next tap enters it.
			if (isAutoEnter) {
				if (mAnchorRecommended.size() > 0) {
					CommonUtils.enterOtherChatRoom((TTUserRoomInfo) mAnchorRecommended.get(0), mcontext,0);
					ImageView actor	= (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image);
					actor.setVisibility(View.GONE);
				}
			} else if (mAnchorRecommended.size() > 0) {
				initActorview((TTUserRoomInfo) mAnchorRecommended.get(0));
			}
		}
	}
	
	public void onResueAnchorRecommende()
	{
		if(fragmentView!=null)
		{
			// Re-highlights the remembered tab. If it is already selected, nothing changes.
			setTab(curSelect);
			ImageView actor	= (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image);
			actor.setVisibility(View.VISIBLE);
			// The tag is cleared so a room left from an earlier resume is not entered. Until a
			// room is tagged again, a tap requests recommendations with auto-enter.
			actor.setTag(null);
			actor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TTUserRoomInfo actor = (TTUserRoomInfo) v.getTag();
					if (actor != null ) 
					{
						CommonUtils.enterOtherChatRoom(actor, mcontext,0);
					} else {
						postESAnchorRecommendedRequest(true);
					}
				}
			});
			// When AppSettings holds a current room, the placeholder animation is detached and
			// hidden, and the video view is shown and handed to the play-cell media player if one
			// exists. Otherwise playback stops, the placeholder blinks and recommendations are
			// fetched without auto-enter.
			if(AppSettings.getInstance().getRoomInfo()!=null)
			{
				if(fragmentView!=null)
				{
					initActorview(AppSettings.getInstance().getRoomInfo());
					ImageView alphaImageView = (ImageView) fragmentView.findViewById(R.id.tt_show_alpha_image);
					alphaImageView.setAnimation(null);
					alphaImageView.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					if(TTApplication.getInstance().getPlayCellHolder().getMediaPlayer()!=null)
					{
						TTApplication.getInstance().getPlayCellHolder().getMediaPlayer().setVideoView(mVideoView);
					}
					
					mGiftView.setZOrderOnTop(true);
					mGiftView.setVisibility(View.VISIBLE);
					mGiftView.setZOrderMediaOverlay(true);
				}
			}else if (fragmentView != null) {
				TTApplication.getInstance().getPlayCellHolder().stop();
				actor.setImageBitmap(null);
				if (mVideoView != null) {
					mVideoView.setVisibility(View.GONE);
				}
				setDotAnimation();
				postESAnchorRecommendedRequest(false);
				mGiftView.setVisibility(View.GONE);
			}
			
		}
	}
	public void onResume()
	{
		onResueAnchorRecommende();
	}
	/**
	 * The animation object is created once and reused. It fades from 0.1 to 1.0 alpha over 2000 ms
	 * and back again, repeating indefinitely until onResueAnchorRecommende sets it to null.
	 */
	public void setDotAnimation() {
		ImageView imageView = (ImageView) fragmentView.findViewById(R.id.tt_show_alpha_image);
		if (alphaAnimation == null) {
			alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		}
		alphaAnimation.setDuration(2000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		imageView.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}

	/**
	 * Does nothing when index is already selected. Otherwise it gives the new tab its pressed icon
	 * and text colour (224,81,229), then restores the old tab's normal icon and grey
	 * (147,147,150), and records the index. For example, going from 0 to 2 highlights tab 2,
	 * resets tab 0 and sets selectFragement to 2, while curSelect stays 0.
	 */
	public void setTab(int index) {
		TextView viewText = null;
		if (index != selectFragement) {
			switch (index) {
			case 0: {
				ImageView viewImage = (ImageView) fragmentView.findViewById(R.id.tt_show_image);
				viewText = (TextView) fragmentView.findViewById(R.id.tt_show_text);
				viewImage.setImageResource(R.drawable.ttc_home_live_p);
				curSelect = index;
				break;
			}
			case 1: {
				ImageView viewImage = (ImageView) fragmentView.findViewById(R.id.tt_address_image);
				viewText = (TextView) fragmentView.findViewById(R.id.tt_address_text);
				viewImage.setImageResource(R.drawable.tt_home_address_p);
				curSelect = index;
				break;
			}
			case 2: {
				ImageView viewImage = (ImageView) fragmentView.findViewById(R.id.tt_rank_image);
				viewText = (TextView) fragmentView.findViewById(R.id.tt_rank_text);
				viewImage.setImageResource(R.drawable.ttc_home_rank_p);
				break;
			}
			case 3: {
				ImageView viewImage = (ImageView) fragmentView.findViewById(R.id.tt_search_image);
				viewText = (TextView) fragmentView.findViewById(R.id.tt_search_text);
				viewImage.setImageResource(R.drawable.ttc_home_search_p);
				break;
			}
			default:
				break;
			}
			if (viewText != null) {
				viewText.setTextColor(Color.rgb(224, 81, 229));
			}

			TextView oldviewText = null;
			switch (selectFragement) {
			case 0: {
				ImageView oldviewImage = (ImageView) fragmentView.findViewById(R.id.tt_show_image);
				oldviewText = (TextView) fragmentView.findViewById(R.id.tt_show_text);
				oldviewImage.setImageResource(R.drawable.ttc_home_live_n);
				break;
			}
			case 1: {
				ImageView oldviewImage = (ImageView) fragmentView.findViewById(R.id.tt_address_image);
				oldviewText = (TextView) fragmentView.findViewById(R.id.tt_address_text);
				oldviewImage.setImageResource(R.drawable.tt_home_address_n);
				break;
			}
			case 2: {
				ImageView oldviewImage = (ImageView) fragmentView.findViewById(R.id.tt_rank_image);
				oldviewText = (TextView) fragmentView.findViewById(R.id.tt_rank_text);
				oldviewImage.setImageResource(R.drawable.ttc_home_rank_n);
				break;
			}
			case 3: {
				ImageView oldviewImage = (ImageView) fragmentView.findViewById(R.id.tt_search_image);
				oldviewText = (TextView) fragmentView.findViewById(R.id.tt_search_text);
				oldviewImage.setImageResource(R.drawable.ttc_home_search_n);
				break;
			}
			default:
				break;
			}
			if (oldviewText != null) {
				oldviewText.setTextColor(Color.rgb(147, 147, 150));
			}
			selectFragement = index;
		}	
	}
}
