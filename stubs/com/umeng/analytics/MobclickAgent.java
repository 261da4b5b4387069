/*
 * Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent (not served by any registry): the members
 * that the app calls. No analytics service is reached; each event is only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "debug mode " + debugMode);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d(TAG, "sign in " + userId + " through " + provider);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
