/*
 * Hosts a home screen with a bottom bar of four tabs and a slot for a recommended anchor. A tab
 * click goes through setTab, which swaps the highlighted icon and text and records the index, and
 * then through switchFragment. switchFragment either embeds a child fragment in layout_catalog or
 * opens a search, rank or city-picker activity. The city picker returns through onActivityResult,
 * which stores cityId and shows a city fragment built with it. On resume the anchor slot shows the
 * room held in AppSettings with the shared video player attached; without one it pulses a dot and
 * fetches a recommendation list whose first entry fills the slot.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.data.request.RecommendRequest;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.main.TTRankListActivity;
import com.daltanix.app.main.TTSearch;
import com.daltanix.app.namecard.ESCitySetter;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTCityInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.sy.app.videoplayer.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create instances through newInstance, because onCreateView reads the catalog from the arguments
 * bundle. The fragment implements OnCheckedChangeListener so the radio buttons built by
 * catalogRadioButton report their check changes to it.
 */
@SuppressLint({ "ValidFragment", "CutPasteId" })
public class TTShowCatalogFragment extends Fragment implements OnCheckedChangeListener {
    /******存下index*******/
    int selectFragement = -1;
    // The root view inflated in onCreateView. Every view lookup goes through it, so methods that
    // call findViewById on it need onCreateView to have run first.
    private View fragmentView;
    // Read back from the arguments in onCreateView and passed to createFragment when building tab
    // and city content.
    TTCatalogInfo catalogInfo;
    private Fragment mContentFragment; // 当前显示的界面
    // Recommended anchors parsed from server replies. Items are only appended here, so index 0
    // keeps the first anchor ever received and each later fetch adds its rooms after the earlier
    // ones.
    private ArrayList mAnchorRecommended = new ArrayList();
    
    // Player surface added to tt_show_video_layout by getCellVideoView. onResueAnchorRecommende
    // hands it to the application's shared media player when a room is set.
    private VideoView mVideoView;
    // Gif surface from the layout, shown and hidden together with the video view.
    private TTVideoGifView mGiftView;
    // Created on the first setDotAnimation call and reused by every later call.
    private AlphaAnimation alphaAnimation ;
    
    //显示 定位 排行 搜索
    private int SELECT_SHOW = 0 , SELECT_CITY = 1 , SELECT_RANK =2, SELECT_SREACH = 3 ;
    
    // A value of 0 is treated as all cities: onActivityResult then shows the es_all_city label
    // instead of looking up a name. createFragment passes this value to TTCitySquareFragment.
    private int cityId = 0; // 用户选择的 cityId
    
    //tab的序号
    private int curSelect = 0;
    
    // Stores the catalog in the arguments under catalogInfo, the key onCreateView reads back, so
    // the catalog survives when the framework re-creates the fragment.
    public static TTShowCatalogFragment newInstance(TTCatalogInfo catalogInfo) {
        final TTShowCatalogFragment f = new TTShowCatalogFragment();

        Bundle args = new Bundle();
        args.putSerializable("catalogInfo", catalogInfo);
        f.setArguments(args);

        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        catalogInfo = (TTCatalogInfo) getArguments().getSerializable("catalogInfo");

        // Inflated with no parent, so the layout params of the layout's root element are not
        // applied.
        fragmentView  = inflater.inflate(R.layout.content_fragment, null);
        
        // initBottomView runs setTab and switchFragment, so the first child fragment is placed
        // before the video view is created below.
        initBottomView();
        
        // The video view starts hidden; onResueAnchorRecommende shows it only when AppSettings
        // holds a room.
        mVideoView = getCellVideoView(4 , true);
        
        mVideoView.setVisibility(View.GONE);
        
        mGiftView = ((TTVideoGifView)fragmentView.findViewById(R.id.tt_image_gif_view));
        // Both flags layer the gif surface over the video surface, so gifts draw above the playing
        // stream.
        mGiftView.setZOrderMediaOverlay(true);
        mGiftView.setZOrderOnTop(true);
        
        return fragmentView;
    }
    
    
    // Creates a player, gives it media index 1, stretches it to fill tt_show_video_layout and adds
    // it there.
    private VideoView getCellVideoView(int pos ,boolean mediaCallBack){
        RelativeLayout containerView = (RelativeLayout) fragmentView.findViewById(R.id.tt_show_video_layout) ;
        
        VideoView playVideoView = new VideoView(this.getActivity(), 4, mediaCallBack);
        
        playVideoView.setMediaIndex(1);
        
        playVideoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        containerView.addView(playVideoView);
        
        return playVideoView ;
    }

