/*
 * Wraps android.util.Log under one tag through a single shared Logger, and writes debug messages
 * only in debug builds.
 */
package com.evrara.utils;

import android.util.Log;

import com.evrara.BuildConfig;

/**
 * 日志：LogManager.getLogger().d("格式%s", 参数)
 */
public class LogManager {

	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}

	public static class Logger {

		private static final String TAG = "evrara";

		/**
		 * 调试日志，只在 DEBUG 包输出；没有参数时原样输出
		 */
		public void d(String format, Object... args) {
			if (BuildConfig.DEBUG) {
				// Skipping String.format when there are no args means a message containing a
				// literal % cannot throw.
				Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
			}
		}
	}
}
