/*
 * Passes both codes unchanged to IrEmitterSupport.transmit, which checks and encodes them.
 */
package com.belnelia.ffk.remotecontrol.ir;

/**
 * 默认红外编码：用户码为四位十六进制（16位），数据码为两位十六进制
 */
public class DefaultIrSender {
    public static void send(String userId, String keyCode) {
        IrEmitterSupport.transmit(userId, keyCode);
    }
}
