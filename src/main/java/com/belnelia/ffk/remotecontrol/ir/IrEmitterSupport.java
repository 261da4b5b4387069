/*
 * Gets ConsumerIrManager from the application context and keeps two settings, protocol type and
 * remote code, in SharePrefs. sendKeyCode picks one of three sender classes, but each calls
 * transmit with the codes unchanged. So the number of user-code bits comes only from the length of
 * the user-code string. transmit checks both codes, builds alternating on and off durations in
 * microseconds and sends them at 38 kHz.
 */
package com.belnelia.ffk.remotecontrol.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机红外发射：判断是否有红外发射器、保存遥控协议与遥控器编码，并按脉冲间隔编码（NEC 时序，38kHz）发送。
 * 一帧为：引导码、用户码（十六进制，每位4个比特，高位在前）、数据码8位及其反码、结束位
 */
public class IrEmitterSupport {
    private static final String KEY_PROTOCOL = "ir_protocol_type";
    private static final String KEY_REMOTE_CODE = "ir_remote_code";

    /** sendKeyCode 的编码类型 */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EIGHT_DIGIT = 8;
    public static final int TYPE_SIX_DIGIT = 6;

    private static final int CARRIER_FREQUENCY = 38000;
    private static final int LEADER_MARK = 9000;
    private static final int LEADER_SPACE = 4500;
    private static final int BIT_MARK = 560;
    private static final int ZERO_SPACE = 560;
    private static final int ONE_SPACE = 1690;

    private static ConsumerIrManager getIrManager() {
        Context context = BaseApplication.getAppContext();
        // Null when the application context is not yet set, so each caller checks for null.
        return context == null ? null : (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public static boolean hasIrEmitter() {
        ConsumerIrManager manager = getIrManager();
        return manager != null && manager.hasIrEmitter();
    }

    /**
     * 有红外发射器且设置中启用了红外遥控
     */
    public static boolean isSupported() {
        return hasIrEmitter() && getProtocolType() != RemoteKeyCodes.NONE;
    }

    public static int getProtocolType() {
        // With nothing stored the type is IR, so isSupported depends only on the hardware until a
        // type is saved.
        return SharePrefs.getInstance().getInt(KEY_PROTOCOL, RemoteKeyCodes.IR);
    }

    public static void setProtocolType(int type) {
        SharePrefs.getInstance().putInt(KEY_PROTOCOL, type);
    }

    public static void setRemoteCode(int remoteCode) {
        SharePrefs.getInstance().putInt(KEY_REMOTE_CODE, remoteCode);
    }

    /**
     * 已保存的遥控器编码，没有时为 -1
     */
    public static int getVendorId() {
        return SharePrefs.getInstance().getInt(KEY_REMOTE_CODE, -1);
    }

    /**
     * 按类型选择编码方式发送：TYPE_EIGHT_DIGIT、TYPE_SIX_DIGIT，其余按默认方式
     */
    public static void sendKeyCode(int type, String userId, String keyCode) {
        switch (type) {
            case TYPE_EIGHT_DIGIT:
                EightDigitIrSender.send(userId, keyCode);
                break;
            case TYPE_SIX_DIGIT:
                SixDigitIrSender.send(userId, keyCode);
                break;
            default:
                DefaultIrSender.send(userId, keyCode);
                break;
        }
    }

    /**
     * 发送一帧；用户码或数据码不是十六进制时不发送
     */
    static void transmit(String userId, String keyCode) {
        ConsumerIrManager manager = getIrManager();
        if (manager == null || !manager.hasIrEmitter()) {
            return;
        }
        int data;
        try {
            // Only the low 8 bits of the data code are kept, so "1FF" becomes 0xFF. The user code
            // is parsed only to reject non-hex input; a value too large for a long also fails.
            data = Integer.parseInt(keyCode.trim(), 16) & 0xFF;
            Long.parseLong(userId.trim(), 16);
        } catch (NumberFormatException e) {
            Logger.e("bad ir code: " + userId + " " + keyCode);
            return;
        }
        List<Integer> pattern = new ArrayList<Integer>();
        pattern.add(LEADER_MARK);
        pattern.add(LEADER_SPACE);
        // Each hex digit adds 4 bits, highest bit first, so "00FF" adds 16 bits.
        for (char digit : userId.trim().toCharArray()) {
            addBits(pattern, Character.digit(digit, 16), 4);
        }
        addBits(pattern, data, 8);
        // The inverted byte follows the data byte: data 0x1A is followed by 0xE5.
        addBits(pattern, ~data & 0xFF, 8);
        // A final mark ends the last space. For a four-digit user code the pattern has 2 + 32 + 16
        // + 16 + 1 = 67 entries.
        pattern.add(BIT_MARK);
        int[] timings = new int[pattern.size()];
        for (int i = 0; i < timings.length; i++) {
            timings[i] = pattern.get(i);
        }
        manager.transmit(CARRIER_FREQUENCY, timings);
    }

    private static void addBits(List<Integer> pattern, int value, int count) {
        // Bits go out from the highest: value 0xA with count 4 gives spaces ONE, ZERO, ONE, ZERO,
        // each after a BIT_MARK.
        for (int i = count - 1; i >= 0; i--) {
            pattern.add(BIT_MARK);
            pattern.add(((value >> i) & 1) == 1 ? ONE_SPACE : ZERO_SPACE);
        }
    }
}
