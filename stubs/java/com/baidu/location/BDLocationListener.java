// Stand-in for the Baidu location SDK (com.baidu.location): receives the locations a LocationClient hands out.
package com.baidu.location;

/**
 * Called on the main thread with each location the client obtains.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
