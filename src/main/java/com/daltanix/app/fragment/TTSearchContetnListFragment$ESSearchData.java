/*
 * Loads search results for the AsyncDataLoader base. requestData posts the request's JSON to its
 * URL synchronously through MyHttpClient and parses the reply into a room list.
 */
package com.daltanix.app.fragment;

import android.content.Context;

import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.common.JsonParser;
import com.daltanix.app.galhttprequest.MyHttpClient;

import java.util.List;

public class TTSearchContetnListFragment$ESSearchData extends AsyncDataLoader
{
  final TTSearchContetnListFragment fragment;

  public TTSearchContetnListFragment$ESSearchData(TTSearchContetnListFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
  }

  @Override
  protected List requestData(ApiRequest request)
  {
    String jsonString = MyHttpClient.executePost(this.context, request.getUrl(), request.getPostJson());
    // A null or empty reply returns null without parsing.
    if ((jsonString == null) || (jsonString.isEmpty()))
      return null;
    return JsonParser.parseRoomList(jsonString);
  }
}
