/*
 * Checks the local store of remote devices, in which rows are keyed by device type. Inserting a
 * type that is already stored updates that row, and a device with an empty name is refused. The
 * test runs under a plain Application, so the app's own start-up does not run, and it opens the
 * database itself.
 */
package com.belnelia.util.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnelia.util.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteDeviceDaoTest {

    @Test
    public void storesDevicesByTypeAndSkipsNamelessOne() {
        // Opened before the DAO is built, because the DAO is given the static
        // DatabaseManager.database.
        new DatabaseManager(RuntimeEnvironment.getApplication()).open();
        RemoteDeviceDao dao = new RemoteDeviceDao(DatabaseManager.database);

        assertTrue(dao.insertDevice(new RemoteDevice(2, "tv", true, "Acme", "Living room")) > 0);
        assertTrue(dao.insertDevice(new RemoteDevice(1, "box", false, "Acme", "Bedroom")) > 0);
        // A nameless device is not stored.
        assertEquals(-1, dao.insertDevice(new RemoteDevice(3, "dvd", false, "Acme", "")));
        // The same type again updates the existing row instead of adding one.
        assertEquals(1, dao.insertDevice(new RemoteDevice(2, "tv2", false, "Acme", "Kitchen")));

        List<RemoteDevice> all = dao.queryAll();
        assertEquals(2, all.size());
        // Type 1 comes back first although type 2 was inserted first, so the expected order
        // follows the type.
        assertEquals("Bedroom", all.get(0).getName());
        assertEquals("Kitchen", all.get(1).getName());
        assertFalse(all.get(1).isChoose());

        assertTrue(dao.deleteByType(1));
        assertEquals(1, dao.queryAll().size());
    }
}
