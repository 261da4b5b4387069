/*
 * Tests the watch-history screen against the default BackendServer. A user is signed in, and
 * bookmarks are created through UserCenterTransport. HistoryRecordActivity must then list them,
 * open a video's detail and delete a record in edit mode. Next, a phone playback from the detail
 * screen and a recordHistory call on the bound AIDL service each add a bookmark, and a new history
 * screen shows both. The After method signs out before stopping the server, so the session does
 * not carry over to the next test.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.service.AIDLService;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.util.UserSession;
import com.weikan.wkyk.IAidlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        // Signing out first keeps the shared session from leaking into the next test.
        Screens.signOut();
        server.stop();
    }

    /** A watch record, as the box keeps them for the user. */
    private static void watched(String type, String objId, String name, String chapters) throws InterruptedException {
        // The user's ticket is read from the session, so watched needs a prior sign-in.
        FavoriteRequest2 record = new FavoriteRequest2();
        record.setTicket(UserSession.getInstance().getUser().getTicket());
        record.setType(type);
        record.setObjId(objId);
        record.setName(name);
        record.setChapters(chapters);
        // The bookmark is written to the server directly, so the history screen reads it as stored
        // data.
        Backend.call(l -> UserCenterTransport.getInstance().createBookmark(null, record, HttpMethod.GET, l));
    }

    @Test
    public void historyListsWhatWasWatchedOpensAndDeletesIt() throws Exception {
        Screens.signIn(server, "13800000031");
        watched("vod", "5101", "山城往事", "3");
        // A live record passes null chapters, because a channel has no episode number.
        watched("live", "101", "新闻综合", null);

        // as the live tab's history entry starts it
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, new Intent()).setup().get();
        Backend.waitFor(() -> Screens.find(history, "山城往事") != null && Screens.find(history, "新闻综合") != null);
        // The vod record's chapters value of "3" is shown as the last episode watched.
        assertNotNull(Screens.find(history, "上次看到第3集"));

        ListView records = (ListView) history.findViewById(R.id.history_record_list);
        // Child 0 is the vod record, and outside edit mode a tap opens its detail.
        records.performItemClick(records.getChildAt(0), 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the record's object id as its resourceCode.
        assertEquals("5101", detail.getStringExtra("resourceCode"));

        // in edit mode a tap deletes the record
        Screens.find(history, "编辑").performClick();
        // In edit mode the edit button reads 取消.
        assertNotNull(Screens.find(history, "取消"));
        records.performItemClick(records.getChildAt(0), 0, 0);
        Backend.waitFor(() -> Screens.find(history, "暂无观看历史") != null);
        // One bookmark is left on the server, the live record, which the screen still shows.
        assertEquals(1, server.records("bookmarks").size());
        assertTrue(Screens.texts(history).contains("新闻综合"));

        // a video played on the phone, and a web video that another app records through the service, are listed
        VodDetailActivity played = VodDetailActivityTest.open("5001", "远山");
        Backend.waitFor(() -> "1个来源".equals(((TextView) played.findViewById(R.id.tv_phone_source)).getText().toString()));
        Screens.find(played, "手机播放").performClick();
        ((IAidlService) Robolectric.buildService(AIDLService.class).create().get().onBind(null))
                .recordHistory("城市夜景", "http://127.0.0.1/v.m3u8", 0, "某视频网", "w1", "");
        // The one remaining bookmark plus the two new ones makes three.
        Backend.waitFor(() -> server.records("bookmarks").size() == 3);
        HistoryRecordActivity again = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        Backend.waitFor(() -> Screens.find(again, "远山") != null && Screens.find(again, "城市夜景") != null);
        // The record made through the service shows its source name.
        assertNotNull(Screens.find(again, "来源：某视频网"));
    }
}
