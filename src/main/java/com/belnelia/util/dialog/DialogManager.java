/*
 * Builds and shows AlertDialog-based prompts from a lazily created singleton, and reports user
 * actions through DialogCallback, DialogCallback2 or ResultCallback. Input dialogs create their
 * EditText fields per call and read them only when the positive button is clicked. The red-packet
 * family funnels into showRedPacketDialog, whose url, message, confirmText and autoDismiss
 * arguments decide whether a web page, a confirm button and automatic closing are used. The two
 * web verification methods share showWebVerifyDialog. It receives a result from the page's
 * JavaScript through a bridge object and posts it to the main thread before calling back.
 */
package com.belnelia.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.service.UpdateService;
import com.belnelia.ffk.usercenter.bean.KeyValueBean;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.utils.JsCallback;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.res.dto.XiuDrawBean;
import com.belnelia.transport.usercenter.dto.VersionInfo;
import com.belnelia.transport.usercenter.request.DeviceRequest;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import org.json.JSONObject;

/**
 * 统一的对话框
 */
public class DialogManager {

	/** 网页验证结果回传的 JS 接口名 */
	private static final String JS_INTERFACE = "jsCallback";

	/** 播放源报错原因，选中第 i 项回调 i + 1 */
	private static final String[] SOURCE_REPORT_TYPES = { "无法播放", "播放卡顿", "内容与标题不符", "其他问题" };

