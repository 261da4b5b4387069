/*
 * Sends custom analytics events through MobclickAgent, with or without attributes, and drops them
 * when analytics are switched off or no context is given.
 */
package com.belnelia.ffk.utils;

import android.content.Context;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟自定义事件上报，统计关闭时不上报
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (!BaseApplication.analyticsEnabled || context == null) {
            return;
        }
        Logger.debug(TAG, eventId + " " + params);
        // Null params send the event with no attributes instead of an empty map.
        if (params == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }

    /**
     * report and reportEvent both forward to onEvent unchanged.
     */
    public static void report(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }
}
