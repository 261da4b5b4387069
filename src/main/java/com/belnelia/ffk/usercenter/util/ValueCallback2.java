/*
 * Generic callback that receives a single value of type T.
 */
package com.belnelia.ffk.usercenter.util;

public interface ValueCallback2<T> {
    void onValue(T data);
}
