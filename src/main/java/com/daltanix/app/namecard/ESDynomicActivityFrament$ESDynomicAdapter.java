/*
 * Renders the comment list of one news item. Position 0 is a header built from the fragment's news
 * record and user info, and every other position is a comment from the adapter's list. The list's
 * first entry is the placeholder the loader inserts, so header and list indices line up and
 * getView never reads mList.get(0). Each call inflates a row and a holder from the fragment's
 * inflater. Images load through the shared ImageLoader with the app's avatar or image options.
 */
package com.daltanix.app.namecard;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.objects.ESUserDynamicMessage;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class ESDynomicActivityFrament$ESDynomicAdapter extends ObjectListAdapter {
	
	final ESDynomicActivityFrament fragment;
	
	public ESDynomicActivityFrament$ESDynomicAdapter(final ESDynomicActivityFrament fragment) {
		this.fragment = fragment;
	}
	
    /**
     * Returns the entry at the given list index. Index 0 is the empty placeholder, not a real
     * comment.
     */
    public ESUserDynamicMessage getDynamicInfo(final int arg0) {
            return (ESUserDynamicMessage) mList.get(arg0);
    }

    @Override
    public View getView(final int arg0, final View oldView, final ViewGroup arg2) {
            ESDynomicActivityFrament$UserDynamicViewHolder holder = new ESDynomicActivityFrament$UserDynamicViewHolder(fragment);
            View view = null;
            if(arg0 == 0) {
                    view = fragment.layoutInflater.inflate(R.layout.es_dynamic_comment_top_item, null);
               }else {
                    view = fragment.layoutInflater.inflate(R.layout.es_dynamic_comment_item, null);
                }
            	// Both layouts are searched for the same ids, and findViewById leaves a field null
            	// when its layout lacks that id. Only the header branch sets count and levelIamge.
            	holder.dynamicImage = (ImageView)view.findViewById(R.id.messagephoto);
            	holder.headIcon = (ImageView)view.findViewById(R.id.userphoto);
                holder.nickName = (TextView)view.findViewById(R.id.username);
                holder.contentText = (TextView)view.findViewById(R.id.content);
                holder.count = (TextView)view.findViewById(R.id.comment);
                holder.time = (TextView)view.findViewById(R.id.date);
                holder.levelIamge = (ImageView)view.findViewById(R.id.qlgrade);
                
                if(arg0 == 0) {
                	ESDynamicInfo info = fragment.dynamicData;
                    if( holder.headIcon != null && fragment.mUserInfo.getPortrait_128_url() != null ) {
                    	holder.headIcon.setTag(fragment.mUserInfo.getPortrait_128_url());
                    	ImageLoader.getInstance().displayImage( fragment.mUserInfo.getPortrait_128_url(), holder.headIcon,  AppSettings.getInstance().getAvatarOptions());
                    }
                    // The image is hidden by default, so only news type 1, which carries a
                    // resource URL, shows it.
                    holder.dynamicImage.setVisibility(View.GONE);
                	holder.nickName.setText(fragment.mUserInfo.getNickname());
                	// Types 1 and 2 show the news text with small smiley images substituted and
                	// clickable links enabled, and type 1 also loads the resource image. Types 3
                	// and 4 replace the text with a fixed string and read a level from the JSON
                	// content. Any other type leaves the layout's default text.
                	if(info.getNewsType() == 1 || info.getNewsType() == 2) {
                		if(info.getNewsType() == 1) {
                			holder.dynamicImage.setTag(info.getResourceUrl());
                        	ImageLoader.getInstance().displayImage(info.getResourceUrl(), holder.dynamicImage, AppSettings.getInstance().getImageOptions());
                        	holder.dynamicImage.setVisibility(View.VISIBLE);
                		}
                		SpannableStringBuilder content = new SpannableStringBuilder(info.getContent());
                		SmileUtils.addSamllSmiles(fragment.getActivity(), content);
                		holder.contentText.setText(content);
                		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                	}else if(info.getNewsType() == 3) {
                		holder.contentText.setText(fragment.getActivity().getResources().getString(R.string.es_dynamic_defute_dw));
                		try {
							// For type 3 the content is JSON holding an integer "rich" level,
							// which is mapped to an icon. If parsing fails, the fixed text stays
							// but no icon is set.
							JSONObject json = new JSONObject(info.getContent());
							int richLevel = json.getInt("rich");
							holder.levelIamge.setImageResource(CommonUtils.getRichLevelIcon(richLevel));
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	}else if(info.getNewsType() == 4) {
                		try {
							// The fixed text is set only after the "actor" level parses, so
							// malformed content leaves both the text and the icon unset.
							JSONObject json = new JSONObject(info.getContent());
							int actorLevel = json.getInt("actor");
							holder.levelIamge.setImageResource(CommonUtils.getActorLevelIcon(actorLevel));
							holder.contentText.setText(fragment.getActivity().getResources().getString(R.string.es_dynamic_defute_ql));
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	}
                	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
               	 	// The published time is used directly as milliseconds, unlike the comment time
               	 	// below.
               	 	String time = sdf.format(new Date(info.getPublishedTime()));
               	 	holder.time.setText(time);
               	 	holder.count.setText(String.valueOf(info.getCommentCount()));
                }else {
                	if(mList.size() == 0) {
                		view = null;
                	}else {
                		ESUserDynamicMessage message = (ESUserDynamicMessage)mList.get(arg0);
                		if( holder.headIcon != null && message.getPortrait_48_url() != null )
                        {
                        	holder.headIcon.setTag(message.getPortrait_48_url());
                        	ImageLoader.getInstance().displayImage(message.getPortrait_48_url(), holder.headIcon, AppSettings.getInstance().getAvatarOptions());
                        }
                		 holder.nickName.setText(message.getNickname());
                		 SpannableStringBuilder content = new SpannableStringBuilder(message.getContent());
                		 // Comment rows use SmileUtils.addSmiles, whereas the header uses
                		 // addSamllSmiles.
                		 SmileUtils.addSmiles(fragment.getActivity(), content);
                		 holder.contentText.setText(content);
                		 holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                		 SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
                    	 // The comment time is treated as seconds and scaled to milliseconds. For
                    	 // example, 60 becomes 60000 ms, one minute after the epoch.
                    	 String time = sdf.format(new Date(message.getCommentTime() * 1000));
                    	 holder.time.setText(time);
                	}
                }

            return view;
    }
}
