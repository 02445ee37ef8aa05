/*
 * Feeds a list whose first row shows one dynamic post with its author's avatar, optional image,
 * text, time and comment count, and whose remaining rows show the comments in order. getCount adds
 * one for this header row, so list position i maps to comment i - 1. Each call inflates a fresh
 * layout, picking the header or comment layout by position, and does not reuse convertView.
 * Timestamps are read as milliseconds and formatted as month/day and 24-hour time in the device's
 * default time zone.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.objects.ESUserDynamicMessage;
import com.daltanix.app.objects.TTUserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class ESUserDynamicAdapter extends BaseAdapter {
   
	 private ESDynamicInfo dynamicData = new ESDynamicInfo();     //动态数据的信息
	 private TTUserInfo userInfo = new TTUserInfo();  
	 private  ArrayList  dynamicListArray = new ArrayList();    //存放的是评论集合
	 
	 private Activity activty;
	
	 /**
	  * The context is cast to Activity for its layout inflater, so any other Context throws
	  * ClassCastException.
	  */
	 public ESUserDynamicAdapter(Context context,ESDynamicInfo dynamicInfo,TTUserInfo ttUserInfo,ArrayList arylst) {

		 this.activty = (Activity) context;
		 this.dynamicData = dynamicInfo; 	
		 this. userInfo = ttUserInfo; 	
		 this.dynamicListArray = arylst; 
	
	}

	@Override
	public int getCount() {
		// The extra one is the header row at position 0.
		return (dynamicListArray.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		// No row exposes an item, and every row reports the same id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		UserDynamicViewHolder holder = new UserDynamicViewHolder();
		 
		LayoutInflater layoutInflater =  this.activty.getLayoutInflater();
		// Inflating on every call means a view of one layout type is never bound as the other.
		if(position == 0){     
			
			convertView = layoutInflater.inflate(R.layout.es_dynamic_comment_top_item,null);
	
		}else{
			
			convertView = layoutInflater.inflate(R.layout.es_dynamic_comment_item,null);
		}
		
		holder.dynamicImage =(ImageView) convertView.findViewById(R.id.messagephoto);  	 	//动图的Imageview内容
		holder.headIcon = (ImageView) convertView.findViewById(R.id.userphoto);   
		holder.nickName = (TextView) convertView.findViewById(R.id.username);
		holder.contentText = (TextView) convertView.findViewById(R.id.content);  	//评论内容
		holder.count = (TextView) convertView.findViewById(R.id.comment);  		//评论计数
		holder.time = (TextView) convertView.findViewById(R.id.date);   		//时间日期
		
		convertView.setTag(holder);
		
		// 填充显示数据

		  if(position == 0){     //第一条是标题栏，显示 是动图
			  
			  ESDynamicInfo dynamicInfo =  this.dynamicData;
			  
			 // The avatar loads only when a URL is present, and the URL is stored as the view's
			 // tag.
			 if (holder.headIcon != null && this.userInfo.getPortrait_128_url() != null) { // 用户头像
				    			    		
					 holder.headIcon.setTag( this.userInfo.getPortrait_128_url());
					 ImageLoader.getInstance().displayImage( this.userInfo.getPortrait_128_url(),holder.headIcon,AppSettings.getInstance().getAvatarOptions());
						
				}
			 
			 // 结束 加载头像
			  
			 if(dynamicInfo.getResourceUrl().length() == 0){
				 
				 // An empty resource URL hides the image. No visibility carries over, because
				 // views are freshly inflated on each call.
				 holder.dynamicImage.setVisibility(View.GONE);
				 
			 }else{
				 
				 holder.dynamicImage.setTag(dynamicInfo.getResourceUrl());
				 ImageLoader.getInstance().displayImage(dynamicInfo.getResourceUrl(),holder.dynamicImage,AppSettings.getInstance().getImageOptions());
				
			 }
			 
			  holder.nickName.setText(this.userInfo.getNickname());
			  holder.contentText.setText(dynamicInfo.getContent());
			  
			  long timeStampe = dynamicInfo.getPublishedTime();
			  // Pattern "MM/dd HH:mm:ss" drops the year and uses the 24-hour clock.
			  SimpleDateFormat s = new SimpleDateFormat("MM/dd HH:mm:ss"); 
			  Date d = new Date(timeStampe);
			  String time = s.format(d);
			  holder.time.setText(time);
			  
			  holder.count.setText(String.valueOf(dynamicInfo.getCommentCount()));
			  
		  }else{
			  
			  // With an empty comment list getCount returns 1, so this returns null only if a
			  // position past the header is requested anyway.
			  if(this.dynamicListArray.size() == 0){
			
				  return  null;
				  
			  }
		
			  // Offset by one for the header, so position 1 shows comment 0.
			  ESUserDynamicMessage userDynamicMessage  =  (ESUserDynamicMessage)this.dynamicListArray.get(position - 1);
			 
			  if (holder.headIcon != null && userDynamicMessage.getPortrait_48_url() != null) { // 用户头像
		    		    		
		    	    holder.headIcon.setTag(userDynamicMessage.getPortrait_48_url());
					ImageLoader.getInstance().displayImage(userDynamicMessage.getPortrait_48_url(),holder.headIcon,AppSettings.getInstance().getAvatarOptions());
					
			 }
	
			  holder.nickName.setText(userDynamicMessage.getNickname());
			  holder.contentText.setText(userDynamicMessage.getContent());
			  
			  // Comment times use the same format as the header's publish time.
			  long timeStampe = userDynamicMessage.getCommentTime();
			  SimpleDateFormat s = new SimpleDateFormat("MM/dd HH:mm:ss"); 
			  Date d = new Date(timeStampe);
			  String time = s.format(d);
			  holder.time.setText(time);
		  }
		
		return convertView;
	}

	class UserDynamicViewHolder {
		  public ImageView dynamicImage ;    //动图的Imageview内容
		  public ImageView headIcon;   //用户头像
		  public TextView nickName;      //用户名字
		  public TextView contentText;  	//评论内容
		  public TextView count;            //评论计数
		  public TextView time;       		//时间日期
	}
	
}
