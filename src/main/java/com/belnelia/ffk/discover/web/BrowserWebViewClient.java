package com.belnelia.ffk.discover.web;


public class BrowserWebViewClient extends BaseWebViewClient {
}
