/*
 * Decodes image files at reduced size and writes bitmaps as JPEG through FileUtil, producing files
 * whose paths are then uploaded.
 */
package com.evrara.utils;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class ImageUtil {

	private static final int REQ_WIDTH = 480;
	private static final int REQ_HEIGHT = 800;

	/**
	 * 按约 480x800 缩小读取图片文件
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while both halved sides still reach 480x800. For example, a
		// 3000x4000 file stops at 4 (750x1000), since 8 would give only 375 wide.
		while (options.outWidth / (inSampleSize * 2) >= REQ_WIDTH && options.outHeight / (inSampleSize * 2) >= REQ_HEIGHT) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 把（已缩小的）图片以 JPEG 写入 file，没有的上级目录先建好
	 *
	 * @return 文件的绝对路径（随后上传）
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, File file, String name) {
		// Missing parent directories are created first, since FileOutputStream cannot create them.
		file.getParentFile().mkdirs();
		return FileUtil.saveJpeg(file, bitmap);
	}
}
