/*
 * Table and column names plus the create statement for stored remote controls, used by
 * RemoteDeviceDao.
 */
package com.belnelia.util.remote;

import android.provider.BaseColumns;

/**
 * 遥控器表
 * 
 */
public final class RemoteDeviceColumns implements BaseColumns {

	/**
	 * The create statement uses IF NOT EXISTS, so the DAO can run it on every construction; _id is
	 * INTEGER PRIMARY KEY, so SQLite assigns it, and isChoose holds 0 or 1.
	 */
	public static final String TABLE_NAME = "remote_device_list";
	// id
	public static final String ID_COLUMN = "_id";
	// name
	public static final String NAME_COLUMN = "name";
	// manufacturer
	public static final String MANUFACTURER_COLUMN = "manufacturer";
	// type
	public static final String TYPE_COLUMN = "type";
	// 是否绑定
	public static final String CHOOSE_COLUMN = "isChoose";
	// data1
	public static final String DATA1_COLUMN = "data1";
	// 创建表的sql
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME + " " + "("
			+ ID_COLUMN + " INTEGER PRIMARY KEY," + NAME_COLUMN + " VARCHAR," + MANUFACTURER_COLUMN + " VARCHAR,"
			+ TYPE_COLUMN + " INTEGER," + CHOOSE_COLUMN + " INTEGER," + DATA1_COLUMN + " VARCHAR)";
}
