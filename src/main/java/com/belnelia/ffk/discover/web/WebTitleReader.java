package com.belnelia.ffk.discover.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * JavaScript interface ("readTitle") through which a page hands its share title to the listener,
 * on the main thread.
 */
public class WebTitleReader {

    public interface TitleListener {
        void onTitleRead(WebView webView, String title);
    }

    private final WebView webView;
    private final TitleListener listener;

    public WebTitleReader(WebView webView, TitleListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void read(final String title) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.onTitleRead(webView, title);
            }
        });
    }
}
