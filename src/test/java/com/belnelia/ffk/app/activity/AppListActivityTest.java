/*
 * Opens AppListActivity with the extras a featured panel's "more" passes and checks it against the
 * local backend: the title comes from the subject name, the rows come from the store, and a single
 * short page shows the no-more-data footer. Clicking a row starts AppDetailActivity with the app
 * id, and the list forwards its own subjectID and panelID so that the detail keeps the subject and
 * panel it was reached from.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.transport.appstore.dto.AppDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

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
    public void subjectListShowsItsAppsAndOpensOneWithTheSubject() throws Exception {
        // the extras that a panel's "more" puts
        Intent intent = new Intent().putExtra("categoryID", "t3").putExtra("subjectID", "t2")
                .putExtra("subjectName", "热门游戏").putExtra("panelID", "pn1").putExtra("panelType", "1");
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        ListView apps = (ListView) list.findViewById(R.id.list_view);
        // Rows arrive asynchronously, so the test polls until both apps of the page are in the
        // list.
        Backend.waitFor(() -> apps.getCount() >= 2);
        assertEquals("热门游戏", ((TextView) list.findViewById(R.id.holder_com_tv_title)).getText().toString());
        assertEquals("棋牌时光", ((AppDetail) apps.getItemAtPosition(1)).getName());
        // one page of two: the list says there is no more
        assertTrue(Backend.texts(list.findViewById(R.id.layout_load)).contains(list.getString(R.string.no_more_data)));

        // Taps the row at position 1, the app whose name was just checked; its id is app4.
        apps.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("app4", detail.getStringExtra("appId"));
        // Both ids are copied from the list's own intent, not taken from the app row.
        assertEquals("t2", detail.getStringExtra("subjectID"));
        assertEquals("pn1", detail.getStringExtra("panelID"));
    }
}
