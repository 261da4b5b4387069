/*
 * Casts images, audio and video to the DLNA renderer picked in DeviceManager, then follows
 * playback by polling that renderer once a second. A push method builds a media item on the shared
 * transport, asks the manager to play the URL and installs a result listener; the listener field
 * here, when passed in, starts polling and marks success on a true result. Each poll tick turns
 * the renderer's transport state into one of the STATUS_ strings, refreshes duration, position and
 * volume while playing, and uses counters to allow short TRANSITIONING or stopped readings before
 * it declares an interruption or completion. Status changes go as MSG_STATUS_UPDATE to a
 * main-looper handler, which reports failures and posts event 5001 for subscribers. One instance's
 * fields are shared by the timer thread, the handler and callers.
 */
package com.elvatro.dlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.elvatro.dlna.control.DlnaFactory;
import com.elvatro.dlna.control.DlnaManager;
import com.elvatro.dlna.control.DlnaTransport;
import com.belnelia.enums.AlarmCode;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;

/**
 * DLNA 投屏的核心类,管理着播放逻辑
 */
public class DlnaPlayer {
	/**
	 * Set on the first getInstance call and never cleared by this class.
	 */
	public static DlnaPlayer instance = null;
	public static final String STATUS_START_CONNECTING = "DLNA_STATUS_START_CONNECTING";// 开始连接
	public static final String STATUS_START_SUCCESS = "DLNA_STATUS_START_SUCCESS";// 开始投屏成功
	public static final String STATUS_START_FAILURE = "DLNA_STATUS_START_FAILURE";// 开始投屏失败
	public static final String STATUS_INTERRUPT = "DLNA_STATUS_INTERRUPT";// 播放中断
	public static final String STATUS_STOP = "DLNA_STATUS_STOP";// 停止
	public static final String STATUS_PAUSE = "DLNA_STATUS_PAUSE";// 暂停
	public static final String STATUS_COMPLETE = "DLNA_STATUS_COMPLITE";// 完成

	public static final int MSG_STATUS_UPDATE = 1;
	public static final int MSG_START_POLLING = 2;// 启动查询状态
	/**
	 * Not a message code but a mode value: when mode equals 3, the poller ignores unrecognised
	 * transport states, so no stop or interrupt is ever declared from them.
	 */
	public static final int STATE_LIMIT = 3;
	public static final int MSG_STOP_POLLING = 4;
	/**
	 * Refreshed from DeviceManager by nearly every public method, so it follows the device
	 * currently selected rather than the one a push used.
	 */
	private Device renderDevice;
	/**
	 * Null means the controller is not set up; push methods and getConnectState create it together
	 * with dlnaManager, and release sets it back to null, which makes queryTransportState report
	 * "STOPPED" and stops poll work.
	 */
	private DlnaTransport mediaTransport;
	private DlnaManager dlnaManager;
	private Intent launchIntent;
	public int mode;

	public static DlnaPlayer getInstance() {
		if (instance == null) {
			// The Handler field is bound to the main looper, so any thread may call this first.
			instance = new DlnaPlayer();
		}
		return instance;
	}

	private DlnaPlayer() {
		pollTimer = null;
		pollTask = null;
	}

	public DlnaTransport getMediaTransport() {
		return mediaTransport;
	}

	/**
	 * 推送图片
	 */
	public void pushImage(Context context, String itemName, String mediaUrl,
			DlnaManager.Listener listener) {
		// If no current device is set, the method returns below with status left at connecting and
		// no toast.
		this.status = STATUS_START_CONNECTING;
		// 初始化DLNA控制器
		if (mediaTransport == null) {
			mediaTransport = DlnaFactory.getInstance().getTransport();
			dlnaManager = DlnaManager.getInstance();
			dlnaManager.init(context);
		}

		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (renderDevice == null || mediaUrl == null) {
			this.status = STATUS_START_FAILURE;
			ToastUtils.showShort(BaseApplication.getAppContext(),
					R.string.push_failure);
			setThumbnail(null);
			setPlayInfo(null);
			return;
		}

		// Gives a new push the full TRANSITIONING allowance instead of the count left by the
		// previous item.
		this.transitionCounter = 0;
		// The item is typed object.item.imageItem, with a MIME type built from "image" and the
		// URL's file suffix.
		mediaTransport.setMediaItem(DlnaDeviceFactory
				.createItem(context, itemName, mediaUrl, "object.item.imageItem",
						DlnaDeviceFactory.buildMimeType("image",
								DlnaDeviceFactory.getFileSuffix(mediaUrl))));
		dlnaManager.execute("play", renderDevice, mediaUrl);
		// The play result goes to the listener given here, so polling and status updates only
		// follow when the caller passes this class's listener field.
		dlnaManager.setListener(listener);
	}

