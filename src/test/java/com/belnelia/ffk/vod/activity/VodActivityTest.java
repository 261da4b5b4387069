/*
 * Tests the VOD home. The pager's catalog tabs load from the backend, the first tab's recommended
 * assets open their detail, and other tabs list sub-columns plus a last row that opens the filter.
 * A message posted on the application event bus switches tabs by alias. catalogList finds a tab's
 * list through its fragment's column_id argument, so each check first waits until that fragment
 * has a view and the expected row count.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The list of the catalog page of the column. */
    static ListView catalogList(VodActivity vod, String columnId) {
        // Pages are matched by their column_id argument, not by their position among the manager's
        // fragments.
        for (Fragment page : vod.getSupportFragmentManager().getFragments()) {
            // A matching fragment without a view is skipped. null is then returned, and the waits
            // treat null as not ready yet.
            if (columnId.equals(page.getArguments().getString("column_id")) && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.catalog_lv);
            }
        }
        return null;
    }

    @Test
    public void homeShowsCatalogTabsAndOpensAssetsAndFilter() throws Exception {
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) vod.findViewById(R.id.viewpager);
        // Four tabs are expected from the backend; the titles are checked at both ends.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 4);
        assertEquals("电影", pager.getAdapter().getPageTitle(0));
        assertEquals("纪录片", pager.getAdapter().getPageTitle(3));

        // the first tab recommends the column's assets; one opens its detail
        Backend.waitFor(() -> catalogList(vod, "601") != null && catalogList(vod, "601").getCount() == 2);
        ListView recommended = catalogList(vod, "601");
        // getView builds a new row from the adapter and clicks that view, so the row's own click
        // handling starts the detail, not the list's item click.
        recommended.getAdapter().getView(0, null, recommended).performClick();
        Intent detail = shadowOf(vod).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("resourceCode"));

        // the other tabs list their sub-columns, and a last row that filters the column
        pager.setCurrentItem(1);
        // Selecting tab 1 lets its page for 602 be created. Its three rows are two sub-columns and
        // the filter row last.
        Backend.waitFor(() -> catalogList(vod, "602") != null && catalogList(vod, "602").getCount() == 3);
        ListView columns = catalogList(vod, "602");
        columns.getAdapter().getView(0, null, columns).performClick();
        Intent sub = shadowOf(vod).getNextStartedActivity();
        assertEquals(SubCatalogActivity.class.getName(), sub.getComponent().getClassName());
        // Row 0 is the sub-column 6021 of column 602.
        assertEquals("6021", sub.getStringExtra("CATALOG_ID"));
        // Row 2 is the last of three, the filter row, and it passes the column's template id.
        columns.getAdapter().getView(2, null, columns).performClick();
        Intent filter = shadowOf(vod).getNextStartedActivity();
        assertEquals(FiltrateActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("10001", filter.getStringExtra("templateId"));

        // event 3024 selects the tab of the alias it carries
        BaseApplication.eventBus.post(new EventMessage(3024, "纪录片"));
        // The tab change is waited for after posting, then index 3, the 纪录片 tab, is asserted.
        Backend.waitFor(() -> pager.getCurrentItem() == 3);
        assertEquals(3, pager.getCurrentItem());
    }
}
