/*
 * Two static lookups: the app's version name from the package manager, and whether external
 * storage is mounted.
 */
package com.evrara.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 应用信息
 */
public class AppUtil {

	/**
	 * @return 本应用的版本名，取不到为 ""
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * @return SD 卡已挂载时为 true
	 */
	public static boolean hasSdCard() {
		// Only the fully mounted state counts; a read-only mount and every other state return
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
