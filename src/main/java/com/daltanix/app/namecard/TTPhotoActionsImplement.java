/*
 * Host actions for a photo list: rebuild it, drop one photo by id, give its popup host.
 */
package com.daltanix.app.namecard;

import com.daltanix.app.room.poplayout.RoomPoper;

public interface TTPhotoActionsImplement
{
    public void freshPhotoList();
    
    public RoomPoper getRoomPoper();
    
    public void removePhotoListByPhotoId(String photoId);
}
