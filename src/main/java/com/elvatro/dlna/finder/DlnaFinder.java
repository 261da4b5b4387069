/*
 * Keeps one UPnP control point for the whole process, created lazily on a background thread, and
 * passes devices that appear or disappear to DeviceManager. Each start sends a new search, and
 * stop tears the control point down so the next start builds a fresh one.
 */
package com.elvatro.dlna.finder;

import android.content.Context;

import com.elvatro.discovery.DeviceManager;
import com.belnelia.util.log.Logger;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * UPnP 控制点：搜索局域网内的设备，增减交给 discovery.DeviceManager
 */
public class DlnaFinder {
	/** 全进程共用一个控制点 */
	private static ControlPoint controlPoint;

	public DlnaFinder(Context context) {
	}

	public void start() {
		// Starting and searching touch the network, so they run off the caller's thread; the class
		// lock keeps this from overlapping stop.
		new Thread() {
			@Override
			public void run() {
				synchronized (DlnaFinder.class) {
					try {
						if (controlPoint == null) {
							controlPoint = new ControlPoint();
							controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
								@Override
								public void deviceAdded(Device dev) {
									DeviceManager.getInstance().addDevice(dev);
								}

								@Override
								public void deviceRemoved(Device dev) {
									DeviceManager.getInstance().removeDevice(dev);
								}
							});
							controlPoint.start();
						}
						controlPoint.search();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}
		}.start();
	}

	public void stop() {
		synchronized (DlnaFinder.class) {
			if (controlPoint != null) {
				controlPoint.stop();
				controlPoint = null;
			}
		}
	}
}
