/*
 * Hosts a page in a progress-bar web view for subclasses to fill. initView sets zoom, shared
 * settings, in-view navigation and a JavaScript bridge, then calls onWebViewReady; initListener
 * calls onContentLoad. Pages can close the activity or open another page in HelpCourseActivity
 * through the bridge.
 */
package com.belnelia.ffk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.HelpCourseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.view.ProgressBarWebView;

/**
 * WebView基类
 */
public abstract class BaseWebActivity extends BaseActivity implements
		View.OnClickListener {

	protected ProgressBarWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; initView's findViewById needs this layout in
		// place.
		setContentView(R.layout.activity_help_course);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {

		webView = (ProgressBarWebView) findViewById(R.id.help_course_webView);
		WebSettings settings = webView.getSettings();
		// The value is a percentage, so pages start at 5% zoom.
		webView.setInitialScale(5); // 初始缩放
		AppManager.getInstance().configWebSettings(this, settings);
		// Returning true after loading the url here keeps every link inside this web view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Pages reach the bridge as the JavaScript object android, calling android.finish() or
		// android.startAction(url).
		webView.addJavascriptInterface(new WebBridge(this), "android"); // H5调用原生Activity
		// The client and bridge are set before this hook, so subclass loads go through them.
		onWebViewReady();
	}

	public void loadPage(String url) {
		webView.loadUrl(url);
	}

	/**
	 * WebView初始化完成后调用
	 * @throws Exception
	 */
	protected abstract void onWebViewReady() throws Exception;

	@Override
	protected void initListener() throws Exception {
		onContentLoad();
	}

	/**
	 * 页面内容加载
	 * @throws Exception
	 */
	protected abstract void onContentLoad() throws Exception;

	@Override
	protected void initLogic() throws Exception {

	}
	
	@Override
	protected void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * WebView 转向原生页面桥接类
	 */
	public class WebBridge {

		private BaseActivity host;

		public WebBridge(BaseActivity host) {
			this.host = host;
		}

		@JavascriptInterface
		public void finish() {
			host.finish();
		}
	
		/**
		 * 开启一个H5页面
		 *
		 * @param url
		 */
		@JavascriptInterface
		public void startAction(String url) {
			// Title and url travel as the extras title and urlKey; the intent is started from the
			// outer activity, not host.
			Intent intent = new Intent(host, HelpCourseActivity.class);
			intent.putExtra("title",
					getString(R.string.help_third));
			intent.putExtra("urlKey", url);
			startActivity(intent);
		}
	}

}
