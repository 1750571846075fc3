/*
 * Stores app and account values in the default SharedPreferences of the context from
 * ActivityContext.getCurrent(), and reads a manifest meta-data entry and the active network type.
 * Every accessor goes through the get, getLong and set helpers, which look up the preferences
 * again on each call and commit each write at once. The only static state is the cached manifest
 * value.
 */
package com.evrara.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.evrara.ActivityContext;

import java.util.UUID;

public class AppConfig {
	public static final int NETWORK_DISABLE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	private static final String DEVICEKEY = "App:DeviceKey";

	private static final String ACCOUNT_ACCESSTOKEN = "Account:AccessToken";
	private static final String ACCOUNT_PASSPORTID = "Account:PassportId";
	private static final String ACCOUNT_NICKNAME = "Account:Nickname";
	private static final String ACCOUNT_AVATAR = "Account:Avatar";
	/**
	 * Cache for getBaiduAppKey. It stays null when the meta-data entry is absent, so the manifest
	 * is read again on the next call.
	 */
	private static String BaiduAppKey = null;
	private static final String BAIDU_APPKEY = "BAIDU_APPKEY";

	public static SharedPreferences getSharedPreferences() {
		return PreferenceManager
				.getDefaultSharedPreferences(ActivityContext.getCurrent());
	}

	public static String getBaiduAppKey() {
		if (BaiduAppKey != null) {
			return BaiduAppKey;
		}
		Context context = ActivityContext.getCurrent();
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			BaiduAppKey = appInfo.metaData.getString(BAIDU_APPKEY);
		} catch (Exception e) {
			// A missing meta-data bundle raises a NullPointerException above, and that exception
			// is wrapped here too.
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		return BaiduAppKey;
	}

	public static String getDeviceKey() {
		String deviceKey = get(DEVICEKEY);
		// 有可能在多个线程中都调用了这个方法，所以在取到一个空值时，需要在线程同步状态下再次检查一次DeviceKey的值
		// 如果仍然是空值，则自动产生一个DeviceKey
		if (deviceKey == null) {
			synchronized (AppConfig.class) {
				deviceKey = get(DEVICEKEY);
				if (deviceKey == null) {
					// Example key: "JX-" followed by a 36-character random UUID, 39 characters in
					// all. It is stored before the lock is released, because commit writes
					// synchronously.
					deviceKey = "JX-" + UUID.randomUUID().toString();
					setDeviceKey(deviceKey);
				}
			}
		}
		return deviceKey;
	}

	public static void setDeviceKey(String value) {
		set(DEVICEKEY, value);
	}

	public static String getAccessToken() {
		return get(ACCOUNT_ACCESSTOKEN);
	}

	public static void setAccessToken(String value) {
		set(ACCOUNT_ACCESSTOKEN, value);
	}

	/**
	 * Returns 0 when no passport id has been stored, since getLong defaults to 0.
	 */
	public static long getPassportId() {
		return getLong(ACCOUNT_PASSPORTID);
	}

	public static void setPassportId(long value) {
		set(ACCOUNT_PASSPORTID, value);
	}

	public static String getNickname() {
		return get(ACCOUNT_NICKNAME);
	}

	public static void setNickname(String value) {
		set(ACCOUNT_NICKNAME, value);
	}

	public static String getAvatar() {
		return get(ACCOUNT_AVATAR);
	}

	public static void setAvatar(String value) {
		set(ACCOUNT_AVATAR, value);
	}

	/**
	 * Returns null for a missing key. If a value of another type is stored under the same key,
	 * getString throws ClassCastException.
	 */
	public static String get(String key) {
		SharedPreferences sp = getSharedPreferences();
		return sp.getString(key,null);
	}

	public static long getLong(String key) {
		SharedPreferences sp = getSharedPreferences();
		return sp.getLong(key, 0);
	}

	public static void set(String key, String value) {
		SharedPreferences sp = getSharedPreferences();
		Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously, so a get right after this call sees the new value.
		edit.commit();
	}

	/**
	 * An int argument widens to long and picks this overload, while a String value picks the one
	 * above.
	 */
	public static void set(String key, long value) {
		SharedPreferences sp = getSharedPreferences();
		Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static int getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) ActivityContext
				.getCurrent().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Needs the ACCESS_NETWORK_STATE permission. With no active network this is null, and the
		// method reports NETWORK_DISABLE.
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

		if (activeNetInfo != null) {
			int netType = activeNetInfo.getType();
			switch (netType) {
			case ConnectivityManager.TYPE_MOBILE:
				return NETWORK_MOBILE;
			case ConnectivityManager.TYPE_WIFI:
				return NETWORK_WIFI;
			default:
				break;
			}
		}

		// A connected network that is neither mobile nor wifi also lands
		// here.
		return NETWORK_DISABLE;
	}
}
