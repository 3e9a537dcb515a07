/* Stand-in for the Baidu map SDK (not served by any registry here): a plain replacement with only the members Kangou calls. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private float zoom;

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
}
