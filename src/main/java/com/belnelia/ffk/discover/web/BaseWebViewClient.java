package com.belnelia.ffk.discover.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import com.belnelia.util.log.Logger;

/**
 * Keeps web pages in the WebView and hands links of other schemes (tel:, market:…) to the apps
 * that open them.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.e("BaseWebViewClient", "no app opens " + url);
        }
        return true;
    }
}
