/*
 * Runs the phone-side listeners: two UDP broadcast receiver threads and a small HTTP server on a
 * port chosen by the system. start() creates whichever pieces are missing, so repeated calls are
 * harmless; release() stops them, and start() can create them again. Each accepted connection gets
 * its own thread running handle(). handle() reads only the request line. Paths ending in
 * ".callback" become a CallbackInfo for CallbackDispatcher, paths registered through shareFile are
 * streamed as files, and anything else gets a 404.
 */
package com.elvatro.stbadapte.sk.tvengine;

import com.elvatro.been.CallbackInfo;
import com.elvatro.stbadapte.discovery.SkyBroadcastReceiver;
import com.elvatro.stbadapte.discovery.StbBroadcastReceiver;
import com.elvatro.stbadapte.sk.tvengine.callback.dispatch.CallbackDispatcher;
import com.elvatro.stbadapte.sk.tvengine.util.NetUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 手机端引擎：监听盒子的UDP广播(10088/10089)，并开一个HTTP服务，接收盒子的 xxx.callback
 * 回调，以及把投屏的本地文件提供给渲染器下载。
 */
public class TvEngine {
	private static volatile TvEngine instance = null;

	private StbBroadcastReceiver stbReceiver;
	private SkyBroadcastReceiver skyReceiver;
	private ServerSocket serverSocket;
	/**
	 * Synchronized because shareFile adds from caller threads while handler threads read; only
	 * exact decoded paths in this set are served.
	 */
	private final Set<String> sharedFiles = Collections.synchronizedSet(new HashSet<String>());

	private TvEngine() {
	}

	public static TvEngine getInstance() {
		if (instance == null) {
			synchronized (TvEngine.class) {
				if (instance == null) {
					instance = new TvEngine();
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized so concurrent callers cannot create two receivers or two servers.
	 */
	public synchronized void start() {
		if (stbReceiver == null) {
			stbReceiver = new StbBroadcastReceiver();
			stbReceiver.setDaemon(true);
			stbReceiver.start();
		}
		if (skyReceiver == null) {
			skyReceiver = new SkyBroadcastReceiver();
			skyReceiver.setDaemon(true);
			skyReceiver.start();
		}
		if (serverSocket == null) {
			try {
				// Port 0 asks the system for any free port; the chosen value is read back through
				// getPort.
				final ServerSocket server = new ServerSocket(0);
				serverSocket = server;
				Thread acceptThread = new Thread() {
					@Override
					public void run() {
						// release() closes the socket, accept throws, the error is logged and the
						// loop condition ends the thread.
						while (!server.isClosed()) {
							try {
								final Socket socket = server.accept();
								new Thread() {
									@Override
									public void run() {
										handle(socket);
									}
								}.start();
							} catch (Exception e) {
								Logger.debug("回调服务停止:" + e.getMessage());
							}
						}
					}
				};
				// Daemon threads do not keep the process alive.
				acceptThread.setDaemon(true);
				acceptThread.start();
				Logger.info("回调服务端口:" + server.getLocalPort());
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/** 回调服务端口，未启动时为 0 */
	public int getPort() {
		ServerSocket server = serverSocket;
		return server == null ? 0 : server.getLocalPort();
	}

	/**
	 * 本地文件的下载地址，如 /sdcard/a.jpg 得 http://手机IP:端口/sdcard/a.jpg
	 */
	public String shareFile(String path) {
		// Ensures the server is running, so the returned URL does not carry port 0.
		start();
		sharedFiles.add(path);
		// Example: "/sdcard/my file.jpg" encodes to "%2Fsdcard%2Fmy+file.jpg", then becomes
		// "/sdcard/my%20file.jpg"; handle decodes it back to the registered path.
		return "http://" + DeviceUtils.getWifiIp() + ":" + getPort() + NetUtils.encode(path).replace("%2F", "/").replace("+", "%20");
	}

	/**
	 * After this, getPort returns 0 until start() runs again.
	 */
	public synchronized void release() {
		if (stbReceiver != null) {
			stbReceiver.interrupt();
			stbReceiver.closeSocket();
			stbReceiver = null;
		}
		if (skyReceiver != null) {
			skyReceiver.interrupt();
			skyReceiver.closeSocket();
			skyReceiver = null;
		}
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Exception e) {
				Logger.error(e);
			}
			serverSocket = null;
		}
	}

	/**
	 * 一次请求一个连接："GET /install.callback?packageName=x&status=true&progress=50 HTTP/1.1"
	 */
	private void handle(Socket socket) {
		try {
			// Ten-second read timeout, so a silent client cannot hold its thread forever.
			socket.setSoTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line = reader.readLine();
			OutputStream out = socket.getOutputStream();
			// A missing or malformed request line leaves target and path empty, which ends in the
			// 404 branch.
			String[] parts = line == null ? new String[0] : line.split(" ");
			String target = parts.length > 1 ? parts[1] : "";
			int q = target.indexOf('?');
			// Decoded so the path can be compared with the raw paths stored by shareFile.
			String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8");
			Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));
			if (path.endsWith(".callback")) {
				Logger.debug("盒子回调:" + target);
				String progress = params.get("progress");
				// substring(1) drops the leading slash, e.g. "/install.callback" gives
				// "install.callback"; a missing progress becomes 0, and a non-numeric one throws,
				// so nothing is written back.
				CallbackInfo info = new CallbackInfo(path.substring(1), params.get("packageName"), params.get("status"),
						progress == null ? 0 : Double.parseDouble(progress));
				CallbackDispatcher.getInstance(BaseApplication.getAppContext()).dispatch(info);
				byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
				// The header template gets the body length filled into %length%.
				out.write(AppConstants.HTTP_200_HEADER_TEXT.replace("%length%", String.valueOf(body.length)).getBytes(StandardCharsets.UTF_8));
				out.write(body);
			} else if (sharedFiles.contains(path) && new File(path).isFile()) {
				File file = new File(path);
				out.write(AppConstants.HTTP_OCTET_STREAM_HEADER_TEXT.replace("%length%", String.valueOf(file.length()))
						.replace("%fileName%", file.getName()).getBytes(StandardCharsets.UTF_8));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of file, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				out.write("HTTP/1.1 404 Not Found\nContent-Length: 0\nConnection: close\n\n".getBytes(StandardCharsets.UTF_8));
			}
			out.flush();
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Only pairs with a non-empty name before '=' are kept: "a" and "=x" are dropped, "x=" maps to
	 * "", and a repeated name keeps its last value.
	 */
	private static Map<String, String> parseQuery(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
