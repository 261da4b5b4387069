/*
 * Lazily created single instance that passes a local avatar file to the live-streaming SDK, but
 * only when the file exists.
 */
package com.belnelia.ffk.huajiao;

import android.content.Context;

import com.belnelia.util.log.Logger;
import com.huajiao.sdk.shell.HJSDK;

import java.io.File;

/**
 * 与花椒直播SDK同步用户资料
 */
public class HuajiaoManager {
    private static HuajiaoManager instance;

    private HuajiaoManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized HuajiaoManager getInstance() {
        if (instance == null) {
            instance = new HuajiaoManager();
        }
        return instance;
    }

    /**
     * 把本地保存的新头像同步给SDK，文件不存在时不处理
     */
    public void updateHeadImage(Context context, String imagePath) {
        // A null path is treated like a missing file: it is logged and the SDK is not called.
        if (imagePath == null || !new File(imagePath).exists()) {
            Logger.debug("HuajiaoManager", "head image not found: " + imagePath);
            return;
        }
        HJSDK.Login.updateAvatar(context, imagePath);
    }
}
