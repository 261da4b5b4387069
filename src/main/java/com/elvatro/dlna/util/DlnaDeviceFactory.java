/*
 * Static DLNA helpers. They look up AVTransport and RenderingControl actions on a device with
 * InstanceID preset to 0, query volume, position and transport state, build DIDL-Lite metadata and
 * MIME types, turn local paths into shared URLs, and start or stop the shared DlnaFinder. The
 * query methods post a control action and read its output arguments, returning null or an empty
 * string when the service is missing or the call fails.
 */
package com.elvatro.dlna.util;

import android.content.Context;

import com.elvatro.dlna.control.DlnaTransport;
import com.elvatro.dlna.finder.DlnaFinder;
import com.elvatro.stbadapte.sk.tvengine.TvEngine;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.Logger;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;

/**
 * DLNA 的工具方法：渲染器动作、媒体描述、本地文件地址、渲染器搜索
 */
public class DlnaDeviceFactory {
	private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	private static DlnaFinder finder;

	/**
	 * 按名称和地址构造一个渲染器设备
	 */
	public static Device createDevice(String friendlyName, String location) throws ParserException {
		// A minimal MediaRenderer description with only the device type and the escaped friendly
		// name; the location is set separately because the XML does not contain it.
		String description = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
				+ "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + escape(friendlyName)
				+ "</friendlyName></device></root>";
		Node root = UPnP.getXMLParser().parse(description);
		Device device = new Device(root, root.getNode("device"));
		device.setLocation(location);
		return device;
	}

	/** 如 ("video","mp4") 得 "video/mp4" */
	public static String buildMimeType(String type, String suffix) {
		String sub = suffix == null ? "*" : suffix.toLowerCase();
		if ("jpg".equals(sub)) {
			sub = "jpeg";
		}
		return type + "/" + sub;
	}

	/** 最后一个 . 之后、? 之前的部分 */
	public static String getFileSuffix(String url) {
		String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
		// With no dot, lastIndexOf gives -1 and the whole path comes back: "a/b.mp4?x=1" gives
		// mp4, but "a/file" gives "a/file".
		return path.substring(path.lastIndexOf('.') + 1);
	}

	/**
	 * 媒体项的 DIDL-Lite 描述，作为 SetAVTransportURI 的 CurrentURIMetaData
	 */
	public static String createItem(Context context, String title, String url, String upnpClass, String mimeType) {
		// Title and URL are XML-escaped, while upnpClass and mimeType go in as given; protocolInfo
		// takes the form http-get:*:mime:*.
		return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
				+ " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>"
				+ escape(title) + "</dc:title><upnp:class>" + upnpClass + "</upnp:class><res protocolInfo=\"http-get:*:" + mimeType
				+ ":*\">" + escape(url) + "</res></item></DIDL-Lite>";
	}

	/**
	 * 本地文件转为渲染器可下载的地址；已是网络地址的原样返回
	 */
	public static String resolveUrl(String path) {
		// Null and http or https URLs pass through unchanged; anything else is treated as a local
		// path and shared through TvEngine.
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return TvEngine.getInstance().shareFile(path);
	}

	public static String fromPath(String path) {
		return resolveUrl(path);
	}

	public static String toDlnaTitle(String path) {
		return resolveUrl(path);
	}

	public static String getVolume(Device device, DlnaTransport transport) {
		Action action = renderingAction(device, "GetVolume");
		if (action == null) {
			return null;
		}
		action.setArgumentValue("Channel", "Master");
		// A failed post gives null instead of a stale argument value.
		return action.postControlAction() ? action.getArgumentValue("CurrentVolume") : null;
	}

	public static String getDuration(Device device, DlnaTransport transport) {
		Action action = avTransportAction(device, "GetPositionInfo");
		// Duration and position both come from GetPositionInfo, so each call is a separate request
		// to the renderer.
		return action != null && action.postControlAction() ? action.getArgumentValue("TrackDuration") : null;
	}

	public static String getPosition(Device device, DlnaTransport transport) {
		Action action = avTransportAction(device, "GetPositionInfo");
		return action != null && action.postControlAction() ? action.getArgumentValue("RelTime") : null;
	}

	public static String getTransportState(Device device, DlnaTransport transport) {
		Action action = avTransportAction(device, "GetTransportInfo");
		// The transport queries return an empty string on failure, where the volume and position
		// queries return null.
		return action != null && action.postControlAction() ? action.getArgumentValue("CurrentTransportState") : "";
	}

	public static String getConnectState(Device device, DlnaTransport transport) {
		Action action = avTransportAction(device, "GetTransportInfo");
		return action != null && action.postControlAction() ? action.getArgumentValue("CurrentTransportStatus") : "";
	}

	/** InstanceID 已设为 0 的 AVTransport 动作，渲染器不支持时为 null */
	public static Action avTransportAction(Device device, String name) {
		Action action = action(device, AV_TRANSPORT, name);
		if (action != null) {
			action.setArgumentValue("InstanceID", "0");
		}
		return action;
	}

	public static Action renderingAction(Device device, String name) {
		Action action = action(device, RENDERING_CONTROL, name);
		if (action != null) {
			action.setArgumentValue("InstanceID", "0");
		}
		return action;
	}

	private static Action action(Device device, String serviceType, String name) {
		if (device == null) {
			return null;
		}
		// A null device, a missing service or a missing action all give null.
		Service service = device.getService(serviceType);
		return service == null ? null : service.getAction(name);
	}

	/**
	 * 开始搜索局域网内的渲染器
	 */
	public static synchronized void start(int searchCode) {
		Logger.debug("DLNA search start " + searchCode);
		// One finder serves the whole process; searchCode is only logged.
		if (finder == null) {
			finder = new DlnaFinder(BaseApplication.getAppContext());
		}
		finder.start();
	}

	public static synchronized void stop() {
		if (finder != null) {
			finder.stop();
		}
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// & is replaced first so the entities added after it are not escaped twice: "a<b" becomes
		// "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
