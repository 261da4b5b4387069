/*
 * Exercises the log-report screen. The contact number typed in is sent to the local back end, and
 * the test then inspects the back end's recorded "reports" requests. The stored deviceCheckID
 * preference decides which toast follows: with it absent the not-online-check message appears, and
 * with it set to box-0001 the success message appears. Both submissions reach the back end.
 */
package com.belnelia.ffk.connectdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.util.SharePrefs;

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
public class DeviceCheckLogActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theLogIsReportedAndTheCheckedBoxIsTold() throws Exception {
        // Removed before the activity is built so the first commit runs with no checked box.
        SharePrefs.getInstance().remove("deviceCheckID");
        DeviceCheckLogActivity page = Robolectric.buildActivity(DeviceCheckLogActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_contact)).setText("13800000001");
        page.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // no box was checked yet, so there is none to tell
        assertEquals(page.getString(R.string.device_not_online_check), ShadowToast.getTextOfLatestToast());
        // The first recorded report carries the typed contact under params.contact, so the report
        // went out even though the toast said no box was checked.
        assertEquals("13800000001", server.records("reports").get(0).getAsJsonObject("params").get("contact").getAsString());

        // Reset so the next wait cannot end on the first toast.
        ShadowToast.reset();
        // Written after the activity exists and just before the second click. The different
        // outcome therefore shows that the ID is read when the button is pressed.
        SharePrefs.getInstance().putString("deviceCheckID", "box-0001");
        page.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.device_logreport_success), ShadowToast.getTextOfLatestToast());
        // Two reports, one for each click, including the first one made with no box checked.
        assertEquals(2, server.records("reports").size());
    }
}
