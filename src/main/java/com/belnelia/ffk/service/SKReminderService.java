/*
 * Runs in the background to turn stored live-program reservations into notifications, keep the
 * XMPP link up, and cap the size of the daily log file. It also starts or stops DLNA discovery on
 * EventBus codes. onCreate loads config, connects XMPP and registers the receivers. Each
 * onStartCommand empties BaseApplication.pendingTasks, restarts a 5-second timer and reloads
 * reservations on a new thread. Every other tick reloads the list if empty and messages the
 * main-thread handler, which calls fireDueReminders to notify items due within a minute and delete
 * them from bookDao. The shared static pendingTasks is guarded by pendingTasksLock across these
 * threads.
 */
package com.belnelia.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.elvatro.dlna.finder.DlnaFinder;
import com.elvatro.receiver.NetworkChangeReceiver;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SplashActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.TextUtil;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SKReminderService extends Service {
	private int checkIntervalMs = 5000; // 定时检查时间5秒
	private int reminderWindowMs = 60000; // 提前提醒时间1分钟

	/**
	 * Timer tick counter: ticks whose count is odd do nothing, and every 60th tick, counted from
	 * 0, checks XMPP.
	 */
	private int tickCount = 0;

	private NetworkChangeReceiver networkReceiver;
	private ScreenStateReceiver screenReceiver;

	/**
	 * Cleared on every start command; nothing else in this service reads or writes it.
	 */
	private Map<String, String> cache = new HashMap<String, String>();

	private DlnaFinder dlnaFinder;

	private List<BookMarkAndFavorite> favorites = new ArrayList<>();
	private String logTag = "SKReminderService";

	/**
	 * Static, so any service instances share one lock around the static
	 * BaseApplication.pendingTasks.
	 */
	private static final Object pendingTasksLock = new Object();

	private int checkWhat = 1;
	/**
	 * Created without a looper during service construction, so it runs on the main thread; this
	 * moves the due-reminder scan off the Timer thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == checkWhat) {
				try {
					if (!TextUtil.isEmpty(BaseApplication.pendingTasks))
						fireDueReminders();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	private void notifyFavorites() {
		if (!TextUtil.isEmpty(favorites)) {

			Iterator<BookMarkAndFavorite> terator = favorites.iterator();
			while (terator.hasNext()) {
				BookMarkAndFavorite favorite = terator.next();
				showFavoriteNotification(favorite);
				terator.remove();
			}

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("SKReminderService onCreate");
		// 加载配置
		AppManager.getInstance().loadConfig(this, "serverConfig");
		// Passes null, as keepStbAlive does when it reconnects.
		XmppDeviceManager.getInstance().connectXmpp(null);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		AppManager.getInstance().fetchCityCode(this);

		AppManager.getInstance().fetchDrawConfig();

		registerReceivers();
	}

	private void registerReceivers() {
		// notice network change
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// The network receiver is registered only for non-FFK builds; onDestroy unregisters it
		// only when it is non-null for that reason.
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			networkReceiver = new NetworkChangeReceiver();
			this.registerReceiver(networkReceiver, filter);
		}

		// notice phone wake
		IntentFilter wakFilter = new IntentFilter();
		wakFilter.addAction(Intent.ACTION_SCREEN_OFF);
		wakFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenStateReceiver();
		this.registerReceiver(screenReceiver, wakFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Guarded because onStartCommand runs on every start, and registering twice would deliver
		// each event twice.
		if (!BaseApplication.eventBus.isRegistered(this))
			BaseApplication.eventBus.register(this);
		cache.clear();
		// 每次启动，先清空待办任务列表
		BaseApplication.pendingTasks.clear();
		// 重新加载定时器Timer
		scheduleTimer();
		// 重新启动该线程加载待办任务列表
		new Thread() {
			public void run() {
				loadReminders();
			};

		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Logger.debug(logTag, "onDestroy");
		// Receivers are unregistered and the timer is stopped here, because both were set up in
		// onCreate and onStartCommand.
		BaseApplication.eventBus.unregister(this);
		if (dlnaFinder != null)
			dlnaFinder.stop();
		if (networkReceiver != null)
			this.unregisterReceiver(networkReceiver);
		if (screenReceiver != null)
			this.unregisterReceiver(screenReceiver);
		cancelTimer();
		super.onDestroy();

	}

	/**
	 * Static, and set in onCreate; both notification methods depend on onCreate having run.
	 */
	public static NotificationManager notificationManager;



	/**
	 * Any running finder is stopped before a new one is made, so at most one finder is held here;
	 * FFK builds never start one.
	 */
	public void startDlnaFind() {
		try {
			if (VersionType.FFK != BaseApplication.getVersionType()) {
				Logger.debug(logTag, "startDLNAFindThread");
				if (dlnaFinder != null)
					dlnaFinder.stop();
				dlnaFinder = new DlnaFinder(this);
				dlnaFinder.start();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Both the Timer and its task are cancelled and nulled so a later scheduleTimer starts from a
	 * clean state.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void scheduleTimer() {

		// Cancelling first keeps repeated start commands from stacking several timers that would
		// all tick.
		cancelTimer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// 统一判断是否需要存活STB进程
				if (tickCount % 60 == 0)
					keepStbAlive();

				// The post-increment test skips odd ticks, so with a 5000 ms period this work runs
				// every 10 s. Tick 0 runs, tick 1 returns, and tick 2 runs.
				if (tickCount++ % 2 == 1)
					return;

				// 调用轮询检测后台数据库变化
				loadReminders();
				// 通知handler轮询检测
				handler.sendEmptyMessage(checkWhat);

				// 判断日志文件大小
				checkLogSizes();

				PackageUtils.isApplicationBroughtToBackground();
			}
		};

		// A daemon timer: first run after 10000 ms, then every checkIntervalMs.
		timer = new Timer(true);
		timer.schedule(timerTask, 10000, checkIntervalMs);
	}

	/**
	 * 检查XMPP连接，未连接则重新连接
	 */
	private void keepStbAlive() {
		if (!XmppManager.isConnected()) {
			XmppDeviceManager.getInstance().connectXmpp(null);
		}
	}

	/**
	 * 待办任务列表为空时从数据库加载待办任务
	 */
	private void loadReminders() {
		try {
			// The unlocked check skips the database when reminders are already queued, and the
			// locked section replaces the list only then. New reservations are therefore picked up
			// only once the list has emptied.
			if (TextUtil.isEmpty(BaseApplication.pendingTasks)) {
				synchronized (pendingTasksLock) {
					if (!TextUtil.isEmpty(BaseApplication.pendingTasks)) {
						BaseApplication.pendingTasks.clear();
					}
					BaseApplication.pendingTasks = BaseApplication.bookDao
							.queryBooks(null, null, null);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 判断日志文件大小
	 */
	private void checkLogSizes() {
		// Runs on the shared executor so file I/O stays off the timer thread; it also reapplies
		// the configured log level on each check.
		ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					int logLevel = BaseApplication.getInstance().logLevel;
					Logger.setLevel(logLevel);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d = new Date();
					String str = sdf.format(d);

					// Only today's file is checked, named by the yyyy-MM-dd date, and it is
					// deleted once above 2097152 bytes (2 MiB).
					String logPath = StorageUtils.getRootPath()
							+ "/Log/log-" + str + ".txt";
					File curLogFile = new File(logPath);
					long size = StorageUtils.getFileSize(curLogFile);
					// 判断文件大小，大于2M就将文件清空
					if (size > 2097152L && curLogFile.exists()) {
						curLogFile.delete();
					}

				} catch (Exception e1) {
					Log.i("检查日志大小checkLogSizes", String.valueOf(e1.getMessage()));
				}
			}
		});

	}

	private void fireDueReminders() {
		if (!TextUtil.isEmpty(BaseApplication.pendingTasks)) {
			synchronized (pendingTasksLock) {
				// Walking from the end lets remove(item) drop entries without skipping the next
				// one.
				for (int i = BaseApplication.pendingTasks.size() - 1; i >= 0; i--) {
					BookItem item = BaseApplication.pendingTasks.get(i);

					if (TextUtils.isEmpty(item.getBeginTime())) {
						continue;
					}

					// Items more than reminderWindowMs (60000) before their begin time are left
					// for a later pass; this also covers the 6000 cutoff below.
					if ((TimeUtils.toMillis(item.getBeginTime().trim()) - BaseApplication
							.getServerTime()) > reminderWindowMs) {
						// not due yet
						continue;
					}

					// 如果该预约任务不可提醒，则从等待列表中移除
					if (!item.isEnabled()) {
						// 距开始时间不足6秒时，从等待队列中删除该任务
						if (TimeUtils.toMillis(item.getBeginTime().trim())
								- BaseApplication.getServerTime() <= 6000) {
							BaseApplication.pendingTasks.remove(item);
						}
						// 可能存在时间有误差导致在次休眠
						continue;
					}

					// 发出提醒，并标记为已提醒
					item.setEnabled(false);
					//发送通知提醒
					showLiveNotification(item);

					// The database row is removed right away; the in-memory item lingers disabled
					// until the removal rule above drops it.
					BaseApplication.bookDao.deleteBooks(
							item.getProgramId(), item.getResourceCode());
				}
			}
		}
	}

	private synchronized void showFavoriteNotification(
			BookMarkAndFavorite favorite) {


		Intent contentIntent = new Intent(this, VodDetailActivity.class);
		contentIntent.putExtra("resourceCode", favorite.getObjId());
		contentIntent.putExtra("resourceName", favorite.getName());
		// objId is parsed as an integer and used as both request code and notification id, so each
		// title has its own notification slot.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				Integer.valueOf(favorite.getObjId()), contentIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Logger.debug("NotificationManager send Notification");

		String liveName = "您关注的影视《" + favorite.getName() + "》有资源更新";

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setTicker(getResources().getString(R.string.baotuan_update_notify_tips))
				.setContentTitle(getResources().getString(R.string.baotuan_update_notify_tips))
				.setContentText(liveName).setDefaults(Notification.DEFAULT_SOUND)
				.setOngoing(false)
				.setColor(Color.parseColor("#c1e4de")).setLargeIcon(
						BitmapFactory.decodeResource(this.getResources(),
								R.mipmap.ic_logo));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.mipmap.ic_logo_notify_small);
		} else {
			mBuilder.setSmallIcon(R.mipmap.ic_logo);
		}

		Notification notification = mBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(Integer.valueOf(favorite.getObjId()),
				notification);
        // Code 6004 is posted after each favorite notification.
        BaseApplication.eventBus.post(new EventMessage(6004));
	}

	/**
	 * 展示通知(提醒任务)
	 */
	private synchronized void showLiveNotification(BookItem tempItem) {

		if (tempItem != null) {

			PendingIntent pendingIntent = null;
			// 判断是前台还是后台
			int appStatus = PackageUtils.getAppSatus(this, this.getPackageName());

			String beginTime = "";
			try {
				// The begin time is cut to drop the first 11 and last 3 characters; a value shaped
				// yyyy-MM-dd HH:mm:ss becomes HH:mm. Any failure leaves the empty string.
				beginTime = tempItem.getBeginTime().substring(
						11,
						tempItem.getBeginTime().length() - 3);
			} catch (Exception e) {
			}
			// 跳转
			if (appStatus == PackageUtils.APP_FOREGROUND) {
				Intent contentIntent = new Intent(this, TvDetailActivity.class);
				contentIntent.putExtra("com.belnelia.ffk.live.resourceCode",
						tempItem.getResourceCode());
				contentIntent.putExtra("com.belnelia.ffk.live.customer_types",
						tempItem.getCustomTypes());
				contentIntent.putExtra("com.belnelia.ffk.live.name", tempItem.getChannelName());
				contentIntent.putExtra("com.belnelia.ffk.live.begin_time",
						tempItem.getBeginTime());
				contentIntent.putExtra("com.belnelia.ffk.live.end_time",
						tempItem.getEndTime());
				contentIntent.putExtra("com.belnelia.ffk.live.program_id", ""
						+ tempItem.getProgramId() + "");
				// programId is the request code, and FLAG_UPDATE_CURRENT refreshes the extras of
				// an existing PendingIntent for the same program.
				pendingIntent = PendingIntent.getActivity(this,
						tempItem.getProgramId(), contentIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				Intent contentIntent = new Intent(this, SplashActivity.class);
				contentIntent.putExtra("com.belnelia.ffk.live.where_from",
						SKReminderService.class.getSimpleName());
				contentIntent.putExtra("com.belnelia.ffk.live.resourceCode",
						tempItem.getResourceCode());
				contentIntent.putExtra("com.belnelia.ffk.live.customer_types",
						tempItem.getCustomTypes());
				contentIntent.putExtra("com.belnelia.ffk.live.name", tempItem.getChannelName());
				contentIntent.putExtra("com.belnelia.ffk.live.begin_time",
						tempItem.getBeginTime());
				contentIntent.putExtra("com.belnelia.ffk.live.end_time",
						tempItem.getEndTime());
				contentIntent.putExtra("com.belnelia.ffk.live.program_id", ""
						+ tempItem.getProgramId() + "");
				pendingIntent = PendingIntent.getActivity(this,
						tempItem.getProgramId(), contentIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}

			Logger.debug("NotificationManager send Notification");

			String liveName = "" + tempItem.getChannelName();
			String reminderEventName = "" + tempItem.getEventName();

			liveName = liveName + ":" + reminderEventName + " " + beginTime
					+ "  即将播放";

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);
			mBuilder.setContentIntent(pendingIntent)
			.setWhen(System.currentTimeMillis()).setTicker(
					getResources().getString(R.string.live_notify_tips)).setContentTitle(
							getResources().getString(R.string.live_notify_tips)).setContentText(liveName)
							.setDefaults(Notification.DEFAULT_SOUND).setOngoing(false)
							.setColor(Color.parseColor("#c1e4de")).setLargeIcon(
									BitmapFactory.decodeResource(this.getResources(),
											R.mipmap.ic_logo));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mBuilder.setSmallIcon(R.mipmap.ic_logo_notify_small);
			} else {
				mBuilder.setSmallIcon(R.mipmap.ic_logo);
			}

			Notification notification = mBuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The notification id is also programId, so a second reminder for one program replaces
			// the first instead of stacking.
			notificationManager.notify(tempItem.getProgramId(), notification);

		}
	}

	/**
	 * EventBus delivers events to this method on the main thread because of its name; code 2002
	 * starts DLNA discovery and 2003 stops it.
	 */
	public void onEventMainThread(EventMessage event) {
		if (event != null) {
			int code = event.getCode();
			if (code == 2002) {// 通知开启DLNA搜索服务
				Logger.debug(logTag, "onEvent EVENTBUS_STARTDLNAFIND");
				startDlnaFind();
			} else if (code == 2003) {
				Logger.debug(logTag, "onEvent EVENTBUS_STOPDLNAFIND");
				if (dlnaFinder != null)
					dlnaFinder.stop();
			}
		}
	}

}
