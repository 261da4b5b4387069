/*
 * Tests the booked-programmes screen with Robolectric. Three future bookings are stored directly
 * through BookListManager, then SelfProgramActivity is built and its list is clicked: one booking
 * is cancelled from its row, one is deleted after ticking its row box, and the rest are cleared
 * with select-all. Each step is checked against the adapter's count and the latest toast. At the
 * end the stored bookings are reloaded and must be empty. The list is measured and laid out before
 * rows are read, because a ListView makes child views only during layout.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfProgramTest {

    /**
     * Builds a half-hour booking from an id and a start minute. For example, id 1 with "2030-01-01
     * 20:00" gives resource code "101" and runs from "2030-01-01 20:00:00" to "2030-01-01
     * 20:30:00".
     */
    private static BookItem book(int id, String begin) {
        BookItem book = new BookItem();
        book.setProgramId(id);
        book.setResourceCode("10" + id);
        book.setChannelName("频道" + id);
        book.setEventName("节目" + id);
        book.setBeginTime(begin + ":00");
        book.setEndTime(begin + ":30");
        return book;
    }

    @Test
    public void bookingsAreListedCancelledAndDeleted() {
        // The same reset is repeated after the bookings are added and before the final reload, so
        // each direct BookListManager call starts with pendingTasks set to null.
        BaseApplication.pendingTasks = null;
        // what the programme guide does when a future programme is booked
        assertTrue(BookListManager.addBook(book(1, "2030-01-01 20:00"), false));
        // The three start times are an hour apart in a future year, so every booking is still
        // ahead of the clock when the screen lists it.
        assertTrue(BookListManager.addBook(book(2, "2030-01-01 21:00"), false));
        assertTrue(BookListManager.addBook(book(3, "2030-01-01 22:00"), false));
        BaseApplication.pendingTasks = null;

        SelfProgramActivity screen = Robolectric.buildActivity(SelfProgramActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.self_program_listview);
        // The adapter holds two items besides the bookings, so three bookings give a count of 5.
        assertEquals(3, list.getAdapter().getCount() - 2);
        // Without this measure and layout pass the list has no child views, and getChildAt returns
        // null; the 2000-pixel height lets every row fit.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Clicking this row's order button cancels that booking: a success toast appears and the
        // count drops by one.
        list.getChildAt(1).findViewById(R.id.tv_self_item_order).performClick();
        assertEquals(screen.getString(R.string.cancel_appoint_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount() - 2);

        // edit selects every booking; select-all then clears the selection, and a second tap selects all again
        screen.findViewById(R.id.holder_com_tv_edit).performClick();
        // The same select-all view is kept and tapped again later, so the second tap must act on
        // the selection state left by the first.
        View all = screen.findViewById(R.id.self_program_edit_all);
        all.performClick();
        screen.findViewById(R.id.self_program_edit_del).performClick();
        // Deleting with nothing selected only shows the please-select toast and removes nothing.
        assertEquals(screen.getString(R.string.please_select_a_bookmark), ShadowToast.getTextOfLatestToast());
        // a tap on a row's box selects that booking alone
        list.measure(0, 0);
        // Layout is redone because the adapter changed after the cancel, and stale children would
        // point at the wrong rows.
        list.layout(0, 0, 480, 2000);
        Backend.tap(list, list.getChildAt(1).findViewById(R.id.cb_self_item_del));
        screen.findViewById(R.id.self_program_edit_del).performClick();
        // Deletion happens only after the confirm dialog's sure button is pressed, which leaves
        // one booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        assertEquals(1, list.getAdapter().getCount() - 2);
        all.performClick();
        screen.findViewById(R.id.self_program_edit_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        // Clearing every booking shows the clean-success toast instead of the per-item message.
        assertEquals(screen.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
        // With no bookings left, the empty-state view takes the list's place.
        assertTrue(screen.findViewById(R.id.self_program_ll_null).isShown());
        BaseApplication.pendingTasks = null;
        // The reload reads storage rather than the screen, proving the deletes were written
        // through.
        assertTrue(BookListManager.loadBooks().isEmpty());
    }
}