	/**
	 * Created on first getInstance call. It has no instance fields, so each method acts only on
	 * its arguments.
	 */
	private static DialogManager instance;

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 确认对话框，点确定后回调 onCallback(null)
	 */
	public void showDialog(Context context, String title, int confirmTextId, int messageId, final DialogCallback callback) {
		// The negative button has a null listener, so cancel just closes the dialog and no
		// callback runs.
		new AlertDialog.Builder(context).setTitle(title).setMessage(messageId)
				.setPositiveButton(confirmTextId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// callback is dereferenced on click, so a null callback fails only when
						// the user confirms.
						callback.onCallback(null);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 输入联系方式，确定后回调 onCallback(联系方式)
	 */
	public void showContactDialog(Context context, final DialogCallback callback) {
		// The EditText is captured by the listener, so its text is read at click time, not when
		// the dialog is built.
		final EditText input = new EditText(context);
		input.setHint("手机号或QQ");
		new AlertDialog.Builder(context).setTitle("留下联系方式").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed. An empty entry still reaches the callback, as an
						// empty string.
						callback.onCallback(input.getText().toString().trim());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 选择播放源报错原因，回调 onResult(Integer 类型)，类型从 1 开始
	 */
	public void showSelector(Context context, final DialogCallback callback) {
		new AlertDialog.Builder(context).setTitle("选择报错原因")
				.setItems(SOURCE_REPORT_TYPES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the zero-based item index to a one-based type. Example: tapping
						// 播放卡顿, at index 1, reports 2.
						callback.onResult(which + 1);
					}
				}).show();
	}

	public void showConfirmDialog(Context context, String title, String message, String buttonText) {
		// The button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show();
	}

	public void showMessageDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 升级提示，确定后由 UpdateService 下载新版本
	 */
	public void showUpdateDialog(final Activity activity, final VersionInfo versionInfo) {
		// versionInfo supplies the title and message when the dialog is built, and the download
		// URL again when the button is clicked.
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + versionInfo.getUpdateversion())
				.setMessage(versionInfo.getUpdatedetail())
				.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, UpdateService.class);
						// The extra's key is itself a string resource, so the service has to look
						// the URL up with that same resource string.
						intent.putExtra(activity.getString(R.string.update_url), versionInfo.getUpdateurl());
						activity.startService(intent);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 设备安装完成，提示去连接设备
	 */
	public void showConnectDialog(final Context context, FFKDeviceType deviceType) {
		new AlertDialog.Builder(context).setMessage("设备已准备好，是否连接？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming starts ConnectDeviceActivity from the context the dialog was
						// shown with.
						context.startActivity(new Intent(context, ConnectDeviceActivity.class));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 输入设备号，把设备绑定到当前用户
	 */
	public void showBindDeviceDialog(final Context context, final FFKDeviceType deviceType) {
		final EditText input = new EditText(context);
		input.setHint("设备号");
		new AlertDialog.Builder(context).setTitle("绑定设备").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is built at click time from the trimmed device number, the
						// device type's numeric value as text, and the current user's ticket. It
						// therefore relies on UserSession holding a logged-in user.
						DeviceRequest request = new DeviceRequest(input.getText().toString().trim(),
								String.valueOf(deviceType.getValue()), UserSession.getInstance().getUser().getTicket());
						UserCenterTransport.getInstance().bindDevice(request, new RequestListener() {
							@Override
							public void onSuccess(BaseJsonBean bean) {
								// A response that arrives but fails BaseJsonBean.checkResult is
								// shown as a failure. Transport errors go to onError instead.
								ToastUtils.showShort(context, BaseJsonBean.checkResult(bean) ? "绑定成功" : "绑定失败");
							}

							@Override
							public void onError(CodeInfo error) {
								ToastUtils.showShort(context, error.getMessage());
							}
						});
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 提现需关注微信，确定后回调 onSelected(null)
	 */
	public void showOptionDialog(Context context, final DialogCallback2 callback) {
		new AlertDialog.Builder(context).setMessage("提现需先绑定微信，是否使用微信登录绑定？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button reports back, and it passes null; cancel just
						// closes the dialog.
						callback.onSelected(null);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 绑定手机：输入手机号并获取短信验证码，确定后回调 onSelected(KeyValueBean)，key 为手机号，value 为验证码
	 */
	public void showPickDialog(final Context context, final DialogCallback2 callback) {
		final EditText phone = new EditText(context);
		phone.setHint("手机号");
		// The phone input type gives a dialler-style keyboard, and the code field below uses a
		// numeric one.
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		final EditText code = new EditText(context);
		code.setHint("验证码");
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		final Button send = new Button(context);
		send.setText(R.string.time_utils_get_code);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this dialog must be shown from an Activity
				// context. The send button is passed along with the trimmed number.
				AccountHelper.getInstance().sendVerifyCode((Activity) context, phone.getText().toString().trim(), send);
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(phone);
		layout.addView(code);
		layout.addView(send);
		// Phone field, code field and send button are stacked vertically as the dialog's custom
		// view.
		new AlertDialog.Builder(context).setTitle("绑定手机").setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// key holds the phone number and value holds the code. Both are trimmed,
						// and neither is checked for emptiness here.
						KeyValueBean bean = new KeyValueBean();
						bean.setKey(phone.getText().toString().trim());
						bean.setValue(code.getText().toString().trim());
						callback.onSelected(bean);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 翻红包：确定回调 onConfirm，取消回调 onDismiss，两者都先关闭对话框
	 */
	public void showOpenDialog(Context context, XiuDrawBean drawBean, DialogCallback2 callback) {
		// No url is passed, so only the message and the 打开 button appear, with autoDismiss on.
		showRedPacketDialog(context, null, "恭喜获得一个红包", "打开", callback, true);
	}

	/**
	 * 三步红包的第一步：展示广告模板，关闭时回调 onDismiss(对话框)，由调用方关闭对话框
	 */
	public void showFirstStepDialog(Context context, XiuDrawBean drawBean, DialogCallback2 callback) {
		// Null message and confirmText leave only the web page and the close button.
		showRedPacketDialog(context, drawBean.getTemplateUrl(), null, null, callback, false);
	}

	public void showCoinDialog(Context context, XiuDrawBean drawBean, DialogCallback2 callback) {
		// Delegates using only the template URL taken from drawBean.
		showCoinDialog(context, drawBean.getTemplateUrl(), callback);
	}

	/**
	 * 金币奖励，关闭时回调 onDismiss(对话框)，由调用方关闭对话框
	 */
	public void showCoinDialog(Context context, String templateUrl, DialogCallback2 callback) {
		// Shows the web page and the message, with no confirm button.
		showRedPacketDialog(context, templateUrl, "恭喜获得金币", null, callback, false);
	}

	/**
	 * 现金奖励：领取回调 onConfirm，关闭回调 onDismiss(对话框)，由调用方确认后关闭
	 */
	public void showCashDialog(Context context, XiuDrawBean drawBean, DialogCallback2 callback) {
		// Same arguments as showSecondStepDialog, with the URL taken from drawBean.
		showRedPacketDialog(context, drawBean.getTemplateUrl(), "恭喜获得现金红包", "领取", callback, false);
	}

	/**
	 * 现金已到账提示，关闭时先关闭对话框再回调 onDismiss
	 */
	public void showCashDialog(Context context, String templateUrl, DialogCallback2 callback) {
		// autoDismiss is true here, unlike the other URL-based variants.
		showRedPacketDialog(context, templateUrl, "现金已存入余额", null, callback, true);
	}

	/**
	 * 两步红包的现金步骤：领取回调 onConfirm，关闭回调 onDismiss(对话框)，由调用方确认后关闭
	 */
	public void showSecondStepDialog(Context context, String templateUrl, DialogCallback2 callback) {
		showRedPacketDialog(context, templateUrl, "恭喜获得现金红包", "领取", callback, false);
	}

	/**
	 * 确认放弃红包，确定后回调 onConfirm
	 */
	public void dismissDialog(Context context, final DialogCallback2 callback) {
		new AlertDialog.Builder(context).setMessage("确定放弃这个红包吗？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is passed to onConfirm, and the positive button closes it
						// after the listener returns.
						callback.onConfirm(dialog);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 红包对话框：有地址时展示网页，confirmText 不为空时有确认按钮（回调 onConfirm 并关闭），
	 * 关闭按钮回调 onDismiss(对话框)，autoDismiss 为 false 时由调用方关闭对话框
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void showRedPacketDialog(Context context, String url, String message, String confirmText,
			final DialogCallback2 callback, final boolean autoDismiss) {
		// setCancelable(false) blocks back-key and outside-touch dismissal, so only the buttons
		// close this dialog. The negative button is registered with a null listener so that it
		// exists; its click handling is replaced after show.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false).setMessage(message)
				.setNegativeButton("关闭", null);
		// Without a url no WebView is added, and only the message text shows.
		if (!TextUtil.isEmpty(url)) {
			WebView webView = new WebView(context);
			// JavaScript is turned on for the loaded template page.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			builder.setView(webView);
		}
		// Without confirmText no positive button is added, leaving the close button as the only
		// way out.
		if (!TextUtil.isEmpty(confirmText)) {
			builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This uses the standard DialogInterface listener, so the dialog closes on its
					// own after this callback.
					callback.onConfirm(dialog);
				}
			});
		}
		// getButton returns the button only after the dialog has been shown, so the listener swap
		// has to follow this call.
		final AlertDialog dialog = builder.show();
		// 替换关闭按钮的监听，点击后对话框不会自动关闭
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With autoDismiss false the dialog stays open, and the callback receives it so it
				// can close it later.
				if (autoDismiss) {
					dialog.dismiss();
				}
				callback.onDismiss(dialog);
			}
		});
	}

	/**
	 * 网页二次验证，成功回调 onSuccess(ticket, randstr)，失败回调 onFailure()
	 */
	public void showVerifyDialog(Context context, String url, final ResultCallback callback) {
		// verify set to true routes the outcome to onSuccess or onFailure.
		showWebVerifyDialog(context, url, callback, true);
	}

	/**
	 * 网页验证码，成功回调 onResult(ticket, randstr)，失败回调 onFail()
	 */
	public void showInputDialog(Context context, String url, final ResultCallback callback) {
		// verify set to false routes the outcome to onResult or onFail.
		showWebVerifyDialog(context, url, callback, false);
	}

	/**
	 * 加载验证网页，网页通过 JsCallback.onResponse 回传结果：state 为 0 时 result 是含 ticket、randstr 的 JSON
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void showWebVerifyDialog(Context context, String url, final ResultCallback callback, final boolean verify) {
		// A fresh WebView is created per call. JavaScript must be on for the page to reach the
		// bridge.
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Cancel closes the dialog without any callback, so neither success nor failure is
		// reported in that case.
		final Dialog dialog = new AlertDialog.Builder(context).setView(webView).setNegativeButton(android.R.string.cancel, null).show();
		// JavaScript interface methods run on a WebView background thread, so the result is posted
		// to the main looper before the dialog is touched.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Registered under jsCallback before the page loads, so the page sees the bridge on its
		// first load.
		webView.addJavascriptInterface(new JsCallback() {
			@Override
			@JavascriptInterface
			public void onResponse(final String result, final int state, final int errorCode) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed first, whatever the outcome.
						dialog.dismiss();
						String ticket = null;
						String randstr = null;
						// Only state 0 is parsed. Any other state leaves ticket null and ends in
						// the failure branch, with errorCode logged.
						if (state == 0) {
							try {
								JSONObject json = new JSONObject(result);
								// A missing key falls back to null, which the emptiness check
								// below treats as failure.
								ticket = json.optString("ticket", null);
								randstr = json.optString("randstr", null);
							} catch (Exception e) {
								// Unparsable JSON is logged with the raw result and leaves ticket
								// null, so it also ends as failure.
								Logger.e("DialogManager", "verify result : " + result);
							}
						}
						// Success depends only on a non-empty ticket. randstr can still be null
						// when it is passed on.
						if (TextUtil.isEmpty(ticket)) {
							Logger.e("DialogManager", "verify failed, error " + errorCode);
							if (verify) {
								callback.onFailure();
							} else {
								callback.onFail();
							}
						} else if (verify) {
							callback.onSuccess(ticket, randstr);
						} else {
							callback.onResult(ticket, randstr);
						}
					}
				});
			}
		}, JS_INTERFACE);
		// Loading starts only after the bridge has been added, because an interface added later is
		// not exposed until the next page load.
		webView.loadUrl(url);
	}
}
