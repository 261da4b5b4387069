/*
 * Turns box callback names into calls on whichever listeners TvConnectionManager holds at that
 * moment. Download and install stages go to InstallProgressListener as a type and a number.
 * Uninstall, app start and session-ID callbacks go to TvStatusListener as success or failure.
 * Unknown names are logged and dropped, and a missing listener skips the event.
 */
package com.elvatro.stbadapte.sk.tvengine.callback.dispatch;

import android.content.Context;

import com.elvatro.been.CallbackInfo;
import com.elvatro.stbadapte.sk.tvengine.TvConnectionManager;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallProgressListener;
import com.elvatro.stbadapte.sk.tvengine.listener.TvStatusListener;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.util.log.Logger;

/**
 * 把盒子的回调(XMPP的 easyresponse 或局域网的 xxx.callback)转给安装进度与状态监听
 */
public class CallbackDispatcher {
	private static final CallbackDispatcher instance = new CallbackDispatcher();

	private CallbackDispatcher() {
	}

	public static CallbackDispatcher getInstance(Context context) {
		return instance;
	}

	public void dispatch(CallbackInfo info) {
		String callback = info.getCallback();
		String pkg = info.getPackageName();
		// Any status other than exactly "true", including null, counts as failure.
		boolean ok = "true".equals(info.getStatus());
		Logger.debug("盒子回调 " + callback + "|" + pkg + "|" + info.getStatus() + "|" + info.getProgress());
		if (AppConstants.CALLBACK_START_DOWNLOAD.equals(callback)) {
			// Type 0 with the progress the box sent.
			onInstallProgress(pkg, 0, info.getProgress());
		} else if (AppConstants.CALLBACK_DOWNLOAD_FAILED.equals(callback)) {
			// -1 as the number reports a failed download.
			onInstallProgress(pkg, 0, -1);
		} else if (AppConstants.CALLBACK_START_INSTALL.equals(callback)) {
			// Install start is reported as number 100.
			onInstallProgress(pkg, 0, 100);
		} else if (AppConstants.CALLBACK_INSTALL.equals(callback)) {
			// Success gives (1, 0); failure gives (0, -1).
			onInstallProgress(pkg, ok ? 1 : 0, ok ? 0 : -1);
		} else if (AppConstants.CALLBACK_UNINSTALL.equals(callback)) {
			onStatus("unInstallApp", pkg, ok);
		} else if (AppConstants.CALLBACK_START_APP.equals(callback)) {
			onStatus("startApp", pkg, ok);
		} else if (AppConstants.CALLBACK_SESSION_ID.equals(callback)) {
			onStatus(AppConstants.PARAM_REQUEST_SESSION_ID, pkg, ok);
		} else {
			Logger.debug("未处理的回调:" + callback);
		}
	}

	/**
	 * The listener is looked up on each event, so one replaced in the meantime receives the next
	 * event.
	 */
	private void onInstallProgress(String pkg, int type, double number) {
		InstallProgressListener listener = TvConnectionManager.getInstance().getInstallListener();
		if (listener != null) {
			listener.onInstallProgress(pkg, type, number);
		}
	}

	private void onStatus(String methodName, String pkg, boolean ok) {
		TvStatusListener listener = TvConnectionManager.getInstance().getStatusListener();
		if (listener != null) {
			listener.onStatus(methodName, pkg, ok);
		}
	}
}
