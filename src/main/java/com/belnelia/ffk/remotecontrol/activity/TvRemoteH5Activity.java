/*
 * initView gives the WebView settings from AppManager and a plain WebViewClient. initListener sets
 * up the title bar, and initData loads the address when it is not empty. onDestroy destroys the
 * WebView before the base class's own teardown.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.util.TextUtil;

/**
 * 网页页面：打开 "url"，标题为 "urlTitle"；标题栏的分享按钮（share）把标题和地址分享出去
 */
public class TvRemoteH5Activity extends BaseActivity {
    private WebView webView;
    private String url;
    private String urlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and both extras are in place before super.onCreate is called. initView finds
        // the web view in this layout, and initListener and initData read url and urlTitle.
        setContentView(R.layout.activity_tv_remote_h5);
        url = getIntent().getStringExtra("url");
        urlTitle = getIntent().getStringExtra("urlTitle");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        webView = (WebView) findViewById(R.id.tv_remote_h5_webview);
        AppManager.getInstance().configWebSettings(this, webView.getSettings());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setShareVisible(View.VISIBLE);
        // A missing title shows as empty text.
        titleBarView.setTvTitleText(urlTitle == null ? "" : urlTitle);
    }

    @Override
    protected void initData() throws Exception {
        // A null or empty url loads nothing and leaves the page blank.
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initLogic() throws Exception {
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, urlTitle);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, urlTitle));
    }

    @Override
    protected void onDestroy() {
        // webView is null if initView never assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
