/*
 * Same call as the default sender; transmit turns eight hex digits into 32 bits.
 */
package com.belnelia.ffk.remotecontrol.ir;

/**
 * 八位用户码的红外编码：用户码为八位十六进制（32位），数据码为两位十六进制
 */
public class EightDigitIrSender {
    public static void send(String userId, String keyCode) {
        IrEmitterSupport.transmit(userId, keyCode);
    }
}