	/**
	 * 推送音频
	 */
	public void pushAudio(Context context, String itemName, String mediaUrl,
			DlnaManager.Listener listener) {
		// 初始化DLNA控制器
		if (mediaTransport == null) {
			mediaTransport = DlnaFactory.getInstance().getTransport();
			dlnaManager = DlnaManager.getInstance();
			dlnaManager.init(context);
		}

		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (renderDevice == null || mediaUrl == null) {
			this.status = STATUS_START_FAILURE;
			ToastUtils.showShort(BaseApplication.getAppContext(),
					R.string.push_failure);
			setThumbnail(null);
			setPlayInfo(null);
			return;
		}

		// Unlike the image and video pushes, status is not set to connecting and the counters are
		// not reset before an audio item is sent.
		mediaTransport.setMediaItem(DlnaDeviceFactory.createItem(
				context,
				itemName,
				mediaUrl,
				"object.item.audioItem",
				DlnaDeviceFactory.buildMimeType("audio",
						DlnaDeviceFactory.getFileSuffix(mediaUrl))));
		dlnaManager.execute("play", renderDevice, mediaUrl);
		dlnaManager.setListener(listener);
	}

	/**
	 * Time of the last pushVideo call that passed the one-second filter.
	 */
	private long lastOperationTime = 0;

