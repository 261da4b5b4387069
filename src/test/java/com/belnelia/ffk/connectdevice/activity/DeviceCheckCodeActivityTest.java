/*
 * Drives the device-code screen against a local back end that is started before each test and
 * stopped after it. The shared check helper types a code into the code field and presses the check
 * button. A valid code must start the online-check screen carrying the resolved box record. Empty,
 * rejected and offline codes must each raise their own toast and open nothing. Storage permissions
 * are granted before the activity is built.
 */
package com.belnelia.ffk.connectdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.transport.ums.response.DeviceCodeJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckCodeActivityTest {

    private BackendServer server;
    private DeviceCheckCodeActivity page;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // Granted before buildActivity, because setup() runs the screen's creation, so any
        // permission check made then already sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_STORAGE);
        page = Robolectric.buildActivity(DeviceCheckCodeActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Resets the toast record first so the wait cannot end on a toast left by an earlier call. The
     * wait ends on either outcome, a toast or a started activity, so one helper serves both
     * success and failure.
     */
    private void check(String code) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.tv_check).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(page).peekNextStartedActivity() != null);
    }

    @Test
    public void theBoxsCodeOpensItsOnlineCheck() throws Exception {
        check("123456");
        // Unlike the peek inside check, getNextStartedActivity takes the intent off the record, so
        // the later assertions read this exact intent.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceCheckOnlineActivity.class.getName(), next.getComponent().getClassName());
        DeviceCodeJson box = (DeviceCodeJson) next.getSerializableExtra("deviceCodeJson");
        assertEquals("box-0001", box.getId());
        assertEquals("127.0.0.1", box.getIp());
    }

    @Test
    public void anEmptyWrongOrOfflineCodeIsToldAndGoesNoFurther() throws Exception {
        // The three codes run in sequence on one screen, and check resets toasts each time, so
        // each assertion sees only the toast from its own attempt.
        check("");
        assertEquals(page.getString(R.string.device_code_not_null), ShadowToast.getTextOfLatestToast());
        check("000000");
        assertEquals(page.getString(R.string.device_code_check_fail), ShadowToast.getTextOfLatestToast());
        check("654321");
        assertEquals(page.getString(R.string.device_check_result_restart_tip), ShadowToast.getTextOfLatestToast());
        // Checked after all three attempts, this shows that none of them started another screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
