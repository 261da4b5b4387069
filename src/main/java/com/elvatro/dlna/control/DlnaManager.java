/*
 * Runs DLNA control commands against a renderer on one background thread and reports each outcome
 * as a Boolean to a single listener. init creates the worker; execute queues a command, and
 * perform maps its name to an action built by DlnaDeviceFactory and posts it. Play reads the
 * shared media description from DlnaFactory's transport. shutdown stops the worker until init
 * makes a new one, and destroy only drops the listener.
 */
package com.elvatro.dlna.control;

import android.content.Context;

import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.belnelia.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;

/**
 * 在后台线程向渲染器发 AVTransport / RenderingControl 动作，结果(Boolean)交给监听
 */
public class DlnaManager {
	public interface Listener {
		void onResult(Object result);
	}

	private static final DlnaManager instance = new DlnaManager();

	private ExecutorService worker;
	/**
	 * Volatile because it is set on the caller's thread and read on the worker.
	 */
	private volatile Listener listener;

	private DlnaManager() {
	}

	public static DlnaManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (worker == null || worker.isShutdown()) {
			// A single-thread executor runs commands in submission order, so a play queued before
			// a seek is sent first.
			worker = Executors.newSingleThreadExecutor();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * play [url]、pause、stop、seek unit target、setVolume volume
	 */
	public synchronized void execute(final String command, final Device device, final Object... args) {
		if (worker == null || worker.isShutdown()) {
			Logger.error("DlnaManager 未初始化:" + command);
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Any exception counts as a failure, so the listener still gets false for that
				// command.
				boolean ok = false;
				try {
					ok = perform(command, device, args);
				} catch (Exception e) {
					Logger.error(e);
				}
				Logger.debug("DLNA " + command + " 结果:" + ok);
				// Copied into a local so a destroy between the check and the call cannot null it.
				Listener l = listener;
				if (l != null) {
					l.onResult(Boolean.valueOf(ok));
				}
			}
		});
	}

	private boolean perform(String command, Device device, Object[] args) {
		if ("play".equals(command)) {
			// With a URL, the renderer is first pointed at it along with the shared metadata;
			// without one, Play only resumes the current item.
			if (args.length > 0) {
				Action setUri = DlnaDeviceFactory.avTransportAction(device, "SetAVTransportURI");
				if (setUri == null) {
					return false;
				}
				String metadata = DlnaFactory.getInstance().getTransport().getMediaItem();
				setUri.setArgumentValue("CurrentURI", String.valueOf(args[0]));
				setUri.setArgumentValue("CurrentURIMetaData", metadata == null ? "" : metadata);
				if (!setUri.postControlAction()) {
					return false;
				}
			}
			Action play = DlnaDeviceFactory.avTransportAction(device, "Play");
			if (play == null) {
				return false;
			}
			play.setArgumentValue("Speed", "1");
			return play.postControlAction();
		} else if ("pause".equals(command) || "stop".equals(command)) {
			Action action = DlnaDeviceFactory.avTransportAction(device, "pause".equals(command) ? "Pause" : "Stop");
			return action != null && action.postControlAction();
		} else if ("seek".equals(command)) {
			Action seek = DlnaDeviceFactory.avTransportAction(device, "Seek");
			if (seek == null) {
				return false;
			}
			// Seek takes two arguments, the unit first and then the target.
			seek.setArgumentValue("Unit", String.valueOf(args[0]));
			seek.setArgumentValue("Target", String.valueOf(args[1]));
			return seek.postControlAction();
		} else if ("setVolume".equals(command)) {
			Action volume = DlnaDeviceFactory.renderingAction(device, "SetVolume");
			if (volume == null) {
				return false;
			}
			volume.setArgumentValue("Channel", "Master");
			volume.setArgumentValue("DesiredVolume", String.valueOf(args[0]));
			return volume.postControlAction();
		}
		return false;
	}

	public synchronized void shutdown() {
		if (worker != null) {
			worker.shutdown();
		}
	}

	public void destroy() {
		listener = null;
	}
}
