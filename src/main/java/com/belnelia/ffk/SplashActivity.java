/*
 * Shows a launch screen, then opens the main screen or the first-use guide. onCreate queues a
 * delayed jump message for 3000 ms, starts the reminder service, reports a version upgrade, calls
 * LiveUrlUtils.getInstance(), and asks the server for one poster. One Handler runs every timed
 * step. A poster reply posts a show-ad message, which shows the image, starts the countdown and
 * restarts the 3000 ms delay. The jump message calls goToMainScreen, which forwards any
 * push-message extras, starts the next activity, cancels the countdown and finishes. onDestroy
 * removes a queued jump and cancels the countdown.
 */
package com.belnelia.ffk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.live.util.LiveUrlUtils;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.been.VodTypeItemBean;
import com.belnelia.transport.iepg.request.VideoListRequest;
import com.belnelia.transport.iepg.response.VideoListJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CountdownTimer;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.ImageUtil;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {

	/** 跳转主界面消息 */
	private final int goMainWhat = 257;

	/** 显示广告图消息 */
	private final int showAdWhat = 2;
	/** 跳转主界面前的延迟 */
	private static final int SPLASH_DELAY_MS = 3000;
	
	/**
	 * Length handed to CountdownTimer, which ticks every 1000 ms into countdownText; the timer is
	 * built in onCreate but started only when a poster arrives.
	 */
	private static final int COUNTDOWN_MS = 4000;

	/**
	 * Set only from the poster URL of a show-ad message; until then the layout's own content
	 * shows.
	 */
	private CustormImageView splashImage;
	
	private TextView countdownText;
	
	private CountdownTimer countdownTimer;
	
	/**
	 * Set to this in onCreate before the first jump message is queued, because goToMainScreen
	 * builds its Intent from it.
	 */
	private Context context;
	
	/**
	 * Created with no Looper, so it binds to the thread that constructs the activity, Android's
	 * main thread; messages posted from the network callback therefore run here, where views may
	 * be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!CollectionUtil.isEmpty(msg)) {
				switch (msg.what) {
				case goMainWhat:
					// Drops any other queued jump, so goToMainScreen runs once even if a second
					// jump was posted.
					handler.removeMessages(goMainWhat);
					goToMainScreen();
					break;
				case showAdWhat:
					// An ad that answers after the user has left the splash is dropped.
					if (isFinishing()) {
						break;
					}
					if (countdownTimer != null) {
						// The countdown starts when the poster arrives, not at launch, so it
						// counts the ad's own display time.
						countdownTimer.start();
					}
					splashImage.setImageHttpUrl(SplashActivity.this, (String) msg.obj, R.color.transparent);
					countdownText.setVisibility(View.VISIBLE);
					// Restarts the jump delay from the moment the poster shows: a poster arriving
					// 1200 ms after launch moves the jump from 3000 ms to 1200 + 3000 = 4200 ms.
					handler.removeMessages(goMainWhat);
					handler.sendEmptyMessageDelayed(goMainWhat, SPLASH_DELAY_MS);
					break;
				case AppConstants.CODE_1201:// 自动登录
					// msg.obj must be a UsertJson here or the cast throws; a ret of 0 counts as
					// success, and any other value is passed over without a message.
					final UsertJson autoLoginJson = (UsertJson) msg.obj;
					if (autoLoginJson.getRet() == 0) {
						SKToast.makeTextLong(getApplicationContext(), "用户自动登录成功");
					}
					break;
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not being task root while launched by the launcher's MAIN intent means the app's task is
		// already running; finishing here returns the user to it instead of stacking a second
		// splash.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.launch_layout);
		splashImage = (CustormImageView) findViewById(R.id.splash_img);
		countdownText = (TextView) findViewById(R.id.countdown);
		// Built now so onDestroy and goToMainScreen can cancel it, but it does not run until a
		// poster arrives.
		countdownTimer = new CountdownTimer(COUNTDOWN_MS, 1000, countdownText);
		
		MobclickAgent.setDebugMode(false);
		
		Logger.e("\r\n\n\n\n==============应用启动============================\r\n\n\n\n");
		Logger.e("本机的设备UUID为:" + DeviceIdUtil.getDeviceId());
		context = this;
		// Fallback jump: if no poster arrives, or the request fails, the user still leaves the
		// splash after 3000 ms.
		handler.sendEmptyMessageDelayed(goMainWhat, SPLASH_DELAY_MS);
		Intent serviceIntent = new Intent(this, SKReminderService.class);
		startService(serviceIntent);
		reportAppUpdate();
		// Any exception from LiveUrlUtils.getInstance() is only printed, so a failure there does
		// not stop the launch.
		try {
			LiveUrlUtils.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Its reply comes back through handler, and the jump queued above stays in force until a
		// poster replaces it.
		requestPosterAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Integer networkType = NetworkUtil.getNetworkType(this);
		// A null network type is read as no connection and only shows a toast; the launch goes on.
		if (networkType == null) {
			SKToast.makeTextLong(this, getString(R.string.net_state_disable));
		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops a queued jump from starting MainActivity after this activity is gone, and the
		// countdown an ad started.
		handler.removeMessages(goMainWhat);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	private void goToMainScreen() {
		final Intent toMain = new Intent(context, MainActivity.class);
		// Defaults to true, so a device with no stored flag counts as a first use and is sent to
		// GuideActivity.
		boolean isFirstUse = SharePrefs.getInstance().getBoolean(
				"IS_FIRST_USE", true);
		Intent launchIntent = getIntent();
		String fromWhere = launchIntent.getStringExtra(AppConstants.EXTRA_WHERE_FROM);
		String typeProgram = launchIntent.getStringExtra(AppConstants.EXTRA_MSG_TYPE_PROGRAM);
		// Holds -1 when the extra is missing or was put with another type.
		int typePull = launchIntent.getIntExtra(AppConstants.EXTRA_MSG_TYPE_PULL, -1);

		// A push-message launch wins over the first-use check, so even a first launch from a
		// notification goes straight to MainActivity with the push data.
		if (AppConstants.FROM_MSG_VALUE.equals(fromWhere)) {
			if (launchIntent != null) {
				toMain.putExtra(AppConstants.EXTRA_WHERE_FROM, fromWhere);
				toMain.putExtra(AppConstants.EXTRA_MSG_TYPE_PULL, typePull);
				toMain.putExtra(AppConstants.EXTRA_MSG_TYPE_PROGRAM, typeProgram);
				// Checked in order: a channel type or live-program pull forwards
				// EXTRA_PROGRAM_INFO; otherwise a 'program' type or program pull forwards
				// EXTRA_PROGRAM_SUB; any other push forwards neither.
				if (AppConstants.CHANNEL_TYPE.equals(typeProgram)
						|| typePull == PushMsgType.LIVE_PROGRAM.getValue()) {
					toMain.putExtra(AppConstants.EXTRA_PROGRAM_INFO,
							launchIntent.getSerializableExtra(AppConstants.EXTRA_PROGRAM_INFO));
				} else if ("program".equals(typeProgram)
						|| typePull == PushMsgType.PROGRAM.getValue()) {
					toMain.putExtra(AppConstants.EXTRA_PROGRAM_SUB,
							launchIntent.getSerializableExtra(AppConstants.EXTRA_PROGRAM_SUB));
				}
			}
		} else if (isFirstUse) {
			// Reuses the same Intent with a new target class; in this branch it carries no extras.
			toMain.setClass(context, GuideActivity.class);
		} else {
			// Passed as the string 'true', not a boolean, so the receiver must read it with
			// getStringExtra.
			toMain.putExtra("checkVersionUpdate", "true");
		}
		startActivity(toMain);
		// Stops the countdown before finishing so it no longer writes into countdownText.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		this.finish();
	}

	/**
	 * 创建桌面快捷方式
	 */
	private void addDesktopShortcut(int appNameId, int appIconId, Intent shortcutIntent) {
		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this
				.getResources().getString(appNameId));
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);
		Parcelable application_icon = Intent.ShortcutIconResource
				.fromContext(this, appIconId);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				application_icon);
		this.sendBroadcast(addShortcutIntent);
	}

	private void reportAppUpdate() {
		DataReportManager.getInstance().reportVersionUpgrade(this);
	}
	
	/**
	 * Asks the video list service for a single item (page 1, page size 1) with query type '601'
	 * and order flag '1'; only the first item's poster URL is used.
	 */
	private void requestPosterAd() {
		VideoListRequest parameters = new VideoListRequest();
		parameters.setQueryType("601");
		parameters.setOrderFlag("1");
		parameters.setPageSize(1);
		parameters.setCurPage(1);
		IepgRequestManager.getInstance().requestVideoList(parameters, new RequestListener() {
			
			@Override
			public void onSuccess(BaseJsonBean json) {
				super.onSuccess(json);
				// A failed result check, an empty list, a null first item or an empty poster URL
				// all leave the 3000 ms fallback jump in place.
				if (BaseJsonBean.checkResult(json)) {
					final VideoListJson videoJson = (VideoListJson) json;
					List<VodTypeItemBean> items = videoJson.getResultObject();
					if (!CollectionUtil.isEmpty(items) && items.get(0) != null 
							&& !CollectionUtil.isEmpty(items.get(0).getPosterUrl())) {
						// Hands the URL to handler instead of setting the image here, so the view
						// work runs on handler's thread.
						handler.obtainMessage(showAdWhat, items.get(0).getPosterUrl()).sendToTarget();
					}
				}
			}
			
			@Override
			public void onError(CodeInfo error) {
				// Errors go to the base listener only; the fallback jump still takes the user off
				// the splash.
				super.onError(error);
			}
		});
	}
	
	@Deprecated
	private void loadAdImage(String imageUrl) {
		if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
			handler.obtainMessage(showAdWhat, imageUrl).sendToTarget();
			return;
		}
		File adImageFile = new File(AppConstants.IMAGE_DIR_PATH + "AdvertiseImage/");
		if (!adImageFile.exists()) {
			adImageFile.mkdirs();
		}
		File[] files = adImageFile.listFiles();
		String cacheImageUrl = null;
		if (!CollectionUtil.isEmpty(files)) {
			cacheImageUrl = files[0].getName();
		}
		String[] splitArray = imageUrl.split("/");
		if (CollectionUtil.isEmpty(cacheImageUrl) || 
				!cacheImageUrl.equalsIgnoreCase(splitArray[splitArray.length - 1])) {
			handler.obtainMessage(showAdWhat, imageUrl).sendToTarget();
			Bitmap bitmap = ImageUtil.loadBitmap(imageUrl);
			if (bitmap != null) {
				ImageUtil.createDir(AppConstants.IMAGE_DIR_PATH + "AdvertiseImage/");
				ImageUtil.saveBitmap(bitmap, AppConstants.IMAGE_DIR_PATH + "AdvertiseImage/", 
						splitArray[splitArray.length - 1]);
			}
		}
	}
	
	private void showCachedAdImage() {
		if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
			return;
		}
		File adImageFile = new File(AppConstants.IMAGE_DIR_PATH + "AdvertiseImage/");
		String cacheImageUrl = null;
		if (adImageFile.exists()) {
			File[] files = adImageFile.listFiles();
			if (!CollectionUtil.isEmpty(files)) {
				cacheImageUrl = files[0].getName();
			}
			if (!CollectionUtil.isEmpty(cacheImageUrl)) {
				Bitmap bitmap = BitmapFactory.decodeFile(files[0].getAbsolutePath());
				if (bitmap != null) {
					splashImage.setImageBitmap(bitmap);
				}
			}
		}
	}
	
}
