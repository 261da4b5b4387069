/*
 * Wraps one private SharedPreferences file named by PREF_NAME behind a lazily built singleton, and
 * defines the key names the app stores in it. getInstance builds the instance from the application
 * context on first use. After that, every getter reads straight from the preferences with the
 * caller's default. Every setter opens an editor, writes one value and commits at once, so the
 * value is on disk when the call returns; the put overloads and remove follow the same pattern.
 */
package com.belnelia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belnelia.ffk.BaseApplication;

/**
 * SharedPrefrefance
 * 
 * 
 */
public class SharePrefs {

    public static final String KEY_IS_THIRD = "IS_THIRD";
    
    
    
    public static final String KEY_LAST_APP_VERSION_CODE = "last_app_version_code";
    public static final String KEY_LAST_APP_VERSION_NAME = "last_app_version_name";
    
    public static final String KEY_LIVE_VER_OFF="liveVerOff";
    public static final String KEY_LIVE_PLAY_OFF="livePlayOff";
    public static final String KEY_INTERVAL_ON_TIME="intervalOntime";
    public static final String KEY_DURATION="duration";
    /**
     * Holds the instance that getInstance builds; it stays null until the first call.
     */
    public static SharePrefs instance;

    /**
     * Name of the preferences file; values saved under any other name are not read by this class.
     */
    private static final String PREF_NAME = "SKSharePerfance";

    public static final String KEY_INFRARED_TYPE = "infrared_type";

    public static final String KEY_DLNA_ENABLED = "dlna_enabled";

    public static final String KEY_BSLIVE_ENABLED = "bslive_enabled";

    public static final String KEY_MULTISCREEN_ENABLED = "multiscreen_enabled";


    public static final String KEY_NET_STATE = "net_state";
    
    public static final String KEY_HAS_NEW_SYSTEM_MSG = "HAS_NEW_SYSTEM_MSG";
    
    public static final String KEY_HAS_NEW_USER_MSG = "HAS_NEW_USER_MSG";
    
    public static final String KEY_HAS_NEW_RESOURCE = "HAS_NEW_RESOURCE";
    

    public static final String KEY_TICKET = "ticket";
    
    public static final String KEY_USER_ID = "userId";
    
    

    public static final String KEY_IS_FIRST_USE = "IS_FIRST_USE";
    
    public static final String KEY_SHOW_CAST_COVER = "SHOW_CAST_COVER";
    
    public static final String KEY_HAS_SHOW_SELF_COVER = "HAS_SHOW_SELF_COVER";
   
    public static final String KEY_HAS_SHOW_REMOTE_COVER = "HAS_SHOW_REMOTE_COVER";
    
    public static final String KEY_HAS_SHOW_CONNECT_COVER = "HAS_SHOW_CONNECT_COVER";

    public static final String KEY_HAS_SHOW_CAST_COVER = "HAS_SHOW_CAST_COVER";
    
    public static final String KEY_HAS_SHOW_TV_DETAIL_COVER = "HAS_SHOW_TV_DETAIL_COVER";
    
    
    public static final String KEY_HAS_SHOW_DELETE_APP_COVER = "HAS_SHOW_DELETE_APP_COVER";
    
    public static final String KEY_LAST_VOD_NAME = "LAST_VOD_NAME";
    
    public static final String KEY_LAST_VOD_SET = "LAST_VOD_SET";
    
    public static final String KEY_RESOURCE_CODE = "resourceCode";
    
    /**
     * Holds the same string as KEY_RESOURCE_CODE, so both constants read and write one entry.
     */
    public static final String KEY_RESOURCE_CODE_ALIAS = "resourceCode";
    
    public static final String KEY_IS_OPEN_DEVICE_REMOTE = "IS_OPEN_DEVICE_REMOTE";
    
    public static final String KEY_CURRENT_VERSION = "CurrentVersion";
    
    public static final String KEY_IS_OPEN_RED = "IS_OPEN_RED";
    
    public static final String KEY_DELTA_TIME = "deltatime";
    
    // 是否首次打开网络视频
    public static final String KEY_IS_FIRST_USE_NETWORK_VIDEO = "IS_FIRST_USE_NETWORKVIDEO";

    public static final String KEY_IS_OPEN_NETWORK_PAGE_VIP = "is_open_network_page_vip";

    private SharedPreferences prefs;

    /**
     * 
     * @param context
     *            Context
     */
   private SharePrefs(Context context) {
        // MODE_PRIVATE keeps the file accessible only to this app.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context rather than any caller's context, so the instance can live for
     * the whole process.
     */
    public static SharePrefs getInstance() {
        if (instance == null) {
            instance = new SharePrefs(BaseApplication.getAppContext());
        }
        return instance;
    }
    /**
     * 获取float
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * 获取int
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * 获取long
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLong(String key, Long defaultValue) {
        // The boxed default is unboxed for the call, so passing null throws NullPointerException.
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 获取String
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 获取Boolean
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 设置boolean
     * 
     * @param key
     * @param value
     */
    public void putBoolean(String key, Boolean value) {
        // value is unboxed here, so null throws NullPointerException; the same holds for putFloat,
        // putInt and putLong. commit writes synchronously before returning.
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 设置float
     * 
     * @param key
     * @param value
     */
    public void putFloat(String key, Float value) {
        Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 设置int
     * 
     * @param key
     * @param value
     */
    public void putInt(String key, Integer value) {
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 设置long
     * 
     * @param key
     * @param value
     */
    public void putLong(String key, Long value) {
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 设置String
     * 
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * These primitive overloads box the value and delegate to the boxed setters, so they never
     * pass null.
     */
    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * 移除变量
     * 
     * @param key
     */
    public void remove(String key) {
        // Null, empty and blank keys are ignored, since TextUtil.isEmpty trims strings.
        if(!TextUtil.isEmpty(key)){
            Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
