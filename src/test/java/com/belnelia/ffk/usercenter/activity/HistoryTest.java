/*
 * Checks the watch-history screen against a backend server started for this test. A bookmark
 * created for a newly registered user through the transport must show as the only row. Deleting
 * that row in edit mode must empty both the list and the server's bookmark records.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void watchHistoryOfTheAccountIsListedAndDeletedInEditMode() throws Exception {
        BackendServer server = Backend.start();
        try {
            LoginTest.register(server, "13800000041", "secret1");
            FavoriteRequest2 watched = new FavoriteRequest2();
            watched.setType("vod");
            watched.setObjId("9001");
            watched.setName("战狼");
            // The ticket comes from the session that the registration above leaves behind, so the
            // bookmark belongs to that account.
            watched.setTicket(UserSession.getInstance().getUser().getTicket());
            // The bookmark is created before the activity is built, so it is already on the server
            // when the screen first asks for history.
            Backend.call(l -> UserCenterTransport.getInstance().createBookmark(null, watched, HttpMethod.GET, l));

            HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
            ListView list = history.findViewById(R.id.history_record_list);
            // Rows arrive asynchronously, so the test waits for exactly one before reading the
            // name of item 0.
            Backend.waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals("战狼", ((BookMark) list.getAdapter().getItem(0)).getName());

            // Edit mode has to be on, and the rows laid out, before a row's delete control can be
            // found through getChildAt and tapped.
            history.findViewById(R.id.holder_com_tv_edit).performClick();
            Backend.layout(history);
            Backend.tap(list, list.getChildAt(0).findViewById(R.id.history_item_del));
            Backend.waitFor(() -> list.getAdapter().getCount() == 0);
            assertEquals(0, list.getAdapter().getCount());
            // Checks that the deletion reached the server and not only the adapter.
            assertTrue(server.records("bookmarks").isEmpty());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            server.stop();
        }
    }
}
