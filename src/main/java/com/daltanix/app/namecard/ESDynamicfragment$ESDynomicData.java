/*
 * Background loader that posts a news-list request and turns the JSON reply into ESDynamicInfo
 * items. It records "pageTotal" as the total item count used by load-more checks. It returns null
 * when there is no response or the JSON is malformed.
 */
package com.daltanix.app.namecard;

import android.content.Context;

import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.data.AsyncDataLoader;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.ESDynamicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESDynamicfragment$ESDynomicData extends AsyncDataLoader {
  final ESDynamicfragment fragment;
  
  public ESDynamicfragment$ESDynomicData(ESDynamicfragment dynamicfragment, Context context) {
    super(context);
    this.fragment = dynamicfragment;
  }
  
  @Override
  protected List requestData(ApiRequest request) {
    String response = MyHttpClient.executePost(this.context, request.getUrl(), request.getPostJson());
    if (response != null)
      try {
        ArrayList<ESDynamicInfo> arrayList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);
        // Without "pageTotal" the total from an earlier load is kept.
        if (jsonObject.has("pageTotal"))
          this.totalData = jsonObject.getInt("pageTotal"); 
        // A missing "newsList" throws JSONException, so the whole page is dropped and null is
        // returned.
        JSONArray array = jsonObject.getJSONArray("newsList");
        if (array != null)
          for (int i = 0; i < array.length(); i++) {
            JSONObject item = (JSONObject)array.get(i);
            if (item != null) {
              ESDynamicInfo dynamicInfo = new ESDynamicInfo();
              JsonResponseParser.parseDynamicInfo(item, dynamicInfo);
              // Entries with an empty news id are skipped, so a page can hold fewer items than
              // requested.
              if (dynamicInfo.getNewsId().length() != 0)
                arrayList.add(dynamicInfo); 
            } 
          }  
        return arrayList;
      } catch (JSONException e) {
      }  
    return null;
  }
}
