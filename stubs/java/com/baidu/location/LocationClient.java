// Stand-in for the Baidu location SDK (com.baidu.location): the device location is taken from JVM system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. There is no positioning service behind it: once started, it hands its
 * listeners, on the main thread, a location read from the system properties
 * <ul>
 * <li>location.latitude (default 39.915)</li>
 * <li>location.longitude (default 116.404)</li>
 * <li>location.type, the fix type: 61 GPS or 161 network (default 161)</li>
 * <li>location.address (default 北京市东城区东长安街)</li>
 * </ul>
 * and repeats every scan span while it stays started.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			// A listener may have stopped the client.
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts locating; the first location follows shortly on the main thread.
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private BDLocation readLocation() {
		double latitude = Double.parseDouble(System.getProperty("location.latitude", "39.915"));
		double longitude = Double.parseDouble(System.getProperty("location.longitude", "116.404"));
		int locType = Integer.parseInt(System.getProperty("location.type", "161"));
		String address = null;
		if (option.isNeedAddress) {
			address = System.getProperty("location.address", "北京市东城区东长安街");
		}
		return new BDLocation(latitude, longitude, locType, address);
	}
}
