/*
 * Callback base with empty default methods. HttpRequestTask calls onStart first, then onSuccess or
 * onError, and delivers cached results through onSuccess too.
 */
package com.belnelia.transport.framework;

import com.belnelia.transport.framework.error.CodeInfo;

/**
 * 网络请求回调监听
 */
public abstract class RequestListener {

    public void onSuccess(BaseJsonBean bean){}

    /**
     *
     * @param error  错误信息
     */
    public void onError(CodeInfo error){}

    public void onCacheHit(BaseJsonBean bean){}

    /**
     * 网络请求开始
     */
    public void onStart(){}

}
