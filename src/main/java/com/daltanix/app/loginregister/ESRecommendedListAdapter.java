/*
 * Feeds recommended anchors into a grid, drawing each cell's avatar, nickname and a selected or
 * unselected mark from the anchor's flag. Tapping an avatar flips the flag on the matching anchor
 * and swaps the mark in place, without a data-set refresh. The list is the caller's own ArrayList,
 * so flags toggled here are what getFollowIds later reads to build the comma-joined ids for a
 * follow request.
 */
package com.daltanix.app.loginregister;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;

import java.util.ArrayList;

public class ESRecommendedListAdapter extends ArrayAdapter {
	
	/**
	 * Replaced by the constructor with the caller's list, so the adapter and its owner share one
	 * list of anchors.
	 */
	ArrayList recommendedList = new ArrayList();
	private Activity activity;
	private GridView gridView;

	public ESRecommendedListAdapter(Activity activity, ArrayList objects,
			GridView gridView) {
		super(activity, 0, objects);
		this.activity = activity;
		this.recommendedList = objects;
		this.gridView = gridView;		
	}
	
	// Comma-separated user ids of the anchors that are still selected
	public String getFollowIds() {
		// Stays null when no anchor is selected, so callers get null rather than an empty string.
		String ids = null;
		boolean bFirst = false;
		for (int i = 0; i < recommendedList.size(); i++) {
			ESRecommendAnchor recommend = (ESRecommendAnchor)recommendedList.get(i);			
			if (recommend.getRecommend()) {
				if (!bFirst) {
					bFirst = true;
					ids =  String.valueOf(recommend.getUserId());
				} else {
					// Appends the next id after a comma; for example, selected ids 12, 34 and 56
					// give "12,34,56".
					ids = String.format("%1s,%2s", ids, recommend.getUserId());					
				}
			}
		}
		return ids;		
	}

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final recommendedListViewHolder holder;
        View view = v;

        // Inflates a row and attaches a fresh holder only when no recycled row is given; recycled
        // rows reuse the holder stored in their tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.es_register_recommend_room_item, null);
            holder = new recommendedListViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (recommendedListViewHolder) view.getTag();
        }

        ESRecommendAnchor anchor = (ESRecommendAnchor) recommendedList.get(position);
        String imageUrl = anchor.getImageUrl();

        // Must run before holder.avatar_view is read below, because the holder fills that field
        // lazily inside this getter.
        ImageView iView = holder.getAvatarImageView();
        // The image URL doubles as the key the click handler uses to find this row's anchor.
        iView.setTag(imageUrl);
        
        if (anchor.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(anchor.getImageUrl(), holder.avatar_view, AppSettings.getInstance().getImageOptions());
        } else {
        	iView.setImageResource(R.drawable.es_default_image);
        }

        TextView textView = holder.getTextView();
        textView.setText(anchor.getNickname());
       
        ImageView choiceView = holder.getchoiceView();
        // Redrawn on every bind because a recycled row still shows the previous anchor's mark.
        if (anchor.getRecommend()) {
        	choiceView.setImageResource(R.drawable.es_register_recommend_selected);
        } else {
        	choiceView.setImageResource(R.drawable.es_register_recommend_unselected);
        }
        
        iView.setClickable(true);
        iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tempView) {
                String tag = (String) tempView.getTag();
               
                // Scans the whole list and flips every anchor whose image URL equals the tapped
                // tag, ignoring case, and updates this row's mark to match.
                for (int i = 0; i < recommendedList.size(); i++) {
                	ESRecommendAnchor anchor = (ESRecommendAnchor)recommendedList.get(i);	
                	boolean recommend = anchor.getRecommend();
                	if (anchor.getImageUrl().equalsIgnoreCase(tag)) {
                		if (recommend) {
                			holder.getchoiceView().setImageResource(R.drawable.es_register_recommend_unselected);
                			anchor.setRecommend(false);
                			recommendedList.set(i, anchor);
                		} else {
                			holder.getchoiceView().setImageResource(R.drawable.es_register_recommend_selected);
                			anchor.setRecommend(true);
                			recommendedList.set(i, anchor);
                		}
                	}                	
                }
            }

        });
        
        return view;
    }
       
    /**
     * Caches the row's child views, looking each one up by id on its first request and reusing it
     * afterwards.
     */
    public class recommendedListViewHolder {
        ImageView avatar_view;	        
        private View baseView;
        private TextView textView;
        private ImageView choiceView;
        final ESRecommendedListAdapter adapter;

        public recommendedListViewHolder(ESRecommendedListAdapter adapter, View baseView) {
            this.adapter = adapter;
            this.baseView = baseView;
        }
        
        public ImageView getAvatarImageView() {
        	if (avatar_view == null) {
        		avatar_view = (ImageView) baseView.findViewById(R.id.avatar_view);
        	}
        	return avatar_view;
        }
        
        public TextView getTextView() {
        	if (textView == null) {
        		textView = (TextView) baseView.findViewById(R.id.user_name_text);
        	}
        	return textView;
        }
        
        public ImageView getchoiceView() {
        	if (choiceView == null) {
        		choiceView = (ImageView)baseView.findViewById(R.id.choice);
        	}
        	return choiceView;
        }
    }
}
