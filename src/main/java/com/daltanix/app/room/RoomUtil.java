package com.daltanix.app.room;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.JSONUtils;

import java.util.List;

public final class RoomUtil
{
  public static int getChatType(Intent paramIntent)
  {
    return paramIntent.getExtras().getInt("chatType");
  }
  
  public static List getMemberList(Intent paramIntent)
  {
    List localList = (List)JSONUtils.FromJson(paramIntent.getExtras().getString("memberlist"), new TypeToken<List<TTUserRoomInfo>>() {}.getType());
    
    return localList;
  }
  
  public static int getRoomID(Intent paramIntent)
  {
    // The extra wins when it is positive. Otherwise the id is read from the data Uri.
    int i = paramIntent.getIntExtra("roomId", -1);
    if (i <= 0)
    {
      Uri localUri = paramIntent.getData();
      if (localUri != null)
      {
        // parseInt throws NumberFormatException when the query parameter is missing or not
        // numeric.
        i = Integer.parseInt(localUri.getQueryParameter("roomid"));
        String str2 = paramIntent.getStringExtra("url");
        // When a "url" extra is present, its number replaces the value from the Uri query.
        if (str2 != null) {
          i = Integer.parseInt(str2);
        }
      }
    }
    return i;
  }
  
  public static TTUserRoomInfo getRoomInfo(Intent paramIntent)
  {
    TTUserRoomInfo localTTUserRoomInfo = JSONUtils.FromJson(paramIntent.getExtras().getString("roomInfo"), TTUserRoomInfo.class);
    return localTTUserRoomInfo;
  }
  
  public static int getUserID(Intent paramIntent)
  {
    // Same lookup as getRoomID, using the "userId" extra, the "userId" query key and the same
    // "url" override.
    int i = paramIntent.getIntExtra("userId", -1);
    if (i <= 0)
    {
      Uri localUri = paramIntent.getData();
      if (localUri != null)
      {
        i = Integer.parseInt(localUri.getQueryParameter("userId"));
        String str2 = paramIntent.getStringExtra("url");
        if (str2 != null) {
          i = Integer.parseInt(str2);
        }
      }
    }
    return i;
  }
}
