// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status and location data set on it (nothing is drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;

	public Overlay addOverlay(OverlayOptions options) {
		overlays.add(options);
		return new Overlay();
	}

	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.apply(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}
}
