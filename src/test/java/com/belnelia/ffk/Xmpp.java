package com.belnelia.ffk;

import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.util.SharePrefs;
import com.elvatro.stbadapte.xmpp.XmppManager;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.robolectric.Robolectric;

import backend.BackendServer;

/**
 * Test helper: the chat server (Debian's prosody with stubs/xmpp/prosody.cfg.lua) on a port of its own, its data
 * under target/xmpp-PORT, and the app pointed at it through the SharePrefs keys that XMPPConfig reads.
 */
public final class Xmpp {

    public final int port;
    private final Process process;

    private Xmpp(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    /** Starts the server and waits for it to listen; stop() after the test. */
    public static Xmpp start() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File dir = new File("target/xmpp-" + port);
        dir.mkdirs();
        ProcessBuilder builder = new ProcessBuilder("prosody", "-F", "--config", "stubs/xmpp/prosody.cfg.lua")
                .redirectErrorStream(true).redirectOutput(new File(dir, "console.log"));
        builder.environment().put("XMPP_PORT", String.valueOf(port));
        builder.environment().put("XMPP_DIR", dir.getPath());
        Xmpp server = new Xmpp(port, builder.start());
        boolean up = false;
        for (int i = 0; i < 100 && !up; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                up = true;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        assertTrue("prosody listens on " + port, up);
        SharePrefs.getInstance().putString("xmpp_server_host", "127.0.0.1");
        SharePrefs.getInstance().putInt("xmpp_server_port", port);
        SharePrefs.getInstance().putString("xmpp_domain", "chat.example");
        return server;
    }

    /** Has the back end push through this server. */
    public void connect(BackendServer backend) {
        backend.setChatServer("127.0.0.1", port, "chat.example");
    }

    /** Starts the app's reminder service, which logs the app in to the server, and waits for the login. */
    public static void logInApp() throws InterruptedException {
        Robolectric.buildService(SKReminderService.class).create();
        Backend.waitFor(XmppManager::isConnected);
        assertTrue(XmppManager.isConnected());
    }

    /** Logs the app out and stops the server. */
    public void stop() throws InterruptedException {
        XmppManager.getInstance().logout();
        process.destroy();
        process.waitFor();
    }
}
