package com.belnelia.ffk.discover.web;

import com.belnelia.ffk.utils.StorageUtils;

import java.io.File;

/**
 * Where the files of the box's web games are kept on the phone.
 */
public class GameFileUtil {

    public static String getGameDir(String packageName) {
        return StorageUtils.getRootDir() + "game" + File.separator + packageName;
    }
}
