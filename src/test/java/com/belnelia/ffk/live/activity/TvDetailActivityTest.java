/*
 * Opens the channel detail screen against a local backend server and checks three behaviours.
 * These are booking and cancelling a coming programme from the day's guide, the label of the live
 * playback line, and an offline channel that closes and drops its bookings. Each test clears the
 * static bookings cache and runs on a fresh server. todaysGuide searches the window's view tree
 * for the guide page whose first programme is dated today, because the guide holds one list per
 * day.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.ProgramScheduleAdapter;
import com.belnelia.transport.iepg.response.ProgramEntry;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TvDetailActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        // the bookings cache is static: an earlier test in this JVM may have left some
        BaseApplication.pendingTasks.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens a channel's detail as the channel lists do, with its resource code. */
    private TvDetailActivity open(String resourceCode) {
        // The resource code travels under this literal key, not a shared constant.
        Intent intent = new Intent().putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
        return Robolectric.buildActivity(TvDetailActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp") // the window as big as Backend.layout lays it out, for a tap
    public void bookingAComingProgrammeFromTheGuideSavesItForTheReminder() throws Exception {
        // Before 06:00 the guide is at its first programme. (Under Robolectric its smooth scroll to a
        // later one would run frame after frame within one idle of the main looper.)
        Backend.serverTimeAt(server, LocalTime.of(0, 30));
        TvDetailActivity detail = open("101");
        // A one-element array lets the lambda below store the list it finds, since a lambda can
        // only capture effectively final locals.
        ListView[] today = new ListView[1];
        // The assignment inside the condition keeps the first non-null result, so the wait both
        // finds and returns the list.
        Backend.waitFor(() -> (today[0] = todaysGuide(detail.getWindow().getDecorView())) != null);
        Backend.layout(detail);
        // Row 0 is the programme airing now at 00:00; row 1, at 06:00, is still bookable.
        assertTrue(Backend.texts(today[0]), Backend.texts(today[0]).startsWith("[正在播放][00:00][夜间新闻][预约][06:00][早间新闻]"));

        // Adapter item 1 matches the child view tapped next, so the booking can be checked against
        // this entry's programme id.
        ProgramEntry entry = (ProgramEntry) today[0].getAdapter().getItem(1);
        assertEquals("早间新闻", entry.getProgramInfo().getEventName());
        // The first tap goes through performItemClick with position and id both 1.
        today[0].performItemClick(today[0].getChildAt(1), 1, 1);
        assertEquals(detail.getString(R.string.appoint_success), ShadowToast.getTextOfLatestToast());
        // Bookings are looked up by the programme id as a string.
        assertTrue(BookListManager.containsResource(entry.getProgramInfo().getProgramId()));
        Backend.layout(detail);
        assertTrue(Backend.texts(today[0]), Backend.texts(today[0]).contains("[已预约][06:00][早间新闻]"));

        // the booking as the reminder service reads it (SKReminderServiceTest: its notification)
        List<BookItem> books = BaseApplication.bookDao.queryBooks(null, null, null);
        assertEquals(1, books.size());
        // The database stores the programme id as an int, so the string id is parsed before
        // comparing; a non-numeric id would throw here.
        assertEquals(Integer.parseInt(entry.getProgramInfo().getProgramId()), books.get(0).getProgramId());
        assertEquals("101", books.get(0).getResourceCode());
        // Begin time is today's date plus the programme's start, e.g. a date followed by "
        // 06:00:00".
        assertEquals(LocalDate.now() + " 06:00:00", books.get(0).getBeginTime());

        // a second tap on the row, as a finger gives it, cancels it
        Backend.tap(today[0], today[0].getChildAt(1));
        assertEquals(detail.getString(R.string.appoint_cancel), ShadowToast.getTextOfLatestToast());
        // Cancelling removes the row from the database itself, not only the label.
        assertTrue(BaseApplication.bookDao.queryBooks(null, null, null).isEmpty());
        Backend.layout(detail);
        // After cancelling, the row's label goes back from 已预约 to 预约.
        assertTrue(Backend.texts(today[0]), Backend.texts(today[0]).contains("[预约][06:00][早间新闻]"));
    }

    @Test
    public void aChannelPlaysLiveOnThePhone() throws Exception {
        TvDetailActivity detail = open("101");
        TextView line = detail.findViewById(R.id.change_source);
        // getText returns a CharSequence, so contentEquals compares its characters instead of
        // calling equals on a String.
        Backend.waitFor(() -> "线路1".contentEquals(line.getText()));
        assertEquals("线路1", line.getText().toString());
    }

    @Test
    public void anOfflineChannelClosesAndDropsItsBookings() throws Exception {
        // Seeds a booking for channel 109 before the screen opens, dated far ahead so it is still
        // a coming one.
        BookItem booked = new BookItem();
        booked.setResourceCode("109");
        booked.setProgramId(109000001);
        booked.setBeginTime("2099-01-01 12:00:00");
        booked.setEndTime("2099-01-01 13:00:00");
        assertTrue(BookListManager.addBook(booked, false));

        TvDetailActivity detail = open("109");
        // The offline dialog appears only after the channel's data comes back from the server.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Confirming the dialog both finishes the screen and deletes the seeded booking, checked
        // by its id 109000001.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_confirm).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(BookListManager.containsResource("109000001"));
    }

    /** The guide page of today: the list whose first programme is dated today. */
    static ListView todaysGuide(View view) {
        // Depth-first search: a view matches only if it is a ListView with a
        // ProgramScheduleAdapter and at least one entry. Its first entry's event date must also
        // equal today in ISO form, such as "yyyy-MM-dd" from LocalDate.toString.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof ProgramScheduleAdapter
                && ((ListView) view).getAdapter().getCount() > 0) {
            ProgramEntry first = (ProgramEntry) ((ListView) view).getAdapter().getItem(0);
            if (LocalDate.now().toString().equals(first.getProgramInfo().getEventDate())) {
                return (ListView) view;
            }
        }
        // Children are searched in order and the first match wins; a leaf or a group with no match
        // yields null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = todaysGuide(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