    // Wires the four tab buttons, then highlights the show tab and embeds its content. setTab must
    // run first because it moves selectFragement from -1 to 0, and switchFragment reads that
    // index.
    public void initBottomView() {
        // 初始化控件
        fragmentView.findViewById(R.id.tt_show_fragment).setOnClickListener(new OnTabClicklistener(SELECT_SHOW));
        fragmentView.findViewById(R.id.tt_city_show_fragment)
                .setOnClickListener(new OnTabClicklistener(SELECT_CITY));
        fragmentView.findViewById(R.id.tt_show_rank_fragment).setOnClickListener(
                new OnTabClicklistener(SELECT_RANK));

        fragmentView.findViewById(R.id.tt_show_search_fragment).setOnClickListener(
                new OnTabClicklistener(SELECT_SREACH));
       
        setTab(SELECT_SHOW);
        
        switchFragment(selectFragement, catalogInfo);
    }

    // Each instance holds one tab index. onClick calls setTab before switchFragment because setTab
    // stores the index that switchFragment then reads. A click on the already highlighted tab
    // skips the restyle in setTab but still runs switchFragment again.
    final class OnTabClicklistener implements OnClickListener {
    	int mTag = 0;
        OnTabClicklistener(int tag) {
            super();
            mTag = tag;
        }

        public final void onClick(View v) {
            // 点击后切换并且标记
            setTab(mTag);
            switchFragment(selectFragement, catalogInfo);
        }
    };

    // Only request code 1 is handled, the code switchFragment uses for the city picker. On
    // RESULT_OK the extra named cityId holds a whole TTCityInfo object, not a number.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Bundle bundle = data.getExtras();
                        TTCityInfo cityInfo = new TTCityInfo() ;
                        cityInfo =  (TTCityInfo) bundle.get("cityId");

                        cityId = cityInfo.getCityId();
                        String cityName = null;
                        // For example, when the picker returns city 0 the label becomes the
                        // es_all_city string and TTCitySquareFragment gets cityId 0; any other id
                        // is looked up through CommonUtils.
                        if (cityId == 0) {
                            cityName = getResources().getString(R.string.es_all_city);
                        } else {
                            cityName = CommonUtils.getCityNameByID(getActivity(), cityId);
                        }
                        // The field and the address label are updated before changeShowFragment,
                        // because createFragment reads cityId when it builds the city fragment.
                        cityInfo(cityId, cityName);

