// Stand-in for the Baidu location SDK's LocationClient: never locates by itself; keeps its listeners for a test's location
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	/** Test hook: hands the location to every registered listener, as a located fix would. */
	public void setTestLocation(BDLocation location) {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
