/*
 * Copies two bundled assets, a share picture and a notification sound, into the app's picture and
 * sound directories on a background thread; TTApplication.copyAssets starts it.
 */
package com.daltanix.app;

import android.content.Context;
import android.os.AsyncTask;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.CommonUtils;

class AssetCopyTask extends AsyncTask 
{
	final TTApplication app;
    private Context context;

    public AssetCopyTask(TTApplication app, Context context) 
    {
    	this.app = app;
        this.context = context;
    }
	@Override
	protected Object doInBackground(Object... arg0) 
	{

		// The cast works because copyAssets passes a String array as the whole varargs array;
		// arguments of any other type would throw ClassCastException. A single try covers both
		// copies, so if the picture copy throws, the sound copy is skipped and the error is
		// dropped.
		return copyAssetFiles((String[]) arg0);
	}
	
	
	  /**
     * 在后台将分享图片和通知音效从asset复制到存储目录
     *
     * @param fileNames not used
     * @return always null
     */
    protected String copyAssetFiles(String... fileNames)
    {
        try
        {

            String imgSavePath = StoragePaths.pictureDir;

            CommonUtils.CopyAssetsFileToDisk(imgSavePath,"share_pic.jpg", context);

            imgSavePath = StoragePaths.soundDir;
            CommonUtils.CopyAssetsFileToDisk(imgSavePath,"notification.aac", context);

            
        }
        catch (Exception e)
        {
        
        }
        return null;
    }

}
