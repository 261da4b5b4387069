/*
 * Forwards page titles and file chooser requests to one callback that implements both listener
 * interfaces. On Android 5.0 and later, the chooser path adapts the listener's single-Uri callback
 * to the Uri[] the WebView expects; older WebViews reach the listener directly through
 * openFileChooser.
 */
package com.belnelia.ffk.discover.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file chooser requests and its title to the callback.
 */
public class BrowserChromeClient extends WebChromeClient {

    public interface OnFileChooserListener {
        void onShowFileChooser(ValueCallback<Uri> filePathCallback, String acceptType);
    }

    public interface OnTitleReceivedListener {
        void onPageTitleReceived(WebView view, String title);
    }

    private OnFileChooserListener fileChooserListener;
    private OnTitleReceivedListener titleReceivedListener;

    /**
     * The context argument is not stored.
     */
    public BrowserChromeClient(Context context) {
    }

    /**
     * The bound type requires one object that implements both interfaces, and passing null clears
     * both listeners.
     */
    public <T extends OnFileChooserListener & OnTitleReceivedListener> void setCallback(T callback) {
        fileChooserListener = callback;
        titleReceivedListener = callback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleReceivedListener != null) {
            titleReceivedListener.onPageTitleReceived(view, title);
        }
    }

    /**
     * File chooser of Android 5.0 and later: the one picked file is handed back as a one-item
     * array.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fileChooserListener == null) {
            // Returning false tells the WebView this client does not handle the request, and
            // filePathCallback is left unused.
            return false;
        }
        // Only the first accept type is passed on, and an empty array gives an empty string.
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        fileChooserListener.onShowFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null uri stays null instead of becoming an empty array.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, acceptTypes.length > 0 ? acceptTypes[0] : "");
        return true;
    }

    /**
     * File chooser that the WebView of Android 4.1 to 4.4 calls.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // Without a listener, filePathCallback is never called.
        if (fileChooserListener != null) {
            fileChooserListener.onShowFileChooser(filePathCallback, acceptType);
        }
    }
}
