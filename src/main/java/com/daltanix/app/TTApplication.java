/*
 * Application subclass that sets up shared services at process start: settings, storage paths,
 * asset copying, image loading, location and push. onCreate runs init. The constructor publishes
 * the instance in a static field, so other code can reach it through getInstance. logout resets
 * the play-cell holder that init creates.
 */
package com.daltanix.app;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.igexin.sdk.PushManager;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.TTPlayCellHolder;
import com.daltanix.app.utils.CommonUtils;

/**
 * 自定义的Application类用于做一些初始化工作
 */
public class TTApplication extends Application {

	public static boolean debuggable = true;

	public static int splashDelay = 1500;

	public static boolean cacheEnabled = true;

	public static TTApplication instance;

	public LocationClient mLocationClient;
	public LocationReceiver mLocationListener;
	public GeofenceClient mGeofenceClient;
	public Vibrator mVibrator;

	private TTPlayCellHolder playCellHolder;

	public TTApplication() {
		// Set in the constructor, so getInstance returns null only before the Application object
		// exists.
		instance = this;
	}

	public static TTApplication getInstance() {
		return instance;
	}

	private void init(Context context) {
		//App设置
		AppSettings.init(context);
		//存储路径
		StoragePaths.updateScreenMetrics(context);
		//拷贝assets资源到本地
		this.copyAssets();
		//发送手机信息
		int appVersion = CommonUtils.getVersionCode(this);
		// A changed version code clears the send-phone-info flag; for example, stored 5 and
		// installed 6 set it to false.
		if (AppSettings.getInstance().getVersionCode() != appVersion) {
			AppSettings.getInstance().setSendPhoneInfo(false);
		}
		
		String source = CommonUtils.parseApkSource(this);
		String oldSource = AppSettings.getInstance().getApkSource();
		// The flag is also cleared when no source was stored yet or the APK source has changed.
		if ((oldSource == null) || (!oldSource.equals(source)))
		{
			AppSettings.getInstance().setSendPhoneInfo(false);
		}
		
		//初始图片加载器
		this.initImageLoader();

		playCellHolder = new TTPlayCellHolder();
		
		initLocation();
		
		 // 初始化个推
        PushManager.getInstance().initialize(this);
	}
	
	private void initLocation(){
		
		 //定位
        mLocationClient =  new LocationClient(getApplicationContext());   
        mLocationListener =  new LocationReceiver (this);
        // Each fix from this client goes to LocationReceiver, which updates the room id.
        mLocationClient.registerLocationListener( mLocationListener ); 
          //添加地理围栏
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        
        //震动
       
        mVibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public TTPlayCellHolder getPlayCellHolder() {
		return playCellHolder;
	}

	/**
	 * 确保play holder非空
	 */
	public void ensurePlayCellHolder() {
		if (playCellHolder == null) {
			playCellHolder = new TTPlayCellHolder();
		}
	}

	/**
	 * 拷贝assets资源
	 */
	public void copyAssets() {
		AssetCopyTask task = new AssetCopyTask(this,this);
		// An empty String array is passed because AssetCopyTask casts its parameters to String[].
		task.execute(new String[0]);
	}

	public void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// Sets a 50 MB disk cache, or 52,428,800 bytes; LIFO order loads the most recently
		// requested images first.
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize the image loader with this configuration.
		ImageLoader.getInstance().init(config.build());
	}

	public void logout() {
		// Needs the holder created in init. It stops the holder and gives it a placeholder user
		// with id -1.
		playCellHolder.stop();
		TTUserInfo userInfo = new TTUserInfo();
		userInfo.setUserId(-1);
		playCellHolder.setUserInfo(userInfo);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.init(this);
	}

}
