/*
 * Opens a sub-column screen the way the catalog page does, with parent id, title and column id
 * extras. It checks that the screen shows the column's assets and, when one is tapped, starts the
 * asset detail with both category levels.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnelia.ffk.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubCatalogActivityTest {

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
    public void columnListsItsAssetsAndOpensOne() throws Exception {
        // as the catalog page starts it for a sub-column
        Intent intent = new Intent().putExtra("parent_id", "601").putExtra("CATALOG_TITLE", "剧情")
                .putExtra("CATALOG_ID", "6011");
        SubCatalogActivity sub = Robolectric.buildActivity(SubCatalogActivity.class, intent).setup().get();
        // Waiting for 灯塔 means the list has loaded before 远山 is found and 雨夜追踪 is checked absent.
        Backend.waitFor(() -> Screens.find(sub, "灯塔") != null);
        assertNotNull(Screens.find(sub, "剧情"));
        assertNotNull(Screens.find(sub, "远山"));
        assertNull(Screens.find(sub, "雨夜追踪"));

        ((android.view.View) Screens.find(sub, "灯塔").getParent()).performClick();
        // The tap above goes to the title's parent view, not through a list item click; the detail
        // it started is the next started activity.
        Intent detail = shadowOf(sub).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 5003 is the code of the tapped asset. The two category extras repeat the parent_id and
        // CATALOG_ID the screen was given.
        assertEquals("5003", detail.getStringExtra("resourceCode"));
        assertEquals("601", detail.getStringExtra("firstCategoryID"));
        assertEquals("6011", detail.getStringExtra("secondCategoryID"));
    }
}
