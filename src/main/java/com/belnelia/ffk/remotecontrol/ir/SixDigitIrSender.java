/*
 * Same call as the default sender; transmit turns six hex digits into 24 bits.
 */
package com.belnelia.ffk.remotecontrol.ir;

/**
 * 六位用户码的红外编码：用户码为六位十六进制（24位），数据码为两位十六进制
 */
public class SixDigitIrSender {
    public static void send(String userId, String keyCode) {
        IrEmitterSupport.transmit(userId, keyCode);
    }
}
