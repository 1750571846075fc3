/*
 * Resolves an image Uri to a file path: file URIs by their path, other URIs through a MediaStore
 * query.
 */
package com.evrara.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 其他工具
 */
public class Utils {

	/**
	 * 图片 Uri 的文件路径：file:// 直接取路径，content:// 查媒体库
	 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		// A null cursor or an empty result yields null. The finally block closes the cursor on
		// every path after this.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
		} finally {
			cursor.close();
		}
	}
}
