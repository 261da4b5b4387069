/*
 * Copies one file out of the app's assets to a file path in 2 KB chunks, returning false on any
 * I/O error and true otherwise.
 */
package com.renmefen.load.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
	
	/**
	 * 拷贝assets里的文件到普通目录下：
	 * @param fileName tes.txt，或者比如在assets里面放了个文件夹mydir，那么写法就是"mydir/mydir2/test.txt"，总之是指定路径的文件
	 * @return 是否执行成功
	 */
	public static boolean copyAsset(Context context, String fileName, String baseDir) {
		Logger.info("copy:" + fileName + " path:" + baseDir);
		boolean IsFinish = true;
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			AssetManager assetManager = context.getAssets();
			myInput = assetManager.open(fileName);
			// baseDir is used as the full destination file path, not a directory; an existing file
			// there is overwritten.
			String outFileName = baseDir;
			File f = new File(outFileName);
			f.createNewFile();
			myOutput = new FileOutputStream(f);
			byte[] buffer = new byte[2048];
			int length;
			length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("e:" + e);
			IsFinish = false;
		} finally {
			// Closing again here covers the error path; closeQuietly skips nulls and ignores close
			// errors.
			closeQuietly(myOutput);
			closeQuietly(myInput);
		}
		Logger.info("IsFinish:" + IsFinish);
		return IsFinish;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

}
