/*
 * Single-method callback that receives the CheckMessage of one diagnosis stage.
 */
package com.belnelia.ffk.connectdevice.util;

/**
 * 在线诊断每个阶段的结果回调
 */
public interface CheckCallback {
    void onResult(CheckMessage checkMessage);
}
