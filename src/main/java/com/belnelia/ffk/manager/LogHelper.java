/*
 * Passes each key and value to SharePrefs.putString instead of a logger.
 */
package com.belnelia.ffk.manager;

import com.belnelia.util.SharePrefs;

public class LogHelper {
    public static void log(String key, String value) {
        SharePrefs.getInstance().putString(key, value);
    }
}
