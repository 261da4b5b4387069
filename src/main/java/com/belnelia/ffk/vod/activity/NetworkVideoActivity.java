/*
 * Reads the URL, title, source name and icon from the launching Intent and loads the URL in a
 * WebView whose settings AppManager configures. After each page finishes loading, it saves a
 * NetworkVideoBookMark through the app-wide DAO. The bookmark holds the page's own title and URL
 * plus the source name and icon from the Intent. The title-bar back action steps back through
 * WebView history before closing the screen, and the WebView is destroyed with the activity.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.util.TextUtil;

/**
 * 网络视频网页：打开 "NetworkVideoUrl"，标题为 "NetworkVideoTitle"。每个加载完成的页面记为书签
 * （带来源名 "NetworkVideoSourceName" 和图标 "NetworkVideoIconUrl"），网络视频首页列出这些书签
 */
public class NetworkVideoActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String title;
    private String sourceName;
    private String iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_video);
        // The extras are read before super.onCreate, so they are set before BaseActivity.onCreate
        // runs; any of them is null when the launcher leaves it out.
        url = getIntent().getStringExtra("NetworkVideoUrl");
        title = getIntent().getStringExtra("NetworkVideoTitle");
        sourceName = getIntent().getStringExtra("NetworkVideoSourceName");
        iconUrl = getIntent().getStringExtra("NetworkVideoIconUrl");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        webView = (WebView) findViewById(R.id.network_video_webview);
        AppManager.getInstance().configWebSettings(this, webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // This runs for every finished page, so following links inside the WebView saves a
                // bookmark for each page visited, not only the starting URL.
                saveBookmark(view.getTitle(), pageUrl);
            }
        });
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        // A missing or empty title falls back to the generic network-video string.
        titleBarView.setTvTitleText(TextUtil.isEmpty(title)
                ? getString(R.string.discov_main_network_video) : title);
    }

    @Override
    protected void initData() throws Exception {
        // Without a URL the WebView stays blank while the screen is still shown.
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initLogic() throws Exception {
    }

    /**
     * 标题栏返回：网页能后退时后退，否则关闭页面
     */
    public void goPageBack() {
        // The null check covers a back press before initView has assigned the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 标题栏遥控器按钮：打开遥控器
     */
    public void go2Remote() {
        AppHelper.openRemoteControl(this);
    }

    private void saveBookmark(String pageTitle, String pageUrl) {
        // The page title and URL come from the WebView while the source name and icon come from
        // the extras, so all bookmarks from one visit share the same source.
        NetworkVideoBookMark bookmark = new NetworkVideoBookMark(pageTitle, pageUrl, "");
        bookmark.setSourceName(sourceName);
        bookmark.setSourceIconUrl(iconUrl);
        BaseApplication.networkVideoBookMarkDao.saveBookMark(bookmark);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
