/*
 * Reads boolean app settings from SharePrefs under keys built from the enum name, and falls back
 * to each key's default when nothing is stored.
 */
package com.belnelia.ffk.remotecontrol.util;

import com.belnelia.util.SharePrefs;

/**
 * 遥控器页面的应用配置，保存在 SharePrefs 中，未设置时取各项的默认值
 */
public class AppCfgs {

    public enum AppCfgKey {
        ALLOW_SCREEN_ROTATION(false);

        private final boolean defaultValue;

        AppCfgKey(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    private static AppCfgs instance;

    private AppCfgs() {
    }

    public static synchronized AppCfgs getInstance() {
        if (instance == null) {
            instance = new AppCfgs();
        }
        return instance;
    }

    public boolean getBoolean(AppCfgKey key) {
        // The stored key for ALLOW_SCREEN_ROTATION is appcfg_ALLOW_SCREEN_ROTATION; when that key
        // is absent, the result is false.
        return SharePrefs.getInstance().getBoolean("appcfg_" + key.name(), key.defaultValue);
    }
}
