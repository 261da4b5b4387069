package com.belnelia.ffk.discover.web;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
