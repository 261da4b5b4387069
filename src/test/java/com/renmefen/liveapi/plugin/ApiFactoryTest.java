/*
 * Loads the live-source plug-in from the app's asset and checks the API it gives back. The source
 * list's getInstance() triggers the load before the factory is queried. The object is checked by
 * its class name, it must have an empty channel list, and a second call must return the same
 * instance.
 */
package com.renmefen.liveapi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.live.util.LiveUrlUtils;
import com.renmefen.liveapi.inter.IApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    @Test
    public void pluginIsLoadedFromTheAssetByClassNameWithNoChannels() {
        // the splash starts the live source list, which loads the plug-in (once per process)
        LiveUrlUtils.getInstance();
        IApi api = ApiFactory.getPluginApi(RuntimeEnvironment.getApplication());
        // The expected API object is identified by its class name as a string.
        assertEquals("com.renmefen.liveapi.manage.ApiManager", api.getClass().getName());
        assertTrue(api.getChannels().isEmpty());
        // The factory keeps the API once it is loaded and returns that same object on the next
        // call.
        assertSame(api, ApiFactory.getPluginApi(RuntimeEnvironment.getApplication()));
        // With no channels in the plug-in, channel 101 has zero sources.
        assertEquals(0, LiveUrlUtils.getInstance().getSourceNum("101", 0));
    }
}
