/*
 * Full-screen WebView screen that loads either a URL passed in the intent or a local index.html
 * for a game package. It exposes a RemoteJsInterface to page script as "MSC" and a WebTitleReader
 * as "readTitle". loadPage shows a loading dialog that onPageFinished dismisses. Each finished
 * page then runs script that passes the value of element shareTitle to readTitle, which reports it
 * to onTitleRead for logging. onDestroy releases the bridge, the dialog and the WebView.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.web.BaseWebViewClient;
import com.belnelia.ffk.discover.web.GameFileUtil;
import com.belnelia.ffk.discover.web.WebTitleReader;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.util.RemoteJsInterface;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;

public class TvRemoteBrowserActivity extends BaseActivity implements WebTitleReader.TitleListener{

    private static final String TAG = "BrowserActivity";
    private WebView webView;
    private String url;
    private Dialog loadingDialog = null;
    private RemoteJsInterface jsBridge;
    /**
     * Starts empty; initData sets it from the "gamePackageName" extra, and the value is used for
     * the bridge and for the local page path.
     */
    private String gamePackageName = "";

    /**
     * Only creates the dialog without showing it; it must exist before loadPage and onDestroy,
     * which both use it.
     */
    private void showLoading(Activity activity) {
        loadingDialog = new Dialog(activity, R.style.Loading_Dialog);
        loadingDialog.setContentView(R.layout.view_progress);
    }

    @SuppressLint({"JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_browser_game);
        super.onCreate(savedInstanceState);
        showLoading(this);
        webView = (WebView) findViewById(R.id.webView);
        // Older systems only get a warning toast; loading continues anyway.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            ToastUtils.showShort(mActivity, R.string.vod_network_video_system_version_low);
        }
        WebSettings settings = webView.getSettings();
        webView.setInitialScale(5);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AppManager.getInstance().configWebSettings(this, settings);
        settings.setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        jsBridge = new RemoteJsInterface(mActivity,gamePackageName);
        webView.addJavascriptInterface(jsBridge, "MSC");
        webView.addJavascriptInterface(new WebTitleReader(webView, this), "readTitle");
        webView.getSettings().setDomStorageEnabled( true ) ;


        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();

                // Runs after every finished load; if the page has no shareTitle element, the
                // script fails inside the page and onTitleRead is not called.
                view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
            }
        });

        // A non-empty "url" extra wins; otherwise the local game page is loaded and faded in.
        if (!TextUtil.isEmpty(getIntent().getExtras()) &&
                !TextUtil.isEmpty(getIntent().getExtras().getString("url"))) {
            loadPage(getIntent().getExtras().getString("url"));
        } else {

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                ToastUtils.showShort(mActivity, R.string.vod_network_video_system_version_low);
            }

            url = "file:///" + GameFileUtil.getGameDir(gamePackageName)+ File.separator + "index.html";
            Logger.debug(TAG, "get url:" + url);
            loadPage(url);

            // Fades the WebView from 10% to full opacity over one second.
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(1000);
            webView.startAnimation(animation);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Loads the page and shows the loading dialog until it has finished
    private void loadPage(String url) {
        webView.loadUrl(url);
        loadingDialog.show();
        webView.reload();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void initView() throws Exception {

    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() throws  Exception {
        // finish() only requests closing; the remaining setup of the caller still runs after it
        // returns.
        gamePackageName = getIntent().getStringExtra("gamePackageName");
        if (TextUtil.isEmpty(gamePackageName)) {
            ToastUtils.showShort(mActivity, "未获取到应用相关信息");
            this.finish();
        }
    }

    @Override
    protected void initLogic() throws Exception {

    }

    @Override
    public void onTitleRead(WebView webView, String title) {
        Logger.debug(TAG, "页面title:" + title);
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first, then the dialog is dismissed so its window is not leaked,
        // then the WebView is destroyed before super.onDestroy.
        jsBridge.release();
        loadingDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }
}
