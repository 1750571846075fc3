// Stand-in for the Baidu location SDK's LocationClient: a location device that keeps its listener and options and reports no fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private BDLocationListener listener;
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
	}

	public void stop() {
	}
}
