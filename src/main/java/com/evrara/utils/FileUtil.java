/*
 * Writes a Bitmap as a JPEG file and returns that file's absolute path. saveFile targets the app's
 * private files directory, and saveJpeg is shared with ImageUtil.saveBitmap.
 */
package com.evrara.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 文件保存
 */
public class FileUtil {

	/**
	 * 把图片保存到 App 目录下的 fileName
	 *
	 * @return 文件的绝对路径（随后上传）
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		return saveJpeg(new File(context.getFilesDir(), fileName), bitmap);
	}

	/**
	 * 把图片以 JPEG 写入 file
	 *
	 * @return 文件的绝对路径
	 */
	static String saveJpeg(File file, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality is 90 of 100. try-with-resources closes the stream before the path is
			// returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
