/* Stand-in for the Baidu map SDK (not served by any registry here): a plain replacement with only the members Kangou calls. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
