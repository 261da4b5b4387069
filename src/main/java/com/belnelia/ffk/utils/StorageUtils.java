/*
 * Builds paths under the external storage root and under the app cache, checks that external
 * storage is mounted, measures files, creates files and downloads a URL into a file. The path
 * helpers only build strings; nothing is created on disk until createFile or downloadFile is
 * called.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.os.Environment;

import com.belnelia.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 存储路径工具类：应用目录在外部存储根目录下的 belnelia 文件夹
 */
public class StorageUtils {
    private static final String APP_FOLDER = "belnelia";

    /**
     * 外部存储是否已挂载
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * isStorageReady and isStorageAvailable both return the mounted check unchanged.
     */
    public static boolean isStorageReady() {
        return isExternalStorageAvailable();
    }

    public static boolean isStorageAvailable() {
        return isExternalStorageAvailable();
    }

    /**
     * 外部存储根目录，以 '/' 结尾
     */
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * 应用目录，不以 '/' 结尾
     */
    public static String getAppDir() {
        // With a root of /sdcard this gives /sdcard/belnelia; getRootDir, getRootPath and
        // getBasePath add a trailing slash to it.
        return getExternalStorageDir() + APP_FOLDER;
    }

    /**
     * 应用目录，以 '/' 结尾
     */
    public static String getRootDir() {
        return getAppDir() + "/";
    }

    public static String getRootPath() {
        return getRootDir();
    }

    /**
     * 数据文件目录，以 '/' 结尾
     */
    public static String getBasePath() {
        return getRootDir();
    }

    /**
     * 本地应用图标目录（与下载图标时的目录一致）
     */
    public static String getLocalIconPath() {
        // With the same root this gives /sdcard/belnelia/AppIcon/.
        return getAppDir() + "/AppIcon/";
    }

    /**
     * 应用缓存目录，以 '/' 结尾
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/";
    }

    /**
     * 文件或目录的大小（字节），不存在时为0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        // A folder's size is the recursive sum of its files; a folder whose listFiles returns null
        // adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 创建文件（含上级目录），已存在时不做处理
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // Parent folders are made first so that createNewFile has somewhere to create the
            // file; an IOException from createNewFile reaches the caller.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    /**
     * 同步下载文件到 dir/fileName，失败时删除残留文件
     */
    public void downloadFile(String url, String dir, String fileName) {
        // Blocks the calling thread for the whole transfer, with 10-second connect and read
        // timeouts.
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File file = new File(dir, fileName);
        try {
            new File(dir).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A reply other than 200 returns before the output file is opened, so no file is
            // written, although the folder has already been made.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.e("downloadFile " + url + " : " + e.getMessage());
            // Deleting the file here removes a partly written file after a read or write error.
            file.delete();
        } finally {
            // The streams are closed before the connection is released; an error while closing is
            // only logged.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.e(e.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
