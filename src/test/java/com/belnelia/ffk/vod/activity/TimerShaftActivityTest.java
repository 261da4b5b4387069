/*
 * Exercises the time-shift tab with the server clock pinned to 10:00:30. The tab loads its slots
 * once its window gains focus, scrolls to the slot holding the server time, and labels each
 * programme by its state. It then opens a running programme's guide and books and cancels a future
 * one. The outer RecyclerView holds the slots and each slot holds its own inner list of
 * programmes, so the checks reach through two adapters.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TimerShaftActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void timeShiftTabShowsTheDayAndOpensOrBooksItsProgrammes() throws Exception {
        // The pinned time decides every state below: 10:00:30 falls in the 06:00-12:00 slot, 雨夜追踪
        // from 10:00 is live, and the 12:00 news is still to come.
        Backend.serverTimeAt(server, LocalTime.of(10, 0, 30));
        // the tab loads when its window gets the focus
        TimerShaftActivity shaft = Robolectric.buildActivity(TimerShaftActivity.class, new Intent())
                .setup().windowFocusChanged(true).get();
        // Outer list of time slots; each slot's row contains the programmes of that slot.
        RecyclerView slots = shaft.findViewById(R.id.time_shaft_recyclerview);
        // The slot list is waited on until filled; five slots are expected from the loaded
        // schedule.
        Backend.waitFor(() -> slots.getAdapter().getItemCount() > 0);
        assertEquals(5, slots.getAdapter().getItemCount());
        // it scrolls to the slot that holds the server time, 06:00-12:00
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The activity is laid out again after the looper runs, so the visible positions reflect
        // the scroll.
        Backend.layout(shaft);
        // Position 1 is the 06:00-12:00 slot, the one holding 10:00:30, so it is the first visible
        // slot.
        assertEquals(1, ((LinearLayoutManager) slots.getLayoutManager()).findFirstVisibleItemPosition());
        RecyclerView morning = slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_shaft_recyclerview);
        String texts = Backend.texts(morning);
        // The shown texts are the assertion message, so a failure prints what the slot displayed.
        assertTrue(texts, texts.startsWith("[回看][06:00开始][整点新闻]"));

        // 雨夜追踪 runs 10:00-14:00 on the film channel: its guide opens at that programme
        View live = morning.findViewHolderForAdapterPosition(2).itemView;
        // Row 2 of the morning slot is the programme airing at 10:00:30, so it carries the live
        // label.
        assertTrue(Backend.texts(live), Backend.texts(live).startsWith("[直播中][10:00开始][雨夜追踪]"));
        live.performClick();
        Intent detail = shadowOf(shaft).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The guide is given channel 102 and the programme start. Only the end of begin_time is
        // checked, so the part before the time of day is not fixed by this test.
        assertEquals("102", detail.getStringExtra("com.belnelia.ffk.live.resourceCode"));
        assertTrue(detail.getStringExtra("com.belnelia.ffk.live.begin_time").endsWith("10:00:00"));

        // the noon news is still to come: a tap books it, a second one cancels
        slots.scrollToPosition(2);
        // After the scroll, slot 2 must be laid out, because findViewHolderForAdapterPosition
        // returns only holders that are bound and laid out.
        Backend.layout(shaft);
        // The noon slot's inner list has the id item_shaft_gridview, not the
        // item_shaft_recyclerview used for the morning slot.
        RecyclerView noon = slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_shaft_gridview);
        noon.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first tap books the programme, shown by the toast. A new layout then refreshes the
        // row label before it is read.
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        Backend.layout(shaft);
        assertTrue(Backend.texts(noon), Backend.texts(noon).startsWith("[已预约][12:00开始]"));
        // A second tap on the booked row cancels the booking instead of booking again.
        noon.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
    }
}
