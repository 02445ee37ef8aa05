/*
 * Receives location fixes and saves the province name, with two resource strings removed, as the
 * room id in AppSettings.
 */
package com.daltanix.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.daltanix.app.common.AppSettings;

public class LocationReceiver implements BDLocationListener 
{

	final TTApplication app;
	
	public LocationReceiver(TTApplication app)
	{
		this.app = app;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) 
	{
		//更新程序配置(Updating Application Settings )
		
		try
		{
			// replaceAll treats each resource string as a regular expression. A null province
			// throws here, and the stored room id is then left unchanged.
			String province = location.getProvince().replaceAll(this.app.getString(R.string.es_province), "").replaceAll(this.app.getString(R.string.es_city_name), "");
			
			AppSettings.getInstance().setRoomId(province);

		}catch (Exception ex){}
	}

}
