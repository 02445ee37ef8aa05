/*
 * Handles the system's download-complete broadcast for one pending entry whose animation kind is
 * 1. It unzips the downloaded archive into a folder named by the entry's ID under the picture
 * directory. It then stores that folder in the "CarPrefs" preferences under the entry's zip key
 * and passes a frame-animation parameter to the callback. The callback runs only if the unzip
 * succeeds and nothing throws.
 */
package com.daltanix.app.room;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.objects.TTCarParam;
import com.daltanix.app.utils.CommonUtils;

import java.io.File;

/**
 * 下载完成接收
 */
class DownloadCarCompleteReceiver extends BroadcastReceiver {
    private Context mcontext;
    private ESCarInfo mGiftMsg;
    private String mFilePath;
    /**
     * Name of the private preferences file that maps each entry's zip key to its unpacked folder.
     */
    private final String CarZip = "CarPrefs";
    private CommonUtils.GetCarParamCallBack mGiftParamCallBack;

    public DownloadCarCompleteReceiver(ESCarInfo msg, String filepath,
                                       Context context, CommonUtils.GetCarParamCallBack GiftParamCallback) {
        mGiftParamCallBack = GiftParamCallback;
        mGiftMsg = msg;
        mFilePath = filepath;
        mcontext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action, or a receiver built without a file path, does nothing.
        if (intent.getAction().equals(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                && mFilePath != null) {
            File file = null;
            // Only animation kind 1 is handled here; for any other kind the broadcast is ignored
            // and the downloaded file is left in place.
            if (mGiftMsg.getCaranim() == 1) {
                file = new File(mFilePath);// 下载完成，解压文件
                if (file.exists() && mGiftMsg != null) {
                    // The destination is pictureDir plus the ID, so an entry with ID 42 unpacks
                    // into pictureDir + "42". The result is checked because the later steps need
                    // the unpacked folder to exist.
                    if (CommonUtils.UpZipFiles(file,
                            StoragePaths.pictureDir + mGiftMsg.getID())) {
                        try {
                            File tempFilee = new File(StoragePaths.pictureDir
                                    + mGiftMsg.getID());
                            SharedPreferences CarPreferences = mcontext
                                    .getSharedPreferences(
                                            CarZip
                                            , Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = CarPreferences.edit();
                            // The zip key maps to the folder path, so later code can find
                            // already-unpacked frames from the key alone.
                            editor.putString(mGiftMsg.getCarZip(),
                                    StoragePaths.pictureDir + mGiftMsg.getID());
                            // commit writes synchronously, so the mapping is stored before the
                            // callback receives the parameter.
                            editor.commit();
                            TTCarParam carParam = new TTCarParam();
                            // animType 1: ESCarAninPlay.playCarAnim plays the unpacked PNG frames.
                            carParam.animType = 1;
                            carParam.resPath = StoragePaths.pictureDir
                                    + mGiftMsg.getID();
                            // Any exception in this block is swallowed, so on failure the callback
                            // is simply never invoked.
                            mGiftParamCallBack.end(carParam);
                        } catch (Exception e) {

                        }
                    }
                    // The archive is deleted after every unzip attempt, whether or not it
                    // succeeded.
                    file.delete();
                }
            }
        }
    }

}
