/*
 * Tests the video-request search screen against a BackendServer seeded from a temporary JSON file
 * of 28 requests. Typing into the search box triggers an asynchronous query, so type() waits until
 * a visible row has text. Rows are re-measured and laid out at 720×640 on each read, so only rows
 * that fit on that screen are seen. One test follows a match into its detail screen and then into
 * a new request. The other pages through 25 matches, 20 at a time, and clears the text.
 */
package com.belnelia.ffk.videorequest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoRequestSearchActivityTest {

    private BackendServer server;
    /**
     * Assigned by each test, and read by the helper methods below.
     */
    private VideoRequestSearchActivity activity;

    @Before
    public void start() throws Exception {
        // video requests users made: three about one film, and 25 more that share a word
        StringBuilder requests = new StringBuilder("{\"resources\":[{\"id\":\"2001\",\"title\":\"远山续集\"},"
                + "{\"id\":\"2002\",\"title\":\"海边人家\"},{\"id\":\"2003\",\"title\":\"老电影\",\"content\":\"像远山那样的\"}");
        // Appends ids 3000 to 3024 titled 纪录片0 to 纪录片24, so a search for 纪录片 has 25 matches.
        for (int i = 0; i < 25; i++) {
            requests.append(",{\"id\":\"").append(3000 + i).append("\",\"title\":\"纪录片").append(i).append("\"}");
        }
        File state = File.createTempFile("requests", ".json");
        Files.write(state.toPath(), requests.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        // The server is started on the written file, so it serves exactly these records.
        server = Backend.start(state.getPath());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void typingFindsRequestsWhichOpenTheirDetailOrANewRequest() throws Exception {
        VideoRequestListActivity list = Robolectric.buildActivity(VideoRequestListActivity.class).setup().get();
        list.findViewById(R.id.tv_request).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Built from the intent the list screen started, so the search opens as it does in the
        // app.
        activity = Robolectric.buildActivity(VideoRequestSearchActivity.class, intent).setup().get();

        type("远山");
        // 2001 matches by title and 2003 only by its content field; 2002 does not match. The
        // footer text follows because there are fewer matches than a full page.
        assertEquals(Arrays.asList("远山续集", "老电影", "没有更多了..."), titles());
        // Child 0 is the first match, 2001, because the layout puts the top row first.
        rows().getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoReqInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", ((Resource) detail.getSerializableExtra("Resource")).getId());

        // The send button takes the typed text as the new request's title and closes the search.
        activity.findViewById(R.id.video_request_search_send).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoReqAddRequestActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("远山", add.getStringExtra("request_title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultsPageByTwentyAndClearWithTheText() throws Exception {
        // Built without an intent, because this screen searches without any starting extra.
        activity = Robolectric.buildActivity(VideoRequestSearchActivity.class).setup().get();
        type("纪录片");
        // Only the first page of 20 arrives, plus one footer item.
        assertEquals(21, rows().getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row, which makes the screen fetch the next
        // page.
        rows().scrollBy(0, 100000);
        Backend.waitFor(() -> rows().getAdapter().getItemCount() == 26);
        // A second scroll is needed because the newly added rows pushed the end out of view.
        rows().scrollBy(0, 100000);
        // 20 plus 5 matches plus the footer gives 26 items; the last visible rows are therefore
        // 纪录片23, 纪录片24 and the footer.
        assertEquals(Arrays.asList("纪录片23", "纪录片24", "没有更多了..."), titles().subList(titles().size() - 3, titles().size()));

        ((EditText) activity.findViewById(R.id.search_et_input)).setText("");
        // Clearing the text drops the results, leaving one item in the adapter.
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    private void type(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_et_input)).setText(text);
        // The search runs asynchronously, so the wait ends only when a visible, non-blank row has
        // been laid out.
        Backend.waitFor(() -> !titles().isEmpty());
    }

    private RecyclerView rows() {
        // The window's decor view is laid out rather than the list alone, so the list gets its
        // real share of the 720×640 screen.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 640);
        // Layout runs on every call, so polling titles() in a wait also lays out rows that arrived
        // since the last poll.
        return ((com.belnelia.ffk.view.SwipeRecyclerView) activity.findViewById(R.id.video_request_search_result_view)).getRecyclerView();
    }

    /** The texts of the rows shown (the footer too, when it shows). */
    private List<String> titles() {
        RecyclerView rows = rows();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row is either a TextView itself or holds one with the id android.R.id.text1.
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
            // Hidden rows and blank texts are left out, so an empty or hidden row does not count
            // as a result.
            if (row.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }
}
