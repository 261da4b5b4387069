/*
 * Downloads a bitmap over HTTP and writes bitmaps to disk. Both operations log failures instead of
 * throwing them.
 */
package com.belnelia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belnelia.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与保存
 */
public class ImageUtil {

	/**
	 * 同步下载图片，失败时返回 null，不可在主线程调用
	 */
	public static Bitmap loadBitmap(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			// Connecting and reading each give up after 10 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, so null can also mean a
				// response that was not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed here, before the outer finally disconnects the connection.
				in.close();
			}
		} catch (Exception e) {
			Logger.e(e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static void createDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 按文件名后缀保存为 PNG 或 JPEG，目录不存在时先创建
	 */
	public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
		createDir(dirPath);
		// Only a .png suffix, in any letter case, gives PNG. Any other name, e.g. a.webp, is saved
		// as JPEG data.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dirPath, fileName));
			// Quality 90 affects JPEG only; PNG is lossless and ignores the quality value.
			bitmap.compress(format, 90, out);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			// out stays null when the file could not be opened, so close runs only on a stream
			// that was actually opened.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}
	}
}
