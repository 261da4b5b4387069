/*
 * Tests the filter screen for a catalog column against the default BackendServer. The screen is
 * built with the extras the catalog page passes. It must first list the column's assets under the
 * condition line 全部/全部. Tapping labels then narrows the list, until one with no match shows the
 * fail text. Views are found by their text through Screens.find, and changes that arrive
 * asynchronously are polled with Backend.waitFor.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class FiltrateActivityTest {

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
    public void labelsFilterTheColumnsAssets() throws Exception {
        // as the catalog page's filter row starts it
        Intent intent = new Intent().putExtra("filtrate_title", "电视剧").putExtra("column_id", "602")
                .putExtra("templateId", "10001");
        // The title, column and template extras select what the server returns for column 602.
        FiltrateActivity filter = Robolectric.buildActivity(FiltrateActivity.class, intent).setup().get();
        Backend.waitFor(() -> Screens.find(filter, "海边人家") != null);
        assertNotNull(Screens.find(filter, "山城往事"));
        // With no label chosen, both parts of the condition line read 全部.
        assertNotNull(Screens.find(filter, "筛选条件：全部/全部"));

        // a label narrows the list, and the condition line names it
        Screens.find(filter, "年代").performClick();
        // The wait needs 海边人家 gone and 山城往事 still shown, which proves the filter applied rather
        // than the list merely reloading.
        Backend.waitFor(() -> Screens.find(filter, "海边人家") == null && Screens.find(filter, "山城往事") != null);
        assertNotNull(Screens.find(filter, "山城往事"));
        assertNotNull(Screens.find(filter, "筛选条件：年代/全部"));

        // no asset fits both labels: the fail view
        Screens.find(filter, "2023").performClick();
        // 年代 combined with 2023 matches nothing, so the fail text shows.
        Backend.waitFor(() -> Screens.find(filter, "没有符合条件的影片") != null);
        assertNull(Screens.find(filter, "山城往事"));
        // The condition line still names both labels even when no asset matches.
        assertTrue(Screens.texts(filter).contains("筛选条件：年代/2023"));
    }
}
