/*
 * Stores and reads remote controls in remote_device_list through an open SQLiteDatabase given to
 * the constructor, which creates the table if needed. Rows are keyed in practice by type, not _id:
 * insertDevice first looks the type up and becomes an update when a row exists, and updateDevice
 * and deleteByType act on every row with that type. queryAll and queryByType map cursor rows to
 * RemoteDevice objects, giving an empty list when nothing matches and null when the query throws.
 */
package com.belnelia.util.remote;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器数据管理类
 * 
 */

public class RemoteDeviceDao {

	private static final String TAG = RemoteDeviceDao.class.getName();

	/**
	 * Used by every method, and only insertDevice tests it for null, so it must stay open for the
	 * DAO's lifetime.
	 */
	SQLiteDatabase db;

	public RemoteDeviceDao(SQLiteDatabase database) {
		db = database;
		// 创建遥控表
		db.execSQL(RemoteDeviceColumns.CREATE_TABLE_SQL);
	}

	/****
	 * 更新插入新的遥控设备
	 */
	public long insertDevice(RemoteDevice device) {

		long row = -1;
		// A stored row with the same type turns the insert into updateDevice, so type behaves as a
		// unique key.
		List<RemoteDevice> list = queryByDeviceType(device);
		if (!TextUtil.isEmpty(list)) {
			row = updateDevice(device);
		} else {
			int choose = device.isChoose() ? 1 : 0;
			String name = device.getName();
			// A device with an empty name is not stored and -1 comes back.
			if (!TextUtil.isEmpty(name)) {
				ContentValues args = new ContentValues();
				args.put(RemoteDeviceColumns.NAME_COLUMN, device.getName());
				args.put(RemoteDeviceColumns.MANUFACTURER_COLUMN,
						device.getManufacturer());
				args.put(RemoteDeviceColumns.TYPE_COLUMN, device.getType());
				args.put(RemoteDeviceColumns.CHOOSE_COLUMN, choose);
				args.put(RemoteDeviceColumns.DATA1_COLUMN, device.getData1());

				if (db != null) {
					Log.i("insert", "insert");
					// SQLiteDatabase.insert returns the new row id, or -1 on error.
					row = db.insert(RemoteDeviceColumns.TABLE_NAME, null, args);
					Log.i("insert", "row:" + row);
				}
			} else {
				row = -1;
			}
		}

		return row;
	}

	/*****
	 * 更新遥控设备
	 */
	public long updateDevice(RemoteDevice device) {
		long row = -1;
		try {
			// choose goes into the SQL as a literal 0 or 1, while name, manufacturer and data1 are
			// bound, in that order, to the three placeholders.
			int choose = device.isChoose() ? 1 : 0;
			StringBuffer cmd = new StringBuffer();
			cmd.append("UPDATE ").append(RemoteDeviceColumns.TABLE_NAME)
					.append(" SET ").append(RemoteDeviceColumns.NAME_COLUMN)
					.append("=?,")
					.append(RemoteDeviceColumns.MANUFACTURER_COLUMN)
					.append("=?,")
					.append(RemoteDeviceColumns.CHOOSE_COLUMN).append("=")
					.append(choose).append(",")
					.append(RemoteDeviceColumns.DATA1_COLUMN).append("=?");
			// WHERE 1=1 lets each condition be added with a leading AND.
			cmd.append(" WHERE 1=1 ");

			// Matches every row with this type; the type itself is never changed.
			cmd.append(" AND ").append(RemoteDeviceColumns.TYPE_COLUMN)
					.append("=").append(device.getType());

			Logger.debug("updateRemoteDevice:" + cmd.toString());
			db.execSQL(cmd.toString(), new Object[] { device.getName(),
					device.getManufacturer(), device.getData1() });
			// execSQL reports no row count, so 1 is returned whenever the statement runs, even if
			// no row had this type; -1 only after an SQLException.
			row = 1;
		} catch (SQLException e) {
			Logger.error("updateRemoteDevice:" + e.getMessage());
		}

		return row;
	}

