/*
 * Callback interface; @JavascriptInterface lets WebView JavaScript call onResponse on an injected
 * implementation.
 */
package com.belnelia.ffk.utils;

import android.webkit.JavascriptInterface;

public interface JsCallback {
    @JavascriptInterface
    void onResponse(String result, int state, int errorCode);
}
