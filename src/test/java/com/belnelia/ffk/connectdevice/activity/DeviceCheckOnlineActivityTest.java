/*
 * Runs the online diagnosis screen from start to finish against the local back end. The box record
 * comes from the same device-code request the code screen makes, and it is passed in under the
 * deviceCodeJson extra. TvBox.onWifi() runs in setup before any screen is built. The test waits
 * for the checking panel to hide, reads the result rows from the check list's adapter, then
 * submits the log and expects exactly one report on the back end.
 */
package com.belnelia.ffk.connectdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.connectdevice.adapter.DeviceCheckAdapter;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.ums.request.DeviceCodeRequest;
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
public class DeviceCheckOnlineActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        TvBox.onWifi();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void diagnosisRunsToItsEndAndTheLogIsReportedToTheCheckedBox() throws Exception {
        DeviceCodeRequest code = new DeviceCodeRequest();
        code.setVerifyCode("123456");
        // Resolves code 123456 into the box record through the transport, so the extra matches
        // what the code screen would pass on.
        DeviceCodeJson box = (DeviceCodeJson) Backend.call(l -> UmsTransport.getInstance().requestGetDeviceCode(code, l));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceCheckOnlineActivity.class)
                .putExtra("deviceCodeJson", box);
        DeviceCheckOnlineActivity page = Robolectric.buildActivity(DeviceCheckOnlineActivity.class, intent).setup().get();
        View checking = page.findViewById(R.id.layout_checking);
        // the phone is not connected to the box, so the diagnosis ends failing to reconnect, whether or not
        // this machine can ping
        for (int i = 0; i < 2 && checking.getVisibility() == View.VISIBLE; i++) {
            Backend.waitFor(() -> checking.getVisibility() != View.VISIBLE);
        }
        DeviceCheckAdapter rows = (DeviceCheckAdapter) ((RecyclerView) page.findViewById(R.id.recycle_check)).getAdapter();
        // Three rows, of which only the first and last titles are checked. The last one is the
        // failed reconnect.
        assertEquals(3, rows.getItemCount());
        assertEquals(page.getString(R.string.device_is_check_net_complete), rows.getItem(0).getTitle());
        assertEquals(page.getString(R.string.device_is_connecting_again_fail), rows.getItem(2).getTitle());
        // The connect button is shown once the diagnosis has ended on the reconnect failure.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_connect).getVisibility());

        ShadowToast.reset();
        page.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.device_logreport_success), ShadowToast.getTextOfLatestToast());
        // Exactly one report, the one sent by this commit.
        assertEquals(1, server.records("reports").size());
    }
}
