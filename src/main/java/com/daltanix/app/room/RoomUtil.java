/*
 * Static helpers that read room launch parameters from an Intent: plain extras, JSON strings
 * parsed through JSONUtils, and ids that can fall back to a deep-link URI.
 */
package com.daltanix.app.room;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.JSONUtils;

import java.util.List;

public final class RoomUtil
{
  public static int getChatType(Intent intent)
  {
    // Bundle.getInt returns 0 when chatType is absent.
    return intent.getExtras().getInt("chatType");
  }
  
  public static List getMemberList(Intent intent)
  {
    // The anonymous TypeToken subclass keeps the generic element type, so the parsed list holds
    // TTUserRoomInfo elements.
    List list = (List)JSONUtils.FromJson(intent.getExtras().getString("memberlist"), new TypeToken<List<TTUserRoomInfo>>() {}.getType());
    
    return list;
  }
  
  /**
   * An id of 0 or less, including the -1 default for a missing extra, falls back to the URI's
   * roomid query parameter, and a url extra, when present, overrides that. Integer.parseInt throws
   * NumberFormatException if the value is missing or not numeric.
   */
  public static int getRoomID(Intent intent)
  {
    int i = intent.getIntExtra("roomId", -1);
    if (i <= 0)
    {
      Uri uri = intent.getData();
      if (uri != null)
      {
        i = Integer.parseInt(uri.getQueryParameter("roomid"));
        String str2 = intent.getStringExtra("url");
        if (str2 != null) {
          i = Integer.parseInt(str2);
        }
      }
    }
    return i;
  }
  
  public static TTUserRoomInfo getRoomInfo(Intent intent)
  {
    TTUserRoomInfo roomInfo = JSONUtils.FromJson(intent.getExtras().getString("roomInfo"), TTUserRoomInfo.class);
    return roomInfo;
  }
  
  /**
   * Same fallback order as getRoomID, reading the userId query parameter.
   */
  public static int getUserID(Intent intent)
  {
    int i = intent.getIntExtra("userId", -1);
    if (i <= 0)
    {
      Uri uri = intent.getData();
      if (uri != null)
      {
        i = Integer.parseInt(uri.getQueryParameter("userId"));
        String str2 = intent.getStringExtra("url");
        if (str2 != null) {
          i = Integer.parseInt(str2);
        }
      }
    }
    return i;
  }
}