                        // Index 1 makes createFragment build the city square fragment.
                        changeShowFragment(SELECT_CITY);
                        break;
                    default:
                        break;
                }
            }
            default:
                break;
        }
    }

    // Builds the child for the given index and swaps it in. Any exception thrown along the way is
    // swallowed, so on failure the current child stays as it was.
    public void changeShowFragment(int indexFragment) {
        try {
            mContentFragment = null;

            mContentFragment = createFragment(catalogInfo, indexFragment);

            changeFragment(mContentFragment);
        } catch (Exception e) {
        }
    }

    // Replaces whatever occupies layout_catalog in the child fragment manager.
    // commitAllowingStateLoss lets this run after state is saved, such as when a result arrives
    // through onActivityResult; the cost is that the change may be missing from saved state.
    private void changeFragment(Fragment newShowFragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.layout_catalog, newShowFragment).commitAllowingStateLoss() ;
    }

    /**
     * 切换Fragment
     */
    final void switchFragment(int index, TTCatalogInfo catalogInfo) {
        // Only the show tab embeds a child here. Rank and search open their own activities, and
        // the city tab opens ESCitySetter for a result, so the city fragment is built only after a
        // city comes back. Indexes outside 0 to 3 do nothing.
        if(index == SELECT_SHOW ) {
        	changeShowFragment(SELECT_SHOW);
        } else if (index == SELECT_SREACH) {
            Intent search = new Intent();
            search.setClass(getActivity(), TTSearch.class);
            getActivity().startActivity(search);
            
        }else if (index == SELECT_RANK) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TTRankListActivity.class);
            getActivity().startActivity(intent);
        }else if (index == SELECT_CITY) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ESCitySetter.class);

            // The allCity flag is passed to the picker; onActivityResult already handles a
            // returned id of 0 as all cities.
            Bundle args = new Bundle();
            args.putBoolean("allCity", true);
            intent.putExtras(args);

            // Started from the fragment rather than from the activity, so the result returns to
            // this fragment's onActivityResult with request code 1.
            startActivityForResult(intent, 1);
            
        }
    }

    // Builds a catalog tab button with equal weight, 5 pixel margins and a transparent check mark.
    // The catalog goes in the tag and index becomes the view id, so onCheckedChanged can recover
    // which catalog was picked.
    RadioButton catalogRadioButton(TTCatalogInfo catalogInfo, int index) {
        RadioButton rbtn = new RadioButton(getActivity());
        RadioGroup.LayoutParams plp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        plp.weight = 1;
        plp.gravity = Gravity.CENTER;
        plp.bottomMargin = 5;
        plp.topMargin = 5;
        plp.leftMargin = 5;
        plp.rightMargin = 5;

        rbtn.setLayoutParams(plp);
        rbtn.setTextSize(15);
        rbtn.setText(catalogInfo.getCatalogName());
        rbtn.setTextColor(getResources().getColorStateList(R.drawable.es_catalog_radiobutton_color));
        rbtn.setTag(catalogInfo);
        rbtn.setId(index);

        rbtn.setPadding(0, 2, 0, 0);
        rbtn.setSingleLine(true);
        rbtn.setButtonDrawable(android.R.color.transparent);
        rbtn.setBackgroundResource(R.drawable.es_catalog_radiobutton);
        rbtn.setOnCheckedChangeListener(this);
        rbtn.setGravity(Gravity.CENTER);
        return rbtn;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires on uncheck, so only the newly checked button acts. The catalog
        // comes from the tag set in catalogRadioButton and is built with index 0, so only catalog
        // id 10 produces a fragment; a null result leaves the current child in place.
        if (isChecked && buttonView instanceof RadioButton) {
            TTCatalogInfo catalogInfo = (TTCatalogInfo) buttonView.getTag();
            Fragment view = createFragment(catalogInfo, 0);
            if (view != null) {
                changeFragment(view);
            }
        }
    }

    /**
     * 创建Fragment
     */
    private Fragment createFragment(TTCatalogInfo catalogInfo, int isVideo) {
        // For example, index 0 with catalog 10 gives TTSquareFragment, and index 1 gives
        // TTCitySquareFragment for the current cityId whatever the catalog. Index 0 with catalog
        // 11, or index 2, leaves the result null.
        Fragment view = null;
        if (isVideo == 0 && catalogInfo.getCatalogId() == 10) {
            view = TTSquareFragment.newInstance(catalogInfo);
        } else if (isVideo == 1) {
            view = TTCitySquareFragment.newInstance(catalogInfo, cityId );
        } else if (catalogInfo.getCatalogId() == 11) {
        }
        return view;
    }

    public TTCatalogInfo getCatalogInfo() {
        return catalogInfo;
    }
    
    // Stores the city even when called before onCreateView; the label is set only once
    // fragmentView exists.
    public void cityInfo(int cityId ,String cityName ) {
        this.cityId = cityId ;
        
        if (null != fragmentView) {
            TextView cityText = (TextView)fragmentView.findViewById(R.id.tt_address_text) ; 
            cityText.setText(cityName);
        }
    }
    
    /*
     * 红人推荐
     */
    public void initRecAnchor(){
        // Sets up the anchor slot the same way as onResueAnchorRecommende, but leaves the video
        // view hidden when a room is set and does not touch the shared player.
        if (fragmentView != null) {
            setTab(selectFragement);
            
            ImageView anchorImage = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
            
            // Clearing the tag makes the click handler fetch and open a recommendation until
            // initActorview stores a room again.
            anchorImage.setTag(null);
            
            anchorImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    final TTUserRoomInfo userRoomInfo = (TTUserRoomInfo) view.getTag() ;
                    
                    if (userRoomInfo != null) {
                        CommonUtils.enterOtherChatRoom(userRoomInfo, getActivity(), 0) ;
                    }else {
                        // With no room in the tag, the fetch runs with isOpen true, so the first
                        // recommended anchor's room is entered as soon as the reply is parsed.
                        postESAnchorRecommendedRequest(true);
                    }
                }
            });
            
            // A room kept in AppSettings takes precedence over recommendations and stops the dot
            // pulse.
            if (AppSettings.getInstance().getRoomInfo() != null) {     
                if (fragmentView != null) {
                    initActorview(AppSettings.getInstance().getRoomInfo()) ;
                    
                    ImageView dotImage = (ImageView)fragmentView.findViewById(R.id.tt_show_alpha_image) ;
                    dotImage.setAnimation(null);
                    dotImage.setVisibility(View.GONE);
                }
            }else {
                if (fragmentView != null) {
                    ImageView anchorViews = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
                    anchorViews.setImageBitmap(null);
                    
                    //开始 光点动画
                    setDotAnimation();
                    
                    if(mVideoView != null) {
                        mVideoView.setVisibility(View.GONE);
                    }
                    
                    mGiftView.setVisibility(View.GONE);
                    
                    // isOpen false only fills the slot with the first anchor; no room is entered.
                    postESAnchorRecommendedRequest(false);
                }
            }
        }
        
      
    }
    
    // Runs on every return to the fragment, including the return from the rank, search and city
    // screens, and rebuilds the anchor slot each time.
    @Override
    public void onResume() {
        super.onResume();
        
        onResueAnchorRecommende();
        
    }

    // Restores the tab highlight from curSelect, which setTab updates only for tabs 0 and 1. For
    // example, tapping rank calls setTab(2), so selectFragement becomes 2 but curSelect stays 0;
    // on return from the rank screen, setTab(0) moves the highlight back to the show tab.
    public void onResueAnchorRecommende() {
        if (fragmentView != null) {
            setTab(curSelect);
            fragmentView.findViewById(R.id.tt_show_anchor_image).setVisibility(View.VISIBLE);
            
            ImageView anchorImage = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
            
            anchorImage.setTag(null);
            
            anchorImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    final TTUserRoomInfo userRoomInfo = (TTUserRoomInfo) view.getTag() ;
                    
                    if (userRoomInfo != null) {
                        CommonUtils.enterOtherChatRoom(userRoomInfo, getActivity(), 0) ;
                    }else {
                        postESAnchorRecommendedRequest(true);
                    }
                }
            });
            
            if (AppSettings.getInstance().getRoomInfo() != null) {               
                if (fragmentView != null) {
                    initActorview(AppSettings.getInstance().getRoomInfo()) ;
                    
                    ImageView dotImage = (ImageView)fragmentView.findViewById(R.id.tt_show_alpha_image) ;
                    dotImage.setAnimation(null);
                    dotImage.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    
                    // Points the application's shared player at this fragment's surface so an
                    // ongoing stream renders here. This step is skipped when no player exists.
                    if (TTApplication.getInstance().getPlayCellHolder().getMediaPlayer() != null) {
                        TTApplication.getInstance().getPlayCellHolder().getMediaPlayer().setVideoView(mVideoView);
                    }
             
                    // Shows the gif surface again, layered above the video.
                    mGiftView.setZOrderOnTop(true);
                    mGiftView.setVisibility(View.VISIBLE);
                    mGiftView.setZOrderMediaOverlay(true);
                }
            }else {
                // Without a room, the shared player is stopped before the slot is cleared and a
                // new recommendation is requested.
                if (fragmentView != null) {
                    //停止正在播放的视频
                    TTApplication.getInstance().getPlayCellHolder().stop();
                    
                    ImageView anchorViews = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
                    anchorViews.setImageBitmap(null);
                    
                    if (mVideoView != null) {
                        mVideoView.setVisibility(View.GONE);
                    }
                    
                    //开始 光点动画
                    setDotAnimation();
                    
                    postESAnchorRecommendedRequest(false);
                    
                    mGiftView.setVisibility(View.GONE);
                }
            }
        }
    }
    
   
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    // Detaches the player from its container; the mVideoView field keeps pointing at it.
    public void removeVideoView() {
        if(mVideoView != null) {
            RelativeLayout containerView = (RelativeLayout) fragmentView.findViewById(R.id.tt_show_video_layout) ;
            containerView.removeView(mVideoView);
        }
    }

    
    // Posts the RecommendRequest JSON body to its URL asynchronously. The reply text is parsed
    // into a JSONObject and handed on together with isOpen. A reply that is not valid JSON is only
    // printed, so the slot does not change.
    final void postESAnchorRecommendedRequest(final boolean isOpen){
        RecommendRequest recommendRequest = new RecommendRequest();  
        GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(getActivity(),recommendRequest.getUrl());
        httpRequest.setPostJsonValueForKey(recommendRequest.getPostJson());
        httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack(){

            @Override
            public void textLoaded(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                   
                    onAnchorRecommendedMsg(jsonObject, isOpen);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    
    protected void onAnchorRecommendedMsg(JSONObject jsonObject,boolean isOpen) {
        // A nonzero tag from ResponseHelper means the reply is not used at all.
        if (jsonObject == null || ResponseHelper.getTag(jsonObject) != 0) {
            return;
        }
        
        try {
            // A missing roomList throws JSONException, which is printed. Control then still falls
            // through to the code below, which uses whatever the list already held from earlier
            // replies.
            JSONArray jsonArray  = jsonObject.getJSONArray("roomList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = (JSONObject) jsonArray.get(i) ;
                    
                    if (obj != null) { 
                        TTUserRoomInfo  userRoomInfo = new TTUserRoomInfo() ;
                        
                        JsonResponseParser.parseUserRoomInfo(obj, userRoomInfo);
                        
                        // Rooms whose parsed user id is 0 are skipped.
                        if (userRoomInfo.getUserId() != 0) {
                            mAnchorRecommended.add(userRoomInfo) ;
                        }
                    }
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // For example, a reply with two valid rooms added to an empty list gives size 2. With
        // isOpen true, room 0 is entered and the anchor image is hidden; with isOpen false, room
        // 0's poster is loaded into the slot. An empty list does nothing in either case.
        if (isOpen) {
            if(mAnchorRecommended.size() > 0) {
                CommonUtils.enterOtherChatRoom((TTUserRoomInfo)mAnchorRecommended.get(0), getActivity() , 0) ;
                ImageView anchorViews = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
                anchorViews.setVisibility(View.GONE);
            }
        }else if (mAnchorRecommended.size() > 0) {
            initActorview((TTUserRoomInfo)mAnchorRecommended.get(0));
        }
    }
    
    // Loads the room poster into the anchor image with the shared image options and keeps the room
    // in the tag, so the slot's click handler enters that room instead of fetching.
    private void initActorview(TTUserRoomInfo userRoomInfo) {
            //用户头像
            ImageView   anchorView = (ImageView) fragmentView.findViewById(R.id.tt_show_anchor_image) ;
            ImageLoader.getInstance().displayImage(userRoomInfo.getPoster_272_url(),anchorView,
            		AppSettings.getInstance().getImageOptions(), null);
            
            anchorView.setTag(userRoomInfo);
    }
    
    // Pulses tt_show_alpha_image: opacity goes from 0.1 to 1.0 over 2000 ms and then back,
    // repeating until a caller clears the animation.
    public void setDotAnimation(){
        ImageView anchorView = (ImageView) fragmentView.findViewById(R.id.tt_show_alpha_image) ;
        if(alphaAnimation == null){
            alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        }
        
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        anchorView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }
    
    // Highlights tab idx and reverts the tab stored in selectFragement, then stores idx. A call
    // with the current index returns before any change. curSelect is set only for tabs 0 and 1,
    // the tabs that show content inside this fragment.
    public void setTab(int idx) {
        if(idx == selectFragement) {
            return ;
        }
        
        TextView clickText = null ;
        ImageView clickView = null ;
        
        // The selected tab gets its _p icon and purple text.
        switch(idx){
            case 0:
                clickView = (ImageView) fragmentView.findViewById(R.id.tt_show_image); 
                clickText = (TextView) fragmentView.findViewById(R.id.tt_show_text);   
                clickView.setImageResource(R.drawable.ttc_home_live_p);
                
                curSelect = idx;
                break;
               
            case 1: 
                clickView = (ImageView) fragmentView.findViewById(R.id.tt_address_image);  
                clickText = (TextView) fragmentView.findViewById(R.id.tt_address_text);  
                clickView.setImageResource(R.drawable.tt_home_address_p);
                
                curSelect = idx;
                break;
            case 2:
                clickView = (ImageView) fragmentView.findViewById(R.id.tt_rank_image);   
                clickText = (TextView) fragmentView.findViewById(R.id.tt_rank_text);   
                clickView.setImageResource(R.drawable.ttc_home_rank_p);
                
                break;
            case 3:
                clickView = (ImageView) fragmentView.findViewById(R.id.tt_search_image);   
                clickText = (TextView) fragmentView.findViewById(R.id.tt_search_text);    
                clickView.setImageResource(R.drawable.ttc_home_search_p);
                break;
            default:
                break;
        }
        
        if (clickText != null) {
            clickText.setTextColor(Color.rgb(224, 81, 229));
        }
        
        
        ImageView disImg = null ;
        TextView  disText = null ;
        
        // The previous tab gets its _n icon and grey text. With selectFragement at -1, as on the
        // first call, no tab is reverted.
        switch (selectFragement) {
            case 0:
                disImg = (ImageView) fragmentView.findViewById(R.id.tt_show_image); 
                disText = (TextView) fragmentView.findViewById(R.id.tt_show_text);   
                disImg.setImageResource(R.drawable.ttc_home_live_n);
                
                break;
            case 1: 
                disImg = (ImageView) fragmentView.findViewById(R.id.tt_address_image);  
                disText = (TextView) fragmentView.findViewById(R.id.tt_address_text);  
                disImg.setImageResource(R.drawable.tt_home_address_n);
                
                break;
            case 2:
                disImg = (ImageView) fragmentView.findViewById(R.id.tt_rank_image);   
                disText = (TextView) fragmentView.findViewById(R.id.tt_rank_text);   
                disImg.setImageResource(R.drawable.ttc_home_rank_n);
                
                break;
            case 3:
                disImg = (ImageView) fragmentView.findViewById(R.id.tt_search_image);   
                disText = (TextView) fragmentView.findViewById(R.id.tt_search_text);    
                disImg.setImageResource(R.drawable.ttc_home_search_n);
                break;
            default:
                break;
        }
        
        if(null != disText) {
            disText.setTextColor(Color.rgb(147, 147, 150));
        }
        
        // Stored even when idx is outside 0 to 3; in that case no tab is highlighted afterwards.
        selectFragement = idx;
    }
}
