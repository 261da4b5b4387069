/*
 * Opens the news-video screen for item n1 and checks its related list, which comes from the local
 * back end. Setup also routes HTTPS through that server using the JVM proxy properties. Teardown
 * clears those properties before stopping the server, so the routing does not carry into later
 * tests.
 */
package com.belnelia.ffk.live.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HtmlVideoActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        // the play address is resolved by an outside video service: keep that call on this machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    @Test
    public void aNewsItemListsTheItemsRelatedToItAndOpensOne() throws Exception {
        HtmlVideoActivity page = Robolectric.buildActivity(HtmlVideoActivity.class,
                new Intent().putExtra("InfoID", "n1")).setup().get();
        RecyclerView related = page.findViewById(R.id.recycle_view_hot);
        Backend.waitFor(() -> related.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand at 1000 by 1000 so the recycler creates view holders. The
        // texts and findViewHolderForAdapterPosition depend on those holders existing.
        related.measure(0, 0);
        related.layout(0, 0, 1000, 1000);
        assertEquals("[秋季出行提示][民生,交通]", Backend.texts(related));

        // Tapping the first item's poster loads that item on the same screen, so the list refills
        // with the items related to it.
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_poster).performClick();
        Backend.waitFor(() -> Backend.texts(related).startsWith("[城市新建三座公园]"));
        assertEquals("[城市新建三座公园][本地,民生]", Backend.texts(related));
    }
}
