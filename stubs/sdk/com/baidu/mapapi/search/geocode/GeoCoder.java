// Stand-in for the Baidu search SDK's GeoCoder: a geocoding service that finds no result for any address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The answer comes later on the main thread, as from the real service.
	 */
	public boolean geocode(GeoCodeOption option) {
		final OnGetGeoCoderResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GeoCodeResult result = new GeoCodeResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (l != null) {
					l.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
