package com.belnelia.ffk.discover.web;

import android.webkit.WebChromeClient;

public class BrowserChromeClient extends WebChromeClient {
}
