/*
 * Shows a user's props in a grid and lets the logged-in owner switch the selected car prop.
 * onCreate parses the user from the "userInfo" extra and sends two asynchronous POSTs, one for
 * lucky ids and one for props. Each callback sets its arrival flag and merges the lucky items
 * after the props in mPropList, whichever response arrives first. The grid is built once both have
 * arrived, and also by a successful lucky-id response on its own. A tap posts a change request,
 * and onChageBuyMsg moves the selection marker on success.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.account.ESNoScrollGridView;
import com.daltanix.app.data.request.ChangeCarRequest;
import com.daltanix.app.data.request.LuckyIdRequest;
import com.daltanix.app.data.request.UserPropRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.TTPropInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserPropSActivity extends Activity{

	
	/**
	 * Created only by showLoadingView, so hideLoadingView checks it for null.
	 */
	private ProgressHUD progressdialog;
	TTUserInfo userInfo = new TTUserInfo();
	public ArrayList mPropList = new ArrayList();
	/**
	 * Set as soon as the props response arrives, whether or not it succeeded.
	 */
	boolean bcardata = false;
	/**
	 * Set as soon as the lucky-id response arrives, whether or not it succeeded.
	 */
	boolean bcluckydata = false;
	ArrayList mLuckyList = new ArrayList();
	/**
	 * Prop id of the selected car, taken from the last successful list response and updated after
	 * a successful change. It is handed to the grid adapter.
	 */
	int ucId;
	ESPropGridViewAdapter gridViewAdapter;
	
	private ESNoScrollGridView listview_item_gridview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_namecard_prop_list);
		((TextView) findViewById(R.id.es_title_text)).setText("道具");
		// Expects the "userInfo" extra to hold a JSON user record.
		String userInfoString = getIntent().getExtras().getString("userInfo");
		userInfo = JSONUtils.FromJson(userInfoString, TTUserInfo.class);
		if(userInfo != null){
			sendLuckyIDRequest();
            sendUserPropRequest();
		}
			
	}
	
	final void initPropGrideView(){
		
		listview_item_gridview = (ESNoScrollGridView) findViewById(R.id.listview_item_gridview);
		
		// An empty list hides the grid and shows the no-prop text instead.
		if(mPropList.size() > 0){
			((TextView)findViewById(R.id.tt_nacard_noprop)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.tt_prop_relayout)).setVisibility(View.VISIBLE);
			
			gridViewAdapter = new ESPropGridViewAdapter(this, mPropList);
			gridViewAdapter.setCarUcId(ucId);
			gridViewAdapter.setUserInfo(userInfo);			
			listview_item_gridview.setAdapter(gridViewAdapter);
					
			listview_item_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
							
							// Only the owner can change the selection. Taps on the already
							// selected item, or on an item whose style is not 0, do nothing.
							if(AppSettings.getInstance().getMeInfo().getUserId() == userInfo.getUserId()){
								if (position != gridViewAdapter.getCarSelect()) {
									TTPropInfo info = gridViewAdapter.getItem(position);
									if (info.getStyle() == 0) {
										postChangeCarRequest(view,info,position);
									}
								}
							}
						}
					});
		}else{
			findViewById(R.id.tt_prop_relayout).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tt_nacard_noprop)).setVisibility(View.VISIBLE);
		}
	}
	
	final void postChangeCarRequest(View view,TTPropInfo info,int position){
		
		// 换载具
		ChangeCarRequest changeCarRequest = new ChangeCarRequest();
		changeCarRequest.setUserId(userInfo.getUserId());
		changeCarRequest.setPropId(info.getPropId());
		changeCarRequest.setToken(AppSettings.getInstance().getToken());
		// The HUD stays up until onChageBuyMsg hides it when the response arrives.
		showLoadingView(getString(R.string.es_loading));
		GalHttpRequest postHttprequest = GalHttpRequest.requestWithURL(this, changeCarRequest.getUrl());
		postHttprequest.setPostJsonValueForKey(changeCarRequest.getPostJson());
		postHttprequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				try {
					JSONObject jsonObject = new JSONObject(text);
					onChageBuyMsg(jsonObject, view, info, position);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}

		});
	}
	
	private void sendLuckyIDRequest()
    {
        LuckyIdRequest luckyIdRequest = new LuckyIdRequest();
        luckyIdRequest.setUserId(userInfo.getUserId());
        // The token is sent only when the viewed user is the logged-in user.
        if(userInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId())
        {
        	luckyIdRequest.setToken(AppSettings.getInstance().getToken());
        }
        GalHttpRequest postHttprequest = GalHttpRequest.requestWithURL(this,
        		luckyIdRequest.getUrl());
        postHttprequest.setPostJsonValueForKey(luckyIdRequest
				.getPostJson());
        postHttprequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			
            @Override
            public void textLoaded(String text){
				try {
					JSONObject jsonObject = new JSONObject(text);
	                onLuckyDataDataMsg(jsonObject);
                } catch (JSONException e) {
				    e.printStackTrace();
			    }
            }
        });
    }	
	
	private void sendUserPropRequest()
    {
        UserPropRequest userPropRequest = new UserPropRequest();
        userPropRequest.setUserId(userInfo.getUserId());
        if(userInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId())
        {
        	userPropRequest.setToken(AppSettings.getInstance().getToken());
        }
        GalHttpRequest postHttprequest = GalHttpRequest.requestWithURL(this,
        		userPropRequest.getUrl());
        postHttprequest.setPostJsonValueForKey(userPropRequest
				.getPostJson());
        postHttprequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			
            @Override
            public void textLoaded(String text){
				try {
					JSONObject jsonObject = new JSONObject(text);
	                onPropDataMsg(jsonObject);
                } catch (JSONException e) {
				    e.printStackTrace();
			    }
            }
        });
    }
	
	
	public void hideLoadingView() {

		if (progressdialog != null) {
			progressdialog.hide();
		}
	}
	
	public void onBackClick(View view)
	{
		finish();
	}
	
	
	protected void onLuckyDataDataMsg(JSONObject response) {

		bcluckydata = true;
		int tag = ResponseHelper.getTag(response);
		if (tag == 0) {
			mLuckyList = JsonResponseParser.parsePropList(response);
			// If props already arrived, the lucky items are appended now. Otherwise onPropDataMsg
			// appends them when the props arrive.
			if(bcardata){
				for(int i = 0; i < mLuckyList.size(); i++){
					mPropList.add(mLuckyList.get(i));
				}
			}
			ucId = JsonResponseParser.parseUserCarId(response);
			// The grid is built here on success even before props arrive, and again below once
			// both responses are in.
			initPropGrideView();
		}
        if(bcardata && bcluckydata){
        	initPropGrideView();
        }
	}
	
	protected void onPropDataMsg(JSONObject response) {
		int tag = ResponseHelper.getTag(response);
		bcardata = true;
		if (tag == 0) {
			// Replaces the list wholesale, so lucky items received earlier are re-appended just
			// below.
			mPropList = JsonResponseParser.parsePropList(response);
			// Lucky ids that came first are appended here; later ones are appended by
			// onLuckyDataDataMsg.
			if(mLuckyList.size() > 0){
				for(int i = 0; i < mLuckyList.size(); i++){
					mPropList.add(mLuckyList.get(i));
				}
			}
			ucId = JsonResponseParser.parseUserCarId(response);
		}
           
       if(bcardata && bcluckydata){
        	initPropGrideView();
        }		
	}
	
	protected void onChageBuyMsg(JSONObject response,View view,TTPropInfo info,int position) {
		hideLoadingView();
		int tag = ResponseHelper.getTag(response);
		if (tag == 0) {
			if(gridViewAdapter.getCarSelect() != -1){
				// The marker on the previously selected cell is hidden, looking the cell up by the
				// selected position used as a child index.
				View hideview = listview_item_gridview.getChildAt(gridViewAdapter.getCarSelect());
				if(hideview != null){
					ImageView invalidImage = (ImageView)hideview.findViewById(R.id.gridview_invalid_image);
					invalidImage.setVisibility(View.GONE);
				}
			}
			
			if(view != null){
				ImageView invalidImage = (ImageView)view.findViewById(R.id.gridview_invalid_image);
				invalidImage.setVisibility(View.VISIBLE);
				invalidImage.setImageResource(R.drawable.mp_icon_3);				
			}
			
			// ucId and the adapter's selection change only on success, so the next tap compares
			// against the new selection.
			ucId = info.getPropId();
			gridViewAdapter.setCarSelect(position);
		} else {
			// On failure a toast is shown and the markers stay as they were.
			CommonUtils.showToast(this, getString(R.string.tt_change_failed));
		}

	}
	
	
	public void showLoadingView(String tipString) {

		progressdialog = ProgressHUD.show(this, tipString, true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancelling the HUD closes this screen.
						finish();
					}
				});
	}
}
