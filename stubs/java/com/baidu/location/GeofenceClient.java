// Stand-in for the Baidu location SDK (com.baidu.location): geofence client, only ever constructed.
package com.baidu.location;

import android.content.Context;

/**
 * Geofence client. The app creates one and never uses it.
 */
public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
