/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.callback.StringCallback (not served by any registry): the
 * answer of a request as text, given on the main thread by OkHttpUtils.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
