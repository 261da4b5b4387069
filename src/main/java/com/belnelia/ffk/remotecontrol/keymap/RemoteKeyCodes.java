/*
 * Builds the name-to-key-code map once, on the first getKeyMap call, and hands the same map to
 * every caller after that, so a change made by one caller is seen by all. toKeyCode maps each
 * remote button id to a name, and every name it returns is a key of this map. remoteCode is a
 * public mutable default, used when no remote code is saved.
 */
package com.belnelia.ffk.remotecontrol.keymap;

import android.view.KeyEvent;

import com.belnelia.ffk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 遥控器键值：键名（如 "KEYCODE_UP"）到机顶盒键值的映射、遥控器按键控件到键名的映射，
 * 以及红外遥控的协议类型
 */
public class RemoteKeyCodes {
    /** 遥控协议：未启用红外 */
    public static final int NONE = 0;
    /** 遥控协议：红外 */
    public static final int IR = 1;

    /** 当前添加的红外遥控器的编码（NEC 用户码），默认为示例遥控器 */
    public static int remoteCode = 0x00FF;

    /**
     * The direction names here are not Android's own KeyEvent names, so they are mapped again
     * after the loop; the other names are real KeyEvent names.
     */
    private static final String[] KEY_NAMES = {
            "KEYCODE_UP", "KEYCODE_DOWN", "KEYCODE_LEFT", "KEYCODE_RIGHT", "KEYCODE_DPAD_CENTER",
            "KEYCODE_BACK", "KEYCODE_HOME", "KEYCODE_MENU", "KEYCODE_POWER",
            "KEYCODE_VOLUME_UP", "KEYCODE_VOLUME_DOWN", "KEYCODE_CHANNEL_UP", "KEYCODE_CHANNEL_DOWN",
            "KEYCODE_0", "KEYCODE_1", "KEYCODE_2", "KEYCODE_3", "KEYCODE_4",
            "KEYCODE_5", "KEYCODE_6", "KEYCODE_7", "KEYCODE_8", "KEYCODE_9"};

    private static Map<String, Integer> keyMap;

    /**
     * 键名到键值的映射。各版本的盒子与示例红外遥控器都使用 Android 标准键值，
     * "KEYCODE_MUTE" 为静音（KEYCODE_VOLUME_MUTE），"KEYCODE_UP" 等方向键为 KEYCODE_DPAD_UP 等
     */
    public static synchronized Map<String, Integer> getKeyMap(int type) {
        // Being synchronized on the class keeps two first callers from building the map twice.
        if (keyMap == null) {
            keyMap = new HashMap<String, Integer>();
            for (String name : KEY_NAMES) {
                keyMap.put(name, KeyEvent.keyCodeFromString(name));
            }
            // These puts come after the loop, so they replace what the loop stored. The four
            // directions become the DPAD codes, and "KEYCODE_MUTE" becomes KEYCODE_VOLUME_MUTE
            // rather than the code keyCodeFromString gives for that name.
            keyMap.put("KEYCODE_MUTE", KeyEvent.KEYCODE_VOLUME_MUTE);
            keyMap.put("KEYCODE_UP", KeyEvent.KEYCODE_DPAD_UP);
            keyMap.put("KEYCODE_DOWN", KeyEvent.KEYCODE_DPAD_DOWN);
            keyMap.put("KEYCODE_LEFT", KeyEvent.KEYCODE_DPAD_LEFT);
            keyMap.put("KEYCODE_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return keyMap;
    }

    /**
     * 遥控器页面按键控件 id 对应的键名，未知的控件返回 null
     */
    public static String toKeyCode(int widgetId) {
        if (widgetId == R.id.rc_key_volup) {
            return "KEYCODE_VOLUME_UP";
        } else if (widgetId == R.id.rc_key_voldown) {
            return "KEYCODE_VOLUME_DOWN";
        } else if (widgetId == R.id.rc_key_up) {
            return "KEYCODE_UP";
        } else if (widgetId == R.id.rc_key_down) {
            return "KEYCODE_DOWN";
        } else if (widgetId == R.id.rc_key_left) {
            return "KEYCODE_LEFT";
        } else if (widgetId == R.id.rc_key_right) {
            return "KEYCODE_RIGHT";
        } else if (widgetId == R.id.rc_key_ok) {
            return "KEYCODE_DPAD_CENTER";
        } else if (widgetId == R.id.rc_key_back) {
            return "KEYCODE_BACK";
        } else if (widgetId == R.id.rc_key_home) {
            return "KEYCODE_HOME";
        } else if (widgetId == R.id.rc_key_menu) {
            return "KEYCODE_MENU";
        } else if (widgetId == R.id.rc_key_power) {
            return "KEYCODE_POWER";
        } else if (widgetId == R.id.rc_key_mute) {
            return "KEYCODE_MUTE";
        }
        return null;
    }
}
