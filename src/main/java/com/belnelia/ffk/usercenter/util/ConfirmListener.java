/*
 * Callback that AccountHelper.submitVerifyCode runs once the server accepts the code.
 */
package com.belnelia.ffk.usercenter.util;

public interface ConfirmListener {
    void onCodeVerified();
}
