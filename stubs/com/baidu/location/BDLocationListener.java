// Stand-in for the Baidu location SDK's BDLocationListener: hears the locations LocationClient hands on
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
