/*
 * Opens the database file through DatabaseHelper at a fixed name and version, and keeps both the
 * helper and the writable database in static fields that other code reads. open must run before
 * close. Each open replaces the static helper, and close releases only the current one.
 */
package com.belnelia.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.Logger;

public class DatabaseManager {
	
	public static final String DB_NAME = "sklive.db";
	/**
	 * When this differs from the version stored in the file, opening the database runs
	 * DatabaseHelper.onUpgrade, which drops and recreates the tables.
	 */
	public static final int DB_VERSION = 14;
	
	public static SQLiteDatabase database = null;
	
	private static DatabaseHelper helper = null;
	private Context context = null;
	
	public DatabaseManager(Context context){
		this.context = context;
	}
	
	public void open() {
		helper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
		database = helper.getWritableDatabase();
		Logger.info("DatabaseManage open()");
	}
	
	public void close() {
		helper.close();
		Logger.info("DatabaseManage close()");
	}

}
