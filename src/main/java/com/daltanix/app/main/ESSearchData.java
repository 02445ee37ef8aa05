/*
 * Loads search results for the AsyncDataLoader base: it posts the request's JSON to its URL with
 * MyHttpClient and parses the reply with JsonParser.parseRoomList.
 */
package com.daltanix.app.main;

import android.content.Context;

import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.common.JsonParser;
import com.daltanix.app.galhttprequest.MyHttpClient;

import java.util.List;

public class ESSearchData extends AsyncDataLoader {

	final TTSearch searchActivity;
	
	public ESSearchData(TTSearch searchActivity, Context context) {
		super(context);
		this.searchActivity = searchActivity;
	}

	@Override
	protected List requestData(ApiRequest request) {
		
		String response = MyHttpClient.executePost(context, request.getUrl(), request.getPostJson()) ;
		// A null or empty reply returns null instead of a list.
		if(response == null || response.isEmpty()) {
			return null;
		}
	
		List dataArray = JsonParser.parseRoomList(response);
		return dataArray;
	}
}
