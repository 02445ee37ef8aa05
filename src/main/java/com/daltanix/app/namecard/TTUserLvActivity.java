/*
 * Shows a user's rich level and actor level. Each section has the current and next level icons, a
 * text giving the amount still needed for the next level, and a progress bar. onCreate reads a
 * JSON user record from the "userInfo" extra, setESUserInfoData fills userInfo from it, and
 * initView renders both sections from the filled fields. Without that extra, only the title is
 * set.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.UserInfoParser2;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TTUserLvActivity extends Activity {
	
    private String userInfoJsonString;
    private TTUserInfo userInfo = new TTUserInfo();
    
	private void setESUserInfoData()
	{
		try {
			// A malformed string is only logged, so initView is not called and the views keep
			// their layout defaults.
			JSONObject jsonObject = new JSONObject(userInfoJsonString);
			UserInfoParser2.fillUserInfo(jsonObject, userInfo);
			if(userInfo != null)
				initView();						
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}    
	
	/**
	 * Colors the first occurrence of srcString inside TotalText in opaque gray (0xFF58595B).
	 * Callers build TotalText by formatting srcString into it, so indexOf finds it.
	 */
	public SpannableStringBuilder getUpSurplusText(String TotalText,String srcString)
	{
		int[] currentLevelFormatSpir = new int[1];
		String clearfmtTotaltext = TotalText;
		currentLevelFormatSpir[0] = clearfmtTotaltext.indexOf(srcString);
		SpannableStringBuilder stylestring = new SpannableStringBuilder(clearfmtTotaltext);
		stylestring.setSpan(new ForegroundColorSpan(0xFF58595B),currentLevelFormatSpir[0],currentLevelFormatSpir[0]+srcString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return stylestring;
	}
	
	
	public void initView()
	{
        ((ImageView)findViewById(R.id.es_namecard_richlev_image)).setImageResource(CommonUtils.getRichLevelIcon(userInfo.getRichLevel()));
        ((ImageView)findViewById(R.id.es_namecard_richlev_up_image)).setImageResource(CommonUtils.getRichLevelIcon(userInfo.getRichLevel()+1));

        // The remaining amount is richMax minus consumeTotal. It is formatted into
        // es_song_info_five and then into es_rich_up_format, and the inner text is passed
        // separately so it can be highlighted.
        String richsurplusText = String.format(getString(R.string.es_song_info_five),String.valueOf((userInfo.getRichMax() - userInfo.getConsumeTotal())));
        SpannableStringBuilder upsurplusText =  getUpSurplusText(String.format(getString(R.string.es_rich_up_format), richsurplusText),richsurplusText);
        ((TextView)findViewById(R.id.es_rich_up_text)).setText(upsurplusText);
        
        int richDenominator = userInfo.getRichMax() - userInfo.getRichMin();
        int richnumerator = userInfo.getRichMax() - userInfo.getConsumeTotal();
        // Progress is the share of the current level's span already covered. Example: min 1000,
        // max 3000 and consumed 2500 give 1 - 500/2000 = 0.75, passed on as 75.
        float percent = 1f - ((float)richnumerator/(float)richDenominator);
        ((ESUpProgressView)findViewById(R.id.es_rich_progressar)).setCurrentCount(percent*100);
        
        ((ImageView)findViewById(R.id.es_namecard_actorlev_image)).setImageResource(CommonUtils.getActorLevelIcon(userInfo.getActorLevel()));
        ((ImageView)findViewById(R.id.es_namecard_actorlev_up_image)).setImageResource(CommonUtils.getActorLevelIcon(userInfo.getActorLevel()+1));
        // The actor section repeats the same steps, using actorMin, actorMax and earnTotal.
        String actorsurplusText = String.format(getString(R.string.es_song_info_five),String.valueOf((userInfo.getActorMax() - userInfo.getEarnTotal())));
        SpannableStringBuilder actorupsurplusText =  getUpSurplusText(String.format(getString(R.string.es_rich_up_format), actorsurplusText),actorsurplusText);
        ((TextView)findViewById(R.id.es_anchor_up_text)).setText(actorupsurplusText);
        int actorDenominator = userInfo.getActorMax() - userInfo.getActorMin();
        int actornumerator = userInfo.getActorMax() - userInfo.getEarnTotal();
        float actorpercent = 1f - ((float)actornumerator/(float)actorDenominator);
        ((ESUpProgressView)findViewById(R.id.es_anchor_progressar)).setCurrentCount(actorpercent*100);        
	}
	
	public void onBackClick(View view)
	{
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_lv_activity);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras, userInfoJsonString stays null and no data is filled.
		userInfoJsonString= extras != null ? extras.getString("userInfo", null) : null;
		if(userInfoJsonString != null){
			setESUserInfoData();
		}
		((TextView)findViewById(R.id.es_title_text)).setText("娱乐等级");
		
	}    
}
