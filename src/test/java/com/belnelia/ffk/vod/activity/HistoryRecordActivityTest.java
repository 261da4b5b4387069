package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.usercenter.request.FavoriteRequest2;
import com.belnelia.util.UserSession;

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
        Screens.signOut();
        server.stop();
    }

    /** A watch record, as the box keeps them for the user. */
    private static void watched(String type, String objId, String name, String chapters) throws InterruptedException {
        FavoriteRequest2 record = new FavoriteRequest2();
        record.setTicket(UserSession.getInstance().getUser().getTicket());
        record.setType(type);
        record.setObjId(objId);
        record.setName(name);
        record.setChapters(chapters);
        Backend.call(l -> UserCenterTransport.getInstance().createBookmark(null, record, HttpMethod.GET, l));
    }

    @Test
    public void historyListsWhatWasWatchedOpensAndDeletesIt() throws Exception {
        Screens.signIn(server, "13800000031");
        watched("vod", "5101", "山城往事", "3");
        watched("live", "101", "新闻综合", null);

        // as the live tab's history entry starts it
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, new Intent()).setup().get();
        Backend.waitFor(() -> Screens.find(history, "山城往事") != null && Screens.find(history, "新闻综合") != null);
        assertNotNull(Screens.find(history, "上次看到第3集"));

        ListView records = (ListView) history.findViewById(R.id.history_record_list);
        records.performItemClick(records.getChildAt(0), 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5101", detail.getStringExtra("resourceCode"));

        // in edit mode a tap deletes the record
        Screens.find(history, "编辑").performClick();
        assertNotNull(Screens.find(history, "取消"));
        records.performItemClick(records.getChildAt(0), 0, 0);
        Backend.waitFor(() -> Screens.find(history, "暂无观看历史") != null);
        assertEquals(1, server.records("bookmarks").size());
        assertTrue(Screens.texts(history).contains("新闻综合"));
    }
}
