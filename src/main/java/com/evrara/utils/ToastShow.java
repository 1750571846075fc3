/*
 * Shows short toasts from any thread by running them on the main looper.
 */
package com.evrara.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastShow {

	/**
	 * 显示短提示；不在主线程时（如推送回调）转到主线程显示
	 */
	public static void showToast(final Context context, final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast shows at once. Otherwise it is posted to the main looper
		// and shows later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
