/*
 * Throws IllegalStateException with a fixed message when the condition is false, and does nothing
 * otherwise.
 */
package com.belnelia.ffk.remotecontrol.util;

/**
 * 运行时断言
 */
public class AssertUtil {
    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("assertion failed");
        }
    }
}
