/*
 * Installs one shared instance as the process-wide handler for uncaught exceptions. It logs each
 * exception, then passes it to the handler installed before it, or kills the process if there was
 * none.
 */
package com.evrara.utils;

import android.os.Process;
import android.util.Log;

/**
 * 全局未捕获异常：记录日志后交给原来的处理者（Bugly），没有则结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	/** 注册前的默认处理者 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 注册为默认处理者；已注册时不再重复，以免交给自己
	 */
	public void initialize() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second call would record this instance as the previous handler, and
		// uncaughtException would call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "未捕获的异常", ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
