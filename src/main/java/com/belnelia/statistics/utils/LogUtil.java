/*
 * Static wrappers that pass the tag and message unchanged to Logger at debug or error level.
 */
package com.belnelia.statistics.utils;

import com.belnelia.util.log.Logger;

/**
 * 数据统计模块的日志输出，经 Logger 输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
