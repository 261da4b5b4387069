/*
 * Instrumentation tests that open the app database through DatabaseManager and call
 * RemoteDeviceDao directly; all of them act on the same persistent table, so rows left by one test
 * or run are seen by the others.
 */
package com.belnelia.util.remote;

import android.test.AndroidTestCase;

import com.belnelia.util.database.DatabaseManager;
import com.belnelia.util.log.Logger;

import java.util.List;

public class RemoteDeviceTest extends AndroidTestCase {

	private static final String TAG = "RemoteTest";
	public void testInsert(){
		Logger.info(TAG, "NIHAO");
		assertEquals(true, true);
		DatabaseManager dbManager = new DatabaseManager(getContext());
		dbManager.open();
		RemoteDeviceDao rDao = new RemoteDeviceDao(DatabaseManager.database);
		// Type 2 is the key: a first run inserts, later runs update the existing row, and both
		// paths pass.
		RemoteDevice device = new RemoteDevice(2,"123",false,"星光传媒","示例B型");
		assertTrue(rDao.insertDevice(device) != -1);
	}
	
	public void testDelete(){
		DatabaseManager dbManager = new DatabaseManager(getContext());
		dbManager.open();
		RemoteDeviceDao rDao = new RemoteDeviceDao(DatabaseManager.database);
		RemoteDevice device = new RemoteDevice(1,"123",false,"星11媒","示例A型");
		assertEquals(true,rDao.deleteDevice(device));
		List<RemoteDevice> list = rDao.queryByDeviceType(device);
		// queryByDeviceType gives an empty list, not null, once the type-1 rows are gone and the
		// query succeeds.
		assertEquals(true,list.isEmpty());
	}
	
	public void testUpdate(){
		DatabaseManager dbManager = new DatabaseManager(getContext());
		dbManager.open();
		RemoteDeviceDao rDao = new RemoteDeviceDao(DatabaseManager.database);
		RemoteDevice device = new RemoteDevice(1,"123",false,"星23媒","示例A型");
		// Passes whenever the UPDATE runs, since updateDevice returns 1 even when no type-1 row
		// exists.
		assertEquals(1,rDao.updateDevice(device));
	}
	
	public void testDeleteByType(){
		DatabaseManager dbManager = new DatabaseManager(getContext());
		dbManager.open();
		RemoteDeviceDao rDao = new RemoteDeviceDao(DatabaseManager.database);
		assertEquals(true,rDao.deleteByType(1));
	}
}
