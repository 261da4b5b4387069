/*
 * Shows a web page for an on-demand column in a WebView and reports how long each resource is
 * viewed. The page URL is built from httpUrl, the stored EPG URL and columnId. Page script gets a
 * bridge named shareAsset for opening details, switching to another page or opening a list.
 * startTime marks when the current resource began showing. onNewIntent, a jump2other switch and
 * onDestroy each report elapsed seconds as an exit, and the switches then start a new timing.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.umeng.socialize.UMShareAPI;

public class VodHtmlActivity extends BaseActivity {

	private String httpUrl;// 点播接口url
	private String resourceName;// 点播资源名称
	private String resourceCode;// 点播资源ID
	private String columnId;// 点播资源的栏目id
	private String title;//从内部跳转的资源名称
	private String url;//当前加载的url

	private WebView webView;
	
	private ShareDialog shareDialog;
	
	/**
	 * Server time when the current resource began showing. A value of 0 means no start was
	 * reported, so onNewIntent and onDestroy report no exit.
	 */
	private long startTime;

	/**
	 * jump2other posts this so the page load and title change run on the handler's thread, not the
	 * JavaScript bridge thread.
	 */
	private final int MSG_LOAD_URL = 291;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOAD_URL:
				webView.loadUrl(url);
				titleBarView.setTvTitleText(title);
				// Elapsed time in whole seconds; for example, 95500 ms gives 95.
				long time = (BaseApplication.getServerTime() - startTime) / 1000;
				DataReportManager.getInstance().reportExitImageText(
						VodHtmlActivity.this, resourceCode, time);
				startTime = BaseApplication.getServerTime();
				DataReportManager.getInstance().reportStartImageText(
						VodHtmlActivity.this, resourceCode);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!TextUtil.isEmpty(intent)) {
			// The old code is saved first so the exit is reported under it once the new extras
			// have replaced resourceCode.
			String lastCode = resourceCode;
			resourceName = intent.getStringExtra("resourceName");
			resourceCode = intent.getStringExtra("resourceCode");
			columnId = intent.getStringExtra("columnId");
			httpUrl = intent.getStringExtra("httpUrl");
			String iepgUrl = SharePrefs.getInstance().getString(
					ServiceType.EPG_URL.getValue(), "");
			// Nothing loads or is reported unless the EPG URL, httpUrl and columnId are all
			// non-empty, yet the fields still take the new extras.
			if (!TextUtil.isEmpty(iepgUrl) && !TextUtil.isEmpty(httpUrl)
					&& !TextUtil.isEmpty(columnId)) {
				// Values are joined as they are: httpUrl "h", EPG URL "e" and columnId "7" give
				// "h?iepgURL=e&catalogId=7".
				url = httpUrl + "?iepgURL=" + iepgUrl + "&catalogId="
						+ columnId;
				webView.loadUrl(url);
				if (startTime != 0) {
					long time = (BaseApplication.getServerTime() - startTime) / 1000;
					DataReportManager.getInstance().reportExitImageText(
							VodHtmlActivity.this, lastCode, time);
				}
				startTime = BaseApplication.getServerTime();
				DataReportManager.getInstance().reportStartImageText(
						VodHtmlActivity.this, resourceCode);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baotuan_vod_html);
		httpUrl = getIntent().getStringExtra("httpUrl");
		resourceName = getIntent().getStringExtra("resourceName");
		resourceCode = getIntent().getStringExtra("resourceCode");
		columnId = getIntent().getStringExtra("columnId");
		super.onCreate(savedInstanceState);
		webView = (WebView) findViewById(R.id.vod_web_view);
		//  右边显示滚动条
		webView.setVerticalScrollbarOverlay(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		String iepgUrl = SharePrefs.getInstance().getString(
				ServiceType.EPG_URL.getValue(), "");
		if (!TextUtil.isEmpty(iepgUrl) && !TextUtil.isEmpty(httpUrl)
				&& !TextUtil.isEmpty(columnId)) {
			url = httpUrl + "?iepgURL=" + iepgUrl + "&catalogId="
					+ columnId;
			webView.loadUrl(url);
			// The bridge and chrome client are installed only when a URL was built; page script
			// reaches the bridge as window.shareAsset.
			webView.addJavascriptInterface(new JsBridge(), "shareAsset");
			webView.setWebChromeClient(new WebChromeClient());
			startTime = BaseApplication.getServerTime();
			DataReportManager.getInstance().reportStartImageText(VodHtmlActivity.this,
					resourceCode);
		}
	}
	
	@Override
	protected void initView() throws Exception {
		
	}
	
	@Override
	protected void initLogic() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setShareVisible(View.VISIBLE);
		titleBarView.setTvTitleText(TextUtil.isEmpty(resourceName) ? ""
				: resourceName);
	}
	
	@Override
	protected void initData() throws Exception {
		
	}
	
	@Override
	protected void initListener() throws Exception {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An exit is reported only if a start was reported, using the elapsed seconds since
		// startTime.
		if (startTime != 0) {
			long time = (BaseApplication.getServerTime() - startTime) / 1000;
			DataReportManager.getInstance().reportExitImageText(VodHtmlActivity.this,
					resourceCode, time);
		}
	}

	// 提供给html页面调用的接口(shareAsset)
	private class JsBridge {
		@JavascriptInterface
		public void jump(String resourceCode, String resourceName, int page_id) {
			// Opens the detail screen for the code and name passed in by the page. The detail
			// report carries this activity's resourceCode field, not the resourceCode parameter.
			Intent intent = new Intent(VodHtmlActivity.this, VodDetailActivity.class);
			intent.putExtra("resourceCode", resourceCode);
			intent.putExtra("resourceName", resourceName);
			startActivity(intent);
			DataReportManager.getInstance().reportDetailImageText(VodHtmlActivity.this, 
					VodHtmlActivity.this.resourceCode);
		}

		@JavascriptInterface
		public void jump2other(String code, String name, String url) {
			// Bridge calls run off the main thread, so this only stores the new title, name, URL
			// and code and leaves the load to the handler.
			VodHtmlActivity.this.title = name;
			VodHtmlActivity.this.resourceName = name;
			VodHtmlActivity.this.url = url;
			VodHtmlActivity.this.resourceCode = code;
			handler.sendEmptyMessage(MSG_LOAD_URL);
		}
		
		@JavascriptInterface
		public void jump2list(){
			// Opens the recommend list for this page's columnId.
			Intent intent = new Intent(VodHtmlActivity.this, BRecommendListActivity.class);
			intent.putExtra("mColumnId", columnId);
			startActivity(intent);
		}
	}

	/**
	 * The dialog is built once over the vod_html layout. Each call shares the currently loaded
	 * URL, a description made from resourceName, and the stored share icon.
	 */
	public void showShareDialog() {
		if (shareDialog == null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.vod_html);
			shareDialog = new ShareDialog(this, layout);
		}
		shareDialog.setResourceCode(resourceCode);
		
		String miniTitle = getString(R.string.third_share_des_small);
		String vodName = String.format(
				getString(R.string.third_share_vod_des),
				resourceName);
		String shareImage = SharePrefs.getInstance().getString(
				ServiceType.weixin_share_icon.getValue(), "");
		shareDialog.share(VodHtmlActivity.this, miniTitle, vodName,
				url, shareImage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to UMShareAPI, which the share SDK uses to receive results
		// from the screens it opens.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
