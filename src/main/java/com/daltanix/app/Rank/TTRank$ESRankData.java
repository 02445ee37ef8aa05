/*
 * Loads ranked fans by posting the request's URL and JSON body over HTTP and parsing the reply.
 * The fragment starts loads through the AsyncDataLoader base and gets the list back through its
 * DataLoadListener callbacks.
 */
package com.daltanix.app.Rank;

import android.content.Context;

import com.daltanix.app.common.RankJsonParser;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.galhttprequest.MyHttpClient;

import java.util.List;

public class TTRank$ESRankData extends AsyncDataLoader {

	final TTRank rank;

	public TTRank$ESRankData(TTRank rank, Context context) {
		super(context);
		this.rank = rank;
	}

	@Override
	protected List requestData(ApiRequest request) {
		List rankList = null;
		String responseString = MyHttpClient.executePost(
				this.context, request.getUrl(), request.getPostJson());
		// A null or empty reply yields null, not an empty list.
		if (responseString != null && !responseString.isEmpty()) {
			rankList = RankJsonParser.parseRankedFans(responseString);
		}
		return rankList;
	}
}
