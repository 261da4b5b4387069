/*
 * Uses the saved remote code, or RemoteKeyCodes.remoteCode when none is saved. It turns that code
 * into four hex digits and the key into two, then sends through the default sender.
 */
package com.belnelia.ffk.remotecontrol.ir;

import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;

import java.util.Locale;

/**
 * 用已添加的遥控器（没有时用示例遥控器）的编码发送一个键值
 */
public class IrKeySender {
    public static void send(Integer keyCode) {
        if (keyCode == null) {
            return;
        }
        int remoteCode = IrEmitterSupport.getVendorId();
        if (remoteCode == -1) {
            remoteCode = RemoteKeyCodes.remoteCode;
        }
        // Both codes are masked first: 0x12345 becomes "2345" and key 19 becomes "13".
        DefaultIrSender.send(String.format(Locale.US, "%04X", remoteCode & 0xFFFF),
                String.format(Locale.US, "%02X", keyCode & 0xFF));
    }
}
