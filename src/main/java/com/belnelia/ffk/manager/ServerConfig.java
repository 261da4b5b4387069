/*
 * Holds no state; applyParam passes each key and value straight to SharePrefs.putString.
 */
package com.belnelia.ffk.manager;

import com.belnelia.util.SharePrefs;

/**
 * 服务配置参数：每个参数按其键保存，各服务地址由 ServiceType 的值从 SharePrefs 读取
 */
public class ServerConfig {

    public static void applyParam(String key, String value) {
        SharePrefs.getInstance().putString(key, value);
    }
}
