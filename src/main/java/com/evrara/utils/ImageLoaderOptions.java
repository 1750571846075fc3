/*
 * Supplies image-loading settings: a cached RGB_565 option set for Universal Image Loader, and a
 * helper that decodes a raw resource through the application context.
 */
package com.evrara.utils;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evrara.ActivityContext;

/**
 * 图片加载参数（ImageLoader 在 ActivityContext.initImageLoader 中配置）
 */
public class ImageLoaderOptions {

	/**
	 * 头像、证件照：内存和磁盘缓存，RGB_565 省内存
	 */
	public static DisplayImageOptions getHeaderOptions() {
		// Each call builds a new options object. RGB_565 uses 2 bytes per pixel against 4 for
		// ARGB_8888, and drops alpha.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 以 RGB_565 读取图片资源，每次返回新的 Bitmap（调用者会 recycle）
	 */
	public static Bitmap loadFromResource(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// The resource is opened through the application context, so no Activity is held.
		// decodeStream returns null for data it cannot decode.
		try (InputStream is = ActivityContext.getAppContext().getResources().openRawResource(resId)) {
			return BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
