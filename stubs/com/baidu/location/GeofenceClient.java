// Stand-in for the Baidu location SDK's GeofenceClient: created at start-up, adds no fences
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
