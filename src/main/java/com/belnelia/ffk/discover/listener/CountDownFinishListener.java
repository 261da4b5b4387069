/*
 * Single-method callback with no arguments, run when a countdown finishes.
 */
package com.belnelia.ffk.discover.listener;

/**
 * 倒计时结束回调
 */
public interface CountDownFinishListener {
    void onFinish();
}