	/**
	 * 推送视频
	 */
	public void pushVideo(Context context, String itemName, String mediaUrl,
			int releaseId, DlnaManager.Listener listener) {
		// Repeat calls within 1000 ms are dropped: a call at 5000 ms followed by one at 5800 ms
		// gives 800 < 1000 and is ignored, while one at 6000 ms goes through. The timestamp is
		// stored before the URL check, so even an empty-URL call blocks the next second.
		if (System.currentTimeMillis() - lastOperationTime < 1000) {
			Logger.debug("投屏DLNA视频文件1秒钟之内的重复操作过滤");
			return;
		}
		lastOperationTime = System.currentTimeMillis();

		if (TextUtil.isEmpty(mediaUrl)) {
			return;
		}
		Logger.debug("开始DLNA投屏" + mediaUrl);
		this.status = STATUS_START_CONNECTING;

		// Zeroed so callers do not see the previous item's values before the first PLAYING poll
		// fills them in.
		this.duration = 0;
		this.position = 0;
		this.transitionCounter = 0;
		// 初始化DLNA控制器
		if (mediaTransport == null) {
			mediaTransport = DlnaFactory.getInstance().getTransport();
			dlnaManager = DlnaManager.getInstance();
			dlnaManager.init(context);
		}
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (renderDevice == null || mediaUrl == null) {
			this.status = STATUS_START_FAILURE;
			ToastUtils.showShort(BaseApplication.getAppContext(),
					R.string.push_failure);
			setThumbnail(null);
			setPlayInfo(null);
			return;
		}

		String optype = "";
		if (mediaUrl != null) {
			optype = mediaUrl.substring(mediaUrl.lastIndexOf(".") + 1,
					mediaUrl.length());
		}

		// A failure while building the item is only printed; the play command is still sent.
		try {
			mediaTransport.setMediaItem(DlnaDeviceFactory
					.createItem(context, itemName, mediaUrl, "object.item.videoItem",
							DlnaDeviceFactory.buildMimeType(
									"video", optype)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dlnaManager.execute("play", renderDevice, mediaUrl);
		dlnaManager.setListener(listener);
	}

	/**
	 * 查询音量
	 */
	public int queryVolume() {
		int volume = 0;
		// Returns 0 when there is no transport, when the renderer gives no value, or when the
		// value is not an integer and parsing throws.
		if (mediaTransport != null) {
			try {
				if (DlnaDeviceFactory.getVolume(
						renderDevice, mediaTransport) != null)
					volume = Integer.valueOf(DlnaDeviceFactory.getVolume(
							renderDevice, mediaTransport));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return volume;
	}

	/**
	 * 查询总时长
	 */
	public int queryDuration() {
		if (mediaTransport == null)
			return 0;
		// A null or unreadable time string yields -1, which is stored as duration during polling.
		String timeStr = DlnaDeviceFactory.getDuration(renderDevice, mediaTransport);
		return parseTimeToMillis(timeStr);
	}

	/**
	 * 查询当前播放时间
	 */
	public int queryPosition() {
		if (mediaTransport == null)
			return 0;
		String timeStr = DlnaDeviceFactory.getPosition(renderDevice, mediaTransport);
		return parseTimeToMillis(timeStr);
	}

	/**
	 * Converts "H:MM:SS" or "MM:SS" to milliseconds: "01:02:03" gives (3600 + 120 + 3) * 1000 =
	 * 3723000 and "02:03" gives 123000. Any other part count, such as "5", returns -1, and a
	 * fractional field like "00:00:05.000" makes parseInt throw, so the error is logged and -1
	 * returned.
	 */
	private static int parseTimeToMillis(String timeStr) {
		int output = -1;
		try {
			if (timeStr != null) {
				String[] times = timeStr.split(":");
				if (times.length == 3) {
					int hours = Integer.parseInt(times[0]);
					int minutes = Integer.parseInt(times[1]);
					int seconds = Integer.parseInt(times[2]);
					output = ((hours * 3600) + (minutes * 60) + seconds) * 1000;
				} else if (times.length == 2) {
					int minutes = Integer.parseInt(times[0]);
					int seconds = Integer.parseInt(times[1]);
					output = ((minutes * 60) + seconds) * 1000;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return output;
	}

	/**
	 * Together with playInfo, describes the item being cast; both are cleared on push failure, on
	 * completion, on a failure update and on release.
	 */
	private VideoThumbnailBean thumbnail; // 当前正在播放项的相关信息
	private PlayInfo playInfo;

	public void setThumbnail(VideoThumbnailBean vt) {
		this.thumbnail = vt;
	}

	public VideoThumbnailBean getThumbnail() {
		return thumbnail;
	}

	/**
	 * 获取当前正在播放项的信息
	 */
	public PlayInfo getPlayInfo() {
		return playInfo;
	}

	public void setPlayInfo(PlayInfo playInfo) {
		this.playInfo = playInfo;
	}

	/**
	 * 获取当前状态
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 电视返回的播放时长
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 电视返回的播放位置
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 电视返回的音量值
	 */
	public int getVolume() {
		return this.volume;
	}

	private final String actionPlay = "play";
	private final String actionPause = "pause";
	private final String actionStop = "stop";
	private final String actionPullBack = "pullBack";
	private final String actionSeek = "seek";
	private final String actionSetVolume = "setVolume";
	private int duration;
	private int position;
	private int volume;
	/**
	 * Always one of the STATUS_ strings; written by the push methods, the poller, the listener and
	 * stop, and read by the handler.
	 */
	private String status = STATUS_STOP;
	/**
	 * Number of non-playing polls allowed since the last reset: 10 after a successful start, 2
	 * once PLAYING is seen. With 2, counts 0 and 1 are advanced and the third such reading ends
	 * polling; with 10 it is the eleventh.
	 */
	private int stopThreshold = 10;
	private int stopCounter = 0;
	/**
	 * TRANSITIONING readings are counted up to this limit and the next one releases the player:
	 * 1000 after a start, 10 once PLAYING is seen, so the eleventh reading after playback started
	 * triggers release.
	 */
	private int transitionLimit = 1000;
	private int transitionCounter = 0;

	/**
	 * 1秒钟定时查询一次电视播放状态,一个Timer只能执行一个TimerTask,所以每次开启定时器时都要重新new一个定时任务
	 */
	public void startStatusPolling() {
		Logger.debug("开始获取DLNA状态的定时器");
		// Cancelling first ensures only one timer polls at a time, since each start builds a fresh
		// Timer and task.
		stopStatusPolling();
		this.pollTask = new TimerTask() {
			@Override
			public void run() {
				// Each tick runs the device queries on the timer's thread, so polls never overlap.
				// The fields it writes are read by the handler and UI callers.
				new StatusPoller().run();
			}
		};
		// A daemon timer, so it does not keep the process alive; the first tick runs at once, then
		// ticks repeat 1000 ms after each one starts, with delays not made up.
		this.pollTimer = new Timer(true);
		this.pollTimer.schedule(this.pollTask, 0, this.pollIntervalMs);
	}

	public void stopStatusPolling() {
		Logger.debug("取消获取DLNA状态的定时器");
		try {
			// May be called when nothing is scheduled, and from inside a tick, where the current
			// run finishes but no further ticks fire.
			if (this.pollTimer != null) {
				this.pollTimer.cancel();
				this.pollTimer.purge();
				this.pollTimer = null;
			}
			if (this.pollTask != null) {
				this.pollTask.cancel();
				this.pollTask = null;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Reads one transport state and updates status, counters and cached values; only its run
	 * method is invoked, on the caller's thread.
	 */
	class StatusPoller extends Thread {
		@Override
		public void run() {
			if (mediaTransport != null) {
				// getConnectState is only logged here, but it also refreshes renderDevice from
				// DeviceManager.
				String status = queryTransportState();// 播放状态
				Logger.debug("获取的DLNA状态  status=" + status + " connectSta="
						+ getConnectState());

				if ("PLAYING".equals(status)) {// "播放中"
					duration = queryDuration();// 总时长
					position = queryPosition();// 当前位置
					volume = queryVolume();// 音量值
					// Once playback is confirmed, both allowances are tightened so a later stop or
					// stall is reported within a few seconds.
					stopThreshold = 2;
					stopCounter = 0;
					transitionLimit = 10;
					transitionCounter = 0;
					// STOP is excluded so a late PLAYING reading after the user stopped does not
					// bring back a success status.
					if (!getStatus().equalsIgnoreCase(STATUS_START_SUCCESS)
							&& !getStatus().equalsIgnoreCase(STATUS_STOP)) {
						setStatus(STATUS_START_SUCCESS);
						handler.sendEmptyMessage(MSG_STATUS_UPDATE);
					}
				} else if ("PAUSED_PLAYBACK".equals(status)) {// "暂停播放"
					// The update is sent only on entering pause, not on every paused tick.
					if (!getStatus().equalsIgnoreCase(STATUS_PAUSE)) {
						setStatus(STATUS_PAUSE);
						handler.sendEmptyMessage(MSG_STATUS_UPDATE);
					}
				} else if ("TRANSITIONING".equals(status)) {
					if (transitionCounter < transitionLimit)
						transitionCounter++;
					else {
						// release stops the timer and nulls the transport, so this is the last
						// tick that does work until the next push.
						release();
						setStatus(STATUS_INTERRUPT);
						handler.sendEmptyMessage(MSG_STATUS_UPDATE);
					}
				} else if (!"PLAYING".equals(status)
						&& !"PAUSED_PLAYBACK".equals(status)
						&& !"TRANSITIONING".equals(status)) {// 其他状态
					if (mode == STATE_LIMIT) {
						return;
					}

					// Besides STOPPED, this covers any other state string, including the empty
					// string returned when no device is selected.
					if (stopCounter == stopThreshold) {// 状态停止
						stopCounter = 0;
						stopStatusPolling();
						if ("STOPPED".equals(status)) {// "停止播放"
							if (!getStatus().equalsIgnoreCase(STATUS_COMPLETE)) {
								setStatus(STATUS_COMPLETE);
								handler.sendEmptyMessage(MSG_STATUS_UPDATE);
							}
							// 停止投屏-将信息恢复默认值
							setThumbnail(null);
							setPlayInfo(null);
						} else {// "中断"或"连接异常"
							if (!getStatus().equalsIgnoreCase(STATUS_INTERRUPT)) {
								setStatus(STATUS_INTERRUPT);
								handler.sendEmptyMessage(MSG_STATUS_UPDATE);
							}
						}
					} else
						stopCounter++;
				}
			}
		}
	}

	/**
	 * Returns "" when no device or UPnP device is available; otherwise sets up the transport with
	 * the application context if needed and asks the renderer.
	 */
	public String getConnectState() {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return "";
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (renderDevice == null) {
			return "";
		}
		if (mediaTransport == null) {
			mediaTransport = DlnaFactory.getInstance().getTransport();
			dlnaManager = DlnaManager.getInstance();
			dlnaManager.init(BaseApplication.getAppContext());
		}
		String status = DlnaDeviceFactory.getConnectState(renderDevice,
				mediaTransport);
		return status;
	}

	/**
	 * 查询状态
	 */
	public String queryTransportState() {
		// "STOPPED" means the controller is not set up, while "" means no device is selected; the
		// poller treats both as non-playing states.
		if (mediaTransport == null)
			return "STOPPED";
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return "";
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (renderDevice == null) {
			return "";
		}
		String status = DlnaDeviceFactory.getTransportState(renderDevice,
				mediaTransport);
		return status;
	}

	/**
	 * 处理状态回调与启动状态查询的消息
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread, so toasts and bus posts happen there whatever thread sent the
		// message. A failure status also reports an alarm carrying the device description and
		// clears the item info; every update posts event 5001 so subscribers re-read getStatus.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_STATUS_UPDATE:
				Logger.error("投屏状态回调  当前状态=" + DlnaPlayer.this.status);
				if (getStatus().equalsIgnoreCase(
						DlnaPlayer.STATUS_START_FAILURE)) {

					if (DeviceManager.getInstance().getCurrentDevice() != null) {
						String str = "投屏失败（DLNA）当前设备信息：";
						str += DeviceManager.getInstance().getCurrentDevice()
								.toString();
						AppManager.getInstance().reportServiceAlarmForBox("1",
								str,
								AlarmCode.SCREENFAILURE.getValue());
					}
					ToastUtils.showShort(BaseApplication.getAppContext(),
							R.string.push_failure);
					DlnaPlayer.this.setThumbnail(null);
					DlnaPlayer.this.setPlayInfo(null);
				}
				BaseApplication.eventBus.post(new EventMessage(5001));
				break;
			case MSG_START_POLLING:
				// Polling is started from the main thread because the result listener posts this
				// message rather than calling startStatusPolling itself.
				startStatusPolling();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 播放
	 */
	public void play() {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (dlnaManager != null && renderDevice != null) {
			// Resumes on the current renderer without a URL; the listener is then set to null, so
			// a push listener no longer receives results.
			dlnaManager.execute("play", renderDevice);
			dlnaManager.setListener(null);
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (dlnaManager != null && renderDevice != null) {
			dlnaManager.execute("pause", renderDevice);
			dlnaManager.setListener(null);
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (dlnaManager != null && renderDevice != null) {
			dlnaManager.execute("stop", renderDevice);
			dlnaManager.setListener(null);

			// Setting STOP here also stops the poller from turning a later PLAYING reading into
			// success.
			status = STATUS_STOP;
			handler.sendEmptyMessage(MSG_STATUS_UPDATE);
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Does nothing if no push has set up the manager. dlnaManager itself is kept, but nulling
		// mediaTransport makes the next push set it up again.
		if (dlnaManager != null) {
			dlnaManager.shutdown();
			dlnaManager.destroy();
			stopStatusPolling();
			mediaTransport = null;
			setPlayInfo(null);
			setThumbnail(null);
		}
	}

	/**
	 * 拖动进度条
	 */
	public void seek(String time) {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (dlnaManager != null && renderDevice != null) {
			// The time string is sent unchanged with unit "ABS_TIME"; nothing here checks its
			// format.
			dlnaManager.execute("seek", renderDevice, "ABS_TIME", time);
			dlnaManager.setListener(null);
		}
	}

	/**
	 * 设置音量
	 */
	public void setVolume(int vl) {
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			return;
		}
		renderDevice = DeviceManager.getInstance().getCurrentDevice()
				.getUpnpDevice();
		if (dlnaManager != null && renderDevice != null) {
			// The cached volume field only changes on the next PLAYING poll, not here.
			dlnaManager.execute("setVolume", renderDevice, Integer.valueOf(vl));
			dlnaManager.setListener(null);
		}
	}

	/**
	 * Results that are not Boolean are ignored. True resets the counters to their lenient start
	 * values and posts the polling start before the success update; both messages are handled in
	 * that order on the main looper. False stops polling and sets failure, which the handler turns
	 * into an alarm and a toast.
	 */
	public DlnaManager.Listener listener = new DlnaManager.Listener() {
		public void onResult(Object result) {
			if ((result instanceof Boolean)) {
				if (((Boolean) result).booleanValue()) {
					Logger.error("投屏监听回调 == 投屏成功");
					stopCounter = 0;
					stopThreshold = 10;
					transitionLimit = 1000;
					transitionCounter = 0;
					handler.sendEmptyMessage(MSG_START_POLLING);
					status = STATUS_START_SUCCESS;
					handler.sendEmptyMessage(MSG_STATUS_UPDATE);
				} else {
					Logger.error("投屏监听回调 == 投屏失败");
					stopStatusPolling();
					status = STATUS_START_FAILURE;
					handler.sendEmptyMessage(MSG_STATUS_UPDATE);
				}
			}
		}
	};

	/**
	 * Tick period used by startStatusPolling; pollTimer and pollTask are replaced on every start
	 * and nulled on every stop.
	 */
	private final int pollIntervalMs = 1000;
	private Timer pollTimer = null;
	private TimerTask pollTask = null;
}
