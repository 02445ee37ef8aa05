// Stand-in for the Baidu location SDK's BDLocation: a location a test builds and hands to a BDLocationListener
package com.baidu.location;

public class BDLocation {
	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
