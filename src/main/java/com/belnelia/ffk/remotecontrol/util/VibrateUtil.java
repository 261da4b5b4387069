/*
 * Vibrates once for the given milliseconds, and does nothing when the service is missing or the
 * device has no vibrator.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 按键振动反馈
 */
public class VibrateUtil {
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
