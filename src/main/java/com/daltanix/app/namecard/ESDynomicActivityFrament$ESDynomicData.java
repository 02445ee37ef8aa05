/*
 * Loads one page of comments for the fragment. It posts the request and reads the server's comment
 * total into the inherited totalData. It then returns a list whose first element is an empty
 * placeholder, followed by one parsed message per JSON object in "commentList". A null reply or
 * any JSONException yields null instead of a list.
 */
package com.daltanix.app.namecard;

import android.content.Context;

import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.ESUserDynamicMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESDynomicActivityFrament$ESDynomicData extends AsyncDataLoader {
	
	final ESDynomicActivityFrament fragment;

    public ESDynomicActivityFrament$ESDynomicData(final ESDynomicActivityFrament fragment, final Context context) {
    	super(context);
    	this.fragment = fragment;
    }

    @Override
    protected List requestData(final ApiRequest refreshRequest) {
        final String result = MyHttpClient.executePost(context, refreshRequest.getUrl(), refreshRequest.getPostJson());
        if(result != null) {
        	try {	
        		List<ESUserDynamicMessage> messageList = new ArrayList<ESUserDynamicMessage>();
        		// first entry is a placeholder for the top item
        		ESUserDynamicMessage topItem = new ESUserDynamicMessage();
        		messageList.add(topItem);
        		JSONObject json = new JSONObject(result);
        		// totalData keeps its previous value when the key is missing. The fragment
        		// compares it with the row count to decide whether to load more.
        		if(json.has("commentTotal")) {
        			totalData = json.getInt("commentTotal");
        		}
        		JSONArray array = null;
            	if(json.has("commentList")) {
            		array = json.getJSONArray("commentList");
            	}
            	// Without a "commentList" array the result holds only the placeholder, one
            	// element.
            	if(array != null) {
            		for (int i = 0; i < array.length(); i++) {
        				JSONObject jsonObject = (JSONObject)array.get(i);
        				if(jsonObject != null) {
        					ESUserDynamicMessage message = new ESUserDynamicMessage();
        					JsonResponseParser.parseDynamicMessage(jsonObject, message);
            	            messageList.add(message);
        				}
        			}
            	}
            	return messageList;
        	} catch (JSONException e) {}
        }
        
        return null;
    }
}
