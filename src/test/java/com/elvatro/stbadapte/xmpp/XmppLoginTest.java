/*
 * Starts an XMPP server under the test, logs the app in with the device's account, and checks the
 * server's log shows that account being created. The JID in the log is the lower-cased device id
 * at the chat.example domain.
 */
package com.elvatro.stbadapte.xmpp;

import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.Xmpp;
import com.belnelia.util.DeviceIdUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {

    private Xmpp xmpp;

    @After
    public void stop() throws Exception {
        // Stops the server after each test.
        xmpp.stop();
    }

    @Test
    public void serviceRegistersTheDeviceAccountAndLogsIn() throws Exception {
        xmpp = Xmpp.start();
        Xmpp.logInApp();
        // The log lives in a directory named after the port the server was started on, so it is
        // found from xmpp.port.
        String log = new String(Files.readAllBytes(Paths.get("target/xmpp-" + xmpp.port, "prosody.log")), "UTF-8");
        assertTrue(log, log.contains("User account created: " + DeviceIdUtil.getDeviceId().toLowerCase() + "@chat.example"));
    }
}
