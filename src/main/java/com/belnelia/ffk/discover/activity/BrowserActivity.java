/*
 * Hosts a web page in a ProgressBarWebView and links page scripts to native code through three
 * JavaScript interfaces. The address comes from the launching intent's "url" extra, or else from a
 * stored preference. When a page finishes loading, a script passes the value of the shareTitle
 * element to readTitle.read, which stores it in pageTitle; shareContent later formats it into the
 * share text. A page's file upload arrives through onShowFileChooser, which keeps the WebView's
 * callback in filePathCallback and offers camera or gallery. onActivityResult or the dialog's
 * cancel listener then answers that callback with a file Uri or null and clears the field.
 */
package com.belnelia.ffk.discover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elvatro.DeviceManager;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.web.BrowserChromeClient;
import com.belnelia.ffk.discover.web.BaseWebViewClient;
import com.belnelia.ffk.discover.web.FileChooserUtil;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.view.ProgressBarWebView;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * Registered as the chrome client's callback, so upload requests and received titles are routed
 * here.
 */
public class BrowserActivity extends BaseActivity implements BrowserChromeClient.OnFileChooserListener,BrowserChromeClient.OnTitleReceivedListener{

	private ProgressBarWebView webView;
	private String browserUrl;
	/**
	 * Both picker codes share one branch in onActivityResult, which finds the file path from
	 * pickerIntent and the returned data.
	 */
	private final static int REQUEST_CAMERA = 0;
	private final static int REQUEST_GALLERY = 1;
	/**
	 * Holds the last picker intent launched, because FileChooserUtil.getSourcePath needs it
	 * together with the result data.
	 */
	private Intent pickerIntent;

