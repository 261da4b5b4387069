package com.belnelia.ffk.app.apps;

import android.os.Environment;

public class BelneliaFileUtils {

    public static String buildBelneliaPath(String downurl) {
        // Keeps the text after the last '/'; "a/b/c.apk" gives "<external storage>/belnelia/c.apk".
        return Environment.getExternalStorageDirectory().getPath() + "/belnelia/" + downurl.trim().substring(downurl.trim().lastIndexOf("/") + 1);
    }
}
