/*
 * Drives the live tab and the programme info screen it opens against a local backend server that
 * each test starts before and stops after. The test pins the server clock, taps the banner poster,
 * and builds the info screen from the intent that tap produced. It then checks the programme's
 * name, play count and airings, and books two of them. The booking checks read the stored list
 * through BookListManager.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramInfoActivityTest {

    /**
     * Started in startServer and stopped in stopServer, so each test gets its own server.
     */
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

    @Test
    public void bannerOpensTheProgrammeWithItsAiringsAndAComingOneIsBooked() throws Exception {
        // At 10:00 tonight's 20:00 airings are still to come, so tapping them books rather than
        // plays them.
        Backend.serverTimeAt(server, LocalTime.of(10, 0));
        LiveTabActivity tab = Robolectric.buildActivity(LiveTabActivity.class, new Intent()).setup().get();
        TextView bannerName = tab.findViewById(R.id.tv_name);
        // The banner loads asynchronously, and its poster tap passes the loaded programme on, so
        // the tap waits until the banner name has text.
        Backend.waitFor(() -> bannerName.length() > 0);
        tab.findViewById(R.id.live_head).findViewById(R.id.im_poster).performClick();
        // Robolectric records the intent instead of starting the screen, so the info screen is
        // built from it by hand below.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals("banner", intent.getStringExtra("program_from_type"));

        ProgramInfoActivity info = Robolectric.buildActivity(ProgramInfoActivity.class, intent).setup().get();
        RecyclerView episodes = info.findViewById(R.id.recycle_program_episodes);
        // The airings arrive asynchronously; the list is laid out only once it has rows, so view
        // holders exist for the taps below.
        Backend.waitFor(() -> episodes.getAdapter().getItemCount() > 0);
        Backend.layout(info);
        assertEquals("深度访谈", ((TextView) info.findViewById(R.id.tv_program_name)).getText().toString());
        assertEquals(" · 2100次播放", ((TextView) info.findViewById(R.id.tv_count)).getText().toString());
        // the programme's coming airings on both channels over three days, from its latest episode on
        assertEquals(6, episodes.getAdapter().getItemCount());
        // The row texts are the failure message, so a mismatch shows the whole list.
        assertTrue(Backend.texts(episodes), Backend.texts(episodes).startsWith("[120]"));

        // tapping a coming airing books it: the two of tonight, one per channel, are two bookings
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lays out again before the second tap, so the holder found for position 1 reflects the
        // list after the first booking.
        Backend.layout(info);
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Bookings come back in the order they were made: channel 101's airing first, then 201's.
        List<BookItem> books = BookListManager.loadBooks();
        assertEquals(2, books.size());
        assertEquals("深度访谈", books.get(0).getEventName());
        // The begin time is today's ISO date plus the airing time, so this expects the server's
        // day to match the JVM's.
        assertEquals(LocalDate.now() + " 20:00:00", books.get(0).getBeginTime());
        assertEquals("101", books.get(0).getResourceCode());
        assertEquals("201", books.get(1).getResourceCode());
    }
}
