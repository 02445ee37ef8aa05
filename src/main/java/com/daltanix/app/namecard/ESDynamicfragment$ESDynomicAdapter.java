/*
 * Binds ESDynamicInfo items to list rows for the fragment. It reuses inflated rows through a
 * tagged holder and chooses the row content from the news type. Types 1 and 2 show rich text with
 * smileys, and type 1 also shows an image. Other types show a level label and icon read from JSON
 * in the item content. Each row also gets a formatted time and comment count, and opens
 * TTUserDynamic when tapped.
 */
package com.daltanix.app.namecard;

import android.content.Intent;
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
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class ESDynamicfragment$ESDynomicAdapter extends ObjectListAdapter {
  protected static final int CHAT_ROOM = 2;
  
  /**
   * Owning fragment; supplies the layout inflater, the activity for resources and navigation, and
   * the user info passed on click.
   */
  final ESDynamicfragment fragment;
  
  ESDynamicfragment$ESDynomicAdapter(ESDynamicfragment dynamicfragment) {
    this.fragment = dynamicfragment;
  }
  
  /**
   * Returns the item at a list position by casting the entry in mList; a position outside the list
   * fails in the list lookup.
   */
  public ESDynamicInfo getDynamicInfo(int position) {
    return (ESDynamicInfo)this.mList.get(position);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ESDynamicInfo info = (ESDynamicInfo)this.mList.get(position);
    ESDynamicfragment$DynamicViewHolder holder;
    // The holder is built only when a row is first inflated; visibility, icon, message, level,
    // time, count and click target are set for every position, so recycled rows show the current
    // item.
    if (convertView == null) {
      holder = new ESDynamicfragment$DynamicViewHolder();
      convertView = this.fragment.layoutInflater.inflate(R.layout.es_dynamic_item, null);
      holder.icon = (ImageView)convertView.findViewById(R.id.es_namecard_dynamic_image);
      holder.message = (TextView)convertView.findViewById(R.id.es_dynamic_message);
      holder.count = (TextView)convertView.findViewById(R.id.es_dynamic_count);
      holder.time = (TextView)convertView.findViewById(R.id.es_dynamic_time);
      holder.userLevel = (TextView)convertView.findViewById(R.id.es_dynamic_user_message);
      holder.levelImage = (ImageView)convertView.findViewById(R.id.es_dynamic_user_level);
      holder.dynomiclayout = convertView.findViewById(R.id.es_namecard_dynamic_layout);
      convertView.setTag(holder);
    } else {
      holder = (ESDynamicfragment$DynamicViewHolder)convertView.getTag();
    }
    // Every optional view starts hidden and is shown per news type.
    holder.icon.setVisibility(View.GONE);
    holder.userLevel.setVisibility(View.GONE);
    holder.levelImage.setVisibility(View.GONE);
    // Types 1 and 2 show the message text, and only type 1 adds the image loaded from the path
    // prefix.
    if ((info.getNewsType() == 1) || (info.getNewsType() == 2)) {
      if (info.getNewsType() == 1) {
        ImageLoader.getInstance().displayImage(info.getPathPrefix(), holder.icon, AppSettings.getInstance().getImageOptions());
        holder.icon.setVisibility(View.VISIBLE);
      }
      // Smiley spans are added to a copy of the content, so the stored content string is
      // unchanged.
      SpannableStringBuilder builder = new SpannableStringBuilder(info.getContent());
      SmileUtils.addSamllSmiles(this.fragment.getActivity(), builder);
      holder.message.setText(builder);
      // LinkMovementMethod lets link spans in the message respond to taps.
      holder.message.setMovementMethod(LinkMovementMethod.getInstance());
      holder.message.setVisibility(View.VISIBLE);
    } else {
      // Any other type hides the message and shows the level row, but only types 3 and 4 fill it;
      // for other values the label and icon keep whatever a recycled row last held.
      holder.userLevel.setVisibility(View.VISIBLE);
      holder.levelImage.setVisibility(View.VISIBLE);
      holder.message.setVisibility(View.GONE);
      if (info.getNewsType() == 3) {
        holder.userLevel.setText(this.fragment.getActivity().getResources().getString(R.string.es_dynamic_defute_dw));
        try {
          // Type 3 content must be a JSON object with an integer "rich"; if parsing fails, the
          // stack trace is printed and the icon is not updated.
          int richLevel = new JSONObject(info.getContent()).getInt("rich");
          holder.levelImage.setImageResource(CommonUtils.getRichLevelIcon(richLevel));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (info.getNewsType() == 4) {
        try {
          int actorLevel = new JSONObject(info.getContent()).getInt("actor");
          holder.levelImage.setImageResource(CommonUtils.getActorLevelIcon(actorLevel));
          // For type 4 the label is set only after "actor" parses, so a parse failure leaves the
          // label text from earlier use.
          holder.userLevel.setText(this.fragment.getActivity().getResources().getString(R.string.es_dynamic_defute_ql));
        } catch (JSONException e) {
          e.printStackTrace();
        } 
      } 
    } 
    // Published time is taken as epoch milliseconds and shown as month/day and 24-hour time,
    // without a year.
    String date = new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date(info.getPublishedTime()));
    holder.time.setText(date);
    holder.count.setText(String.valueOf(info.getCommentCount()));
    // The current item is stored in the layout tag, and the listener reads the tag at click time,
    // so a recycled row always opens the item it is showing now.
    holder.dynomiclayout.setTag(info);
    holder.dynomiclayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ESDynamicInfo esDynamicInfo = (ESDynamicInfo)view.getTag();
            Intent intent = new Intent(fragment.getActivity(), TTUserDynamic.class);
            intent.putExtra("ESDynamicInfo", esDynamicInfo);
            intent.putExtra("ESUserInfo", fragment.mUserInfo);
            fragment.getActivity().startActivity(intent);
          }
        });
    return convertView;
  }
}
