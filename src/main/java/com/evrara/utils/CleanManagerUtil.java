/*
 * Recursively deletes the contents of the app's cache directory or its shared-preferences
 * directory. It can also total the sizes in a directory tree and format the result in KB, MB or
 * GB.
 */
package com.evrara.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;

/**
 * 缓存清理
 */
public class CleanManagerUtil {

	private static final String[] UNITS = { "KB", "MB", "GB" };

	/**
	 * 清除本应用的缓存目录（/data/data/包名/cache）里的文件
	 */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	/**
	 * 清除本应用的 SharedPreference（/data/data/包名/shared_prefs）
	 */
	public static void cleanSharedPreference(Context context) {
		deleteFiles(new File(context.getFilesDir().getParentFile(), "shared_prefs"));
	}

	/**
	 * @return 目录及子目录的文件总大小，如 "0KB"、"12.3KB"、"1.2MB"
	 */
	public static String getCacheSize(File file) {
		double value = getFolderSize(file) / 1024d;
		int unit = 0;
		// Example: 1,572,864 bytes is 1536 KB, one more division gives 1.5, and the result is
		// 1.5MB.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
	}

	private static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// A plain file, or a path that cannot be listed, counts by its own length, which is 0
			// for a missing path.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * 删除目录下的文件和子目录，目录本身保留
	 */
	private static void deleteFiles(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteFiles(f);
			// Children are emptied first because File.delete fails on a non-empty directory.
			f.delete();
		}
	}
}
