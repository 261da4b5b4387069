/*
 * Checks that the splash screen starts SKReminderService, and that the started service fetches
 * configuration from a local backend and reminds of a booking about to begin. Shared preferences
 * point the config and city-code URLs at the local server, so any URL the service fetches begins
 * with that server's address. Two bookings are stored: one starts in 40 s and one in 600 s. After
 * the service's timer runs, only the near one gets a notification and is removed from the
 * database, while the later one stays.
 */
package com.belnelia.ffk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.SplashActivity;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SKReminderServiceTest {

    /**
     * Started inside the test and stopped in stopServer after it.
     */
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashStartsServiceThatLoadsConfigAndRemindsOfBookingsDue() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reads back.
        server = BackendServer.start(0, "stubs/backend/catalog.json", null);
        String base = "http://127.0.0.1:" + server.getPort();
        SharePrefs.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), base + "/");
        SharePrefs.getInstance().putString(ServiceType.CITY_CODE.getValue(), base + "/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash only asks for the service to start. Robolectric records that intent, and the
        // test creates the service from it itself.
        Intent started = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(SKReminderService.class.getName(), started.getComponent().getClassName());

        // one programme starts within the minute before which the service reminds, the other later
        assertTrue(BookListManager.addBook(booking(4711, "晚间新闻", 40), false));
        assertTrue(BookListManager.addBook(booking(4712, "天气预报", 600), false));

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, which begins the
        // config fetch and the timer.
        Robolectric.buildService(SKReminderService.class, started).create().startCommand(0, 1);
        // The configuration arrives asynchronously, so the test polls until UMS_URL has been
        // written before checking EPG_URL.
        Backend.waitFor(() -> SharePrefs.getInstance().getString(ServiceType.UMS_URL.getValue(), "").startsWith(base));
        assertTrue(SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "").startsWith(base));

        // the service's timer looks at the bookings 10 s after the start, then every 10 s
        ShadowNotificationManager notices = shadowOf((NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE));
        Backend.waitFor(() -> notices.size() > 0);
        // Exactly one notification is expected: 4711 starts in 40 s and falls within the minute,
        // 4712 starts in 600 s and does not.
        assertEquals(1, notices.size());
        // The notification's id is the booking's programme id.
        Notification notice = notices.getNotification(4711);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("综合频道:晚间新闻"));
        // Tapping the notice opens an intent that carries the booking's resource code.
        assertEquals("101", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("com.belnelia.ffk.live.resourceCode"));
        // With all filters null the query returns every booking. Only 4712 is left, because the
        // reminded one was deleted.
        List<BookItem> left = BaseApplication.bookDao.queryBooks(null, null, null);
        assertEquals(1, left.size());
        assertEquals(4712, left.get(0).getProgramId());
    }

    /**
     * Times are in seconds from now and formatted by TimeUtils. For startsInSeconds = 40 the
     * booking begins at now + 40 and ends at now + 640.
     */
    private static BookItem booking(int programId, String name, int startsInSeconds) {
        long now = System.currentTimeMillis() / 1000;
        BookItem book = new BookItem();
        book.setProgramId(programId);
        book.setResourceCode("101");
        book.setChannelName("综合频道");
        book.setEventName(name);
        book.setBeginTime(TimeUtils.formatTime(now + startsInSeconds));
        book.setEndTime(TimeUtils.formatTime(now + startsInSeconds + 600));
        return book;
    }
}
