/*
 * Robolectric tests of the settings screen: a typed server address is saved and the service
 * addresses are reloaded from it, a key type that is not a number is refused with a toast, a test
 * alarm reaches both the back end and the connected box, and a chosen log level filters logging
 * and is stored. Each test builds its own SystemSettingActivity. The @After method stops any
 * server that a test started and undoes the log-level changes, because BaseApplication's static
 * field and the stored preference can outlive one test.
 */
package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import box.Box;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    /**
     * Set only by the tests that start a back end, which is why stop checks it for null.
     */
    private BackendServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // Puts back the level that the log-level test changes, and removes the key it stores.
        BaseApplication.logLevel = 3;
        SharePrefs.getInstance().remove("SKLOGLEVEL");
    }

    @Test
    public void aNewServerAddressIsSavedAndTheServicesAreLoadedFromIt() throws Exception {
        // Port 0 lets the system pick a free port; null means the users' data is kept in memory
        // only.
        server = BackendServer.start(0, "stubs/backend/catalog.json", null);
        String base = "http://127.0.0.1:" + server.getPort();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // the update channel is the build's, from the manifest: the FFK build's, as BaseApplication.getChannelName names it
        assertEquals("quickAndroid", ((EditText) settings.findViewById(R.id.startUpdateTex)).getText().toString());
        ((RadioButton) settings.findViewById(R.id.testinner)).setChecked(true);
        ((EditText) settings.findViewById(R.id.testServer)).setText("127.0.0.1:" + server.getPort());
        settings.findViewById(R.id.button_ok).performClick();

        assertEquals(base + "/", SharePrefs.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), ""));
        Backend.waitFor(() -> SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "").startsWith(base));
        // waitFor returns quietly after 10 s, so this assert is what turns a timeout into a
        // failure.
        assertTrue(SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "").startsWith(base));
        // Confirming closes the screen.
        assertTrue(settings.isFinishing());
        // opened again, the address typed without its scheme is the chosen one
        settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // On reopening, the inner-test option is selected again.
        assertTrue(((RadioButton) settings.findViewById(R.id.testinner)).isChecked());
    }

    @Test
    public void aKeyTypeThatIsNoNumberIsRefused() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.keyTypeEdit22)).setText("");
        settings.findViewById(R.id.sendKeyCode22).performClick();
        // An empty field counts as not a number; the toast's text is compared exactly.
        assertEquals("类型码 必须为数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTestAlarmIsReportedAndReachesTheConnectedBox() throws Exception {
        server = Backend.start();
        Xmpp xmpp = Xmpp.start();
        System.setProperty("box.xmpp", "127.0.0.1:" + xmpp.port);
        Box box = TvBox.start();
        try {
            TvBox.connect();
            // The app must be logged in to the chat server before the alarm is sent.
            Xmpp.logInApp();
            SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
            ((EditText) settings.findViewById(R.id.reportservice_alarm_edit)).setText("1004");
            settings.findViewById(R.id.reportservice_alarm_but).performClick();
            // The box's serial message arrives last, so waiting for it also allows time for the
            // back end's record.
            Backend.waitFor(() -> !box.received(Box.SERIAL).isEmpty());
            // The first alarm the back end recorded carries the code typed above.
            assertEquals("1004", server.records("alarms").get(0).get("eventCode").getAsString());
            assertEquals(1, box.received(Box.SERIAL).size());
            // The message itself is passed as the assertion text, so a failure shows what the box
            // got.
            assertTrue(box.received(Box.SERIAL).get(0), box.received(Box.SERIAL).get(0).startsWith("easyp2p "));
        } finally {
            // Stops the box and disconnects it before the chat server goes down, so the app logs
            // out from a running server.
            TvBox.stop(box);
            System.clearProperty("box.xmpp");
            xmpp.stop();
        }
    }

    @Test
    public void aChosenLogLevelTakesEffectAndIsKept() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // the settings scroll, and the GIF button toggles
        assertTrue(settings.findViewById(R.id.gifDecoderImage).getParent().getParent() instanceof ScrollView);
        Button gif = settings.findViewById(R.id.gifDecoderImage);
        // Each click flips the label, so two clicks show that it toggles both ways.
        gif.performClick();
        assertEquals(settings.getString(R.string.startGifDecoderImage), gif.getText().toString());
        gif.performClick();
        assertEquals(settings.getString(R.string.stopGifDecoderImage), gif.getText().toString());
        ((Spinner) settings.findViewById(R.id.loglevel2_spinner)).setSelection(3);
        // The spinner reports the new selection through a posted message, and idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 3 in the spinner is stored as level 5.
        assertEquals(5, SharePrefs.getInstance().getInt("SKLOGLEVEL", 0));
        ShadowLog.clear();
        Logger.debug("hidden");
        Logger.warn("shown");
        // At that level the debug line is dropped and only the warning reaches the log under the
        // tag "Logger".
        assertEquals(1, ShadowLog.getLogsForTag("Logger").size());
        assertEquals("shown", ShadowLog.getLogsForTag("Logger").get(0).msg);
    }
}