	/**
	 * 获得遥控列表
	 */
	public List<RemoteDevice> queryAll() {

		List<RemoteDevice> list = new ArrayList<RemoteDevice>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM ").append(RemoteDeviceColumns.TABLE_NAME);
			sql.append(" WHERE 1=1 ");

			sql.append(" ORDER BY ").append(RemoteDeviceColumns.TYPE_COLUMN)
					.append(" ASC");

			Logger.debug("queryRemoteDeviceList:" + sql.toString());
			cursor = db.rawQuery(sql.toString(), null);
			// Column indexes are looked up once per query and reused for each row.
			if (!TextUtil.isEmpty(cursor) && cursor.getCount() > 0) {
				int ridIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.ID_COLUMN);
				int rnameIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.NAME_COLUMN);
				int rmanufacturerIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.MANUFACTURER_COLUMN);
				int rtypeIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.TYPE_COLUMN);
				int rchooseIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.CHOOSE_COLUMN);
				int rdata1Index = cursor
						.getColumnIndex(RemoteDeviceColumns.DATA1_COLUMN);

				RemoteDevice device = null;
				while (cursor.moveToNext()) {

					device = new RemoteDevice();
					device.setId(cursor.getInt(ridIndex));
					device.setName(cursor.getString(rnameIndex));
					device.setManufacturer(cursor
							.getString(rmanufacturerIndex));
					device.setType(cursor.getInt(rtypeIndex));
					// Any nonzero stored value counts as chosen.
					if (cursor.getInt(rchooseIndex) == 0) {
						device.setChoose(false);
					} else {
						device.setChoose(true);
					}
					device.setData1(cursor.getString(rdata1Index));

					list.add(device);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			// Null, not an empty list, signals a failed query.
			list = null;
		}
		return list;
	}
	
	
	/**
	 * 获得遥控列表
	 */
	public List<RemoteDevice> queryByType(int type) {

		List<RemoteDevice> list = new ArrayList<RemoteDevice>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM ").append(RemoteDeviceColumns.TABLE_NAME);
			sql.append(" WHERE 1=1 ");

			// The type is compared as a quoted literal; SQLite applies the INTEGER column's
			// numeric affinity to it, so '2' matches a stored 2.
			sql.append(" AND ").append(RemoteDeviceColumns.TYPE_COLUMN)
					.append("='").append(type).append("' ");

			sql.append(" ORDER BY ").append(RemoteDeviceColumns.TYPE_COLUMN)
					.append(" ASC");

			Logger.debug("queryRemoteDeviceList:" + sql.toString());
			cursor = db.rawQuery(sql.toString(), null);
			if (!TextUtil.isEmpty(cursor) && cursor.getCount() > 0) {
				int ridIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.ID_COLUMN);
				int rnameIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.NAME_COLUMN);
				int rmanufacturerIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.MANUFACTURER_COLUMN);
				int rtypeIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.TYPE_COLUMN);
				int rchooseIndex = cursor
						.getColumnIndex(RemoteDeviceColumns.CHOOSE_COLUMN);
				int rdata1Index = cursor
						.getColumnIndex(RemoteDeviceColumns.DATA1_COLUMN);

				RemoteDevice device = null;
				while (cursor.moveToNext()) {

					device = new RemoteDevice();
					device.setId(cursor.getInt(ridIndex));
					device.setName(cursor.getString(rnameIndex));
					device.setManufacturer(cursor
							.getString(rmanufacturerIndex));
					device.setType(cursor.getInt(rtypeIndex));
					if (cursor.getInt(rchooseIndex) == 0) {
						device.setChoose(false);
					} else {
						device.setChoose(true);
					}
					device.setData1(cursor.getString(rdata1Index));

					list.add(device);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			list = null;
		}
		return list;
	}

	/**
	 * 获得遥控设备信息
	 * 
	 * @param device
	 */
	public List<RemoteDevice> queryByDeviceType(RemoteDevice device) {
		// A null device gives null rather than an empty list.
		return (device != null) ? queryByType(device.getType()) : null;
	}


	/**
	 * 删除遥控
	 * @param device
	 */
	public boolean deleteDevice(RemoteDevice device) {
		// A null device gives false without touching the table.
		return (device != null) ? deleteByType(device.getType()) : false;
	}
	/**
	 * 删除遥控
	 * @param type
	 */
	public boolean deleteByType(int type) {
		boolean flag = false;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM ").append(RemoteDeviceColumns.TABLE_NAME);
			sql.append(" WHERE 1=1 ");
			sql.append(" AND ").append(RemoteDeviceColumns.TYPE_COLUMN)
					.append("=").append(type);

			Logger.debug("delete:" + sql.toString());
			// Deletes every row with this type; true means the statement ran, not that a row was
			// removed.
			db.execSQL(sql.toString());
			flag = true;
		} catch (Exception e) {
			Logger.error("cleanCacheByDate:" + e.getMessage());
			flag = false;
		}
		return flag;
	}

}