	/**
	 * Pending upload callback from the page. It is non-null only between onShowFileChooser and the
	 * result or cancel that answers it.
	 */
	private ValueCallback<Uri> filePathCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);

		webView = (ProgressBarWebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webView.setInitialScale(5);
		AppManager.getInstance().configWebSettings(this, webSettings);
		// The name readTitle must match the window.readTitle.read call injected in onPageFinished.
		webView.addJavascriptInterface(new ReadTitleInterface(), "readTitle");
		//添加JavaScript访问图片函数接口
		webView.addJavascriptInterface(new ImagePreviewInterface(),"setImagePreview");
		//添加JavaScript访问底层代码的函数接口
		webView.addJavascriptInterface(new KeyEventInterface(), "keyEventAction");
		BrowserChromeClient chromeClient = new BrowserChromeClient(this);
		chromeClient.setCallback(this);
		webView.setWebChromeClient(chromeClient);
        // Runs after every page, so pageTitle follows the latest page. If the page has no
        // shareTitle element, the script fails before read is called and pageTitle keeps its old
        // value.
        webView.setWebViewClient(new BaseWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);"); //调用js中的read()
			}
		});

		ensureDownloadDir();
		// An intent url takes priority and also sets the generic browser title. Otherwise the
		// stored BROWER_URL preference is loaded, and its default is null.
		if (!TextUtil.isEmpty(getIntent().getExtras()) && !TextUtil.isEmpty(getIntent().getExtras().getString("url"))) {
			loadPage(getIntent().getExtras().getString("url"));
			titleBarView.setTvTitleText(getString(R.string.discov_brower));
		}else{
			browserUrl = SharePrefs.getInstance().getString(ServiceType.BROWER_URL.getValue(), null);
			loadPage(browserUrl);
		}
	}

    private void loadPage(String url) {
		webView.loadUrl(url);
		webView.reload();
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for any request code is also passed to UMShareAPI, but a non-OK result is
		// not.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CAMERA:
				case REQUEST_GALLERY: {
					try {
						if (this.filePathCallback != null) {
							// The resolved file must exist on disk before its Uri is returned. An
							// empty path or a missing file answers the page with null instead.
							String sourcePath = FileChooserUtil.getSourcePath(this, pickerIntent, data);
							if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
								Uri uri = Uri.fromFile(new File(sourcePath));
								this.filePathCallback.onReceiveValue(uri);
								this.filePathCallback = null;
							}
							else {
								Log.w(simpleName, "sourcePath empty or not exists.");
								this.filePathCallback.onReceiveValue(null);
								this.filePathCallback = null;
							}
						}
						else {
							// With no pending callback this returns early, so this result never
							// reaches UMShareAPI.
							return;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						if (this.filePathCallback != null) {
							this.filePathCallback.onReceiveValue(null);
							this.filePathCallback = null;
						}
					}
					break;
				}
			}

			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
		else if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) && this.filePathCallback != null) {
			this.filePathCallback.onReceiveValue(null);
			this.filePathCallback = null;
		}
	}

	@Override
	public void onShowFileChooser(ValueCallback<Uri> filePathCallback,String acceptType) {
		this.filePathCallback = filePathCallback;
		showImageSourceChooser();
	}

	public void showImageSourceChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new ChooserCancelListener());
		builder.setTitle(R.string.option);

		builder.setItems(R.array.options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Item 0 of R.array.options starts the camera and every other index starts the
				// gallery. pickerIntent is stored so onActivityResult can find the chosen file.
				if (id == 0) {
					pickerIntent = FileChooserUtil.createCameraIntent();
					startActivityForResult(pickerIntent, REQUEST_CAMERA);
				}else {
					pickerIntent = FileChooserUtil.createGalleryIntent();
					startActivityForResult(pickerIntent, REQUEST_GALLERY);
				}
			}
		});
		builder.show();
	}

	/**
	 * When the dialog is cancelled, for example with the back key, the page receives null.
	 */
	private class ChooserCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}

	private void ensureDownloadDir() {
		String downloadDir = FileChooserUtil.getDownloadDir();
		File dirFile = new File(downloadDir);
		if (!dirFile.exists()) {
			// mkdirs also creates missing parent folders, and its return value is not checked.
			dirFile.mkdirs();
		}
	}

	@Override
	public void onPageTitleReceived(WebView view, String title) {
		// The received title is only logged. The share text uses pageTitle from readTitle instead.
		Logger.debug(simpleName, "页面title:" + title);
	}

	/**
	 * Written from the WebView's script bridge thread by ReadTitleInterface and read by
	 * shareContent.
	 */
	private String pageTitle;

	class ReadTitleInterface {
		@JavascriptInterface //sdk17版本以上加上注解
		public void read(String title) {
			pageTitle = title; //title就是js中return回来的值
		}
	}

	//web点击图片事件
	class ImagePreviewInterface{
		//这个String最好加上@JavascriptInterface注解（java调用时），否则web调用没有回调
		@JavascriptInterface
		public String toString(){
			// Only this toString method is exposed to scripts, under the name setImagePreview.
			return "setImagePreview";
		}
	}

	/**
	 * Exposed to scripts as keyEventAction. The key code string is shown as a toast and passed
	 * unchanged to DeviceManager.controlByKey.
	 */
	private class KeyEventInterface {

		@JavascriptInterface //sdk17版本以上加上注解
		public void call(String keyCode) {
			ToastUtils.showShort(BrowserActivity.this, "遥控器键值:" + keyCode);
			DeviceManager.getInstance().controlByKey(keyCode);
		}
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initLogic() throws Exception {
		titleBarView.setTvTitleText(getString(R.string.discov_main_interaction_text));
	}

	@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setShareVisible(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the base class tears the activity down.
		webView.destroy();
		super.onDestroy();
	}


	private ShareDialog shareDialog;

	/**
	 * Creates the dialog on the first call only, anchored to the R.id.content layout. Every call
	 * formats third_share_hudong with pageTitle, or an empty string when it is unset, and reads
	 * the product id and icon from preferences, both defaulting to empty.
	 */
	public void shareContent() {
		if (shareDialog == null) {
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.content);
			shareDialog = new ShareDialog(this,layout);
		}

		String content = getString(R.string.third_share_des_small);
		String shareContent = String.format(getString(R.string.third_share_hudong), TextUtil.isEmpty(pageTitle) ? "" : pageTitle);
		String productId = SharePrefs.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
		String shareIcon = SharePrefs.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
		shareDialog.share(this,content,shareContent,productId,shareIcon);
	}

}
