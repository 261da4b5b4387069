/*
 * Shows a web page whose address comes from the "url" intent extra, keeps links the page follows
 * inside the same web view, and returns through a custom back button.
 */
package com.belnelia.ffk.discover.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.view.ProgressBarWebView;
import com.belnelia.util.TextUtil;

public class RedWebViewActivity extends BaseActivity implements View.OnClickListener{
    private String url;
    private ProgressBarWebView webView;
    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_red_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        webView = (ProgressBarWebView) findViewById(R.id.red_webView);
        backButton = (ImageView) findViewById(R.id.red_title_back);
        WebSettings settings = webView.getSettings();
        // setInitialScale takes a percentage; the settings object is then configured by
        // AppManager.
        webView.setInitialScale(5);
        AppManager.getInstance().configWebSettings(RedWebViewActivity.this, settings);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
               // Returning true tells WebView the host handled the URL, and loading it here keeps
               // the navigation in this view.
               webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        // A missing or empty extra leaves the view blank.
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initLogic() throws Exception {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.red_title_back:
                // The back button behaves like the system back key.
                onBackPressed();
                break;
        }
    }

}
