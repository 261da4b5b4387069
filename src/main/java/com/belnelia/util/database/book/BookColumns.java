/*
 * Holds the column names of the book_list table and the statement that creates it. BookDao uses
 * these names to read and write rows, and both BookDao and DatabaseHelper run the create
 * statement.
 */
package com.belnelia.util.database.book;

import android.provider.BaseColumns;

public final class BookColumns implements BaseColumns{
	
	public static final String TABLE_NAME = "book_list";
	/**
	 * Has the same value as the inherited BaseColumns._ID, which is "_id", and CREATE_TABLE_SQL
	 * uses that inherited constant for the key.
	 */
	public static final String ID = "_id";
	/**
	 * The table has a column for this, but BookDao never writes it or reads it back.
	 */
	public static final String USER_ID = "userId";
	public static final String PROGRAM_ID = "programId";
	public static final String CHANNEL_ID = "channelID";
	public static final String NETWORK_ID = "networkId";
	public static final String TSID = "TSID";
	public static final String SERVICE_ID = "serviceId";
	public static final String CHANNEL_PATH = "channelPath";
	public static final String CHANNEL_NAME = "channelName";
	public static final String EVENT_DATE = "eventDate";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String EVENT_NAME = "eventName";
	public static final String EVENT_DESC = "eventDesc";
	public static final String ASSET_ID = "assetID";
	public static final String RESOURCE_CODE = "resourceCode";
	public static final String CUSTOMER_TYPES = "customerTypes";
	public static final String VERSION_TYPE = "versionType";
	
	/**
	 * The columns here are not in the same order as the constants above; for example, versionType
	 * comes before customerTypes. BookDao looks each column up by name, so this order has no
	 * effect on reads. IF NOT EXISTS lets this statement run on every BookDao construction without
	 * an error.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
	_ID + " INTEGER PRIMARY KEY," +
	USER_ID + " VARCHAR," +
	PROGRAM_ID + " INTEGER," +
	CHANNEL_ID + " INTEGER," +
	NETWORK_ID + " INTEGER," +
	TSID + " INTEGER," +
	SERVICE_ID + " INTEGER," +
	CHANNEL_PATH + " VARCHAR," +
	CHANNEL_NAME + " VARCHAR," +
	EVENT_DATE + " VARCHAR," +
	BEGIN_TIME + " VARCHAR," +
	END_TIME + " VARCHAR," +
	EVENT_NAME + " VARCHAR," +
	EVENT_DESC + " VARCHAR," +
	ASSET_ID + " VARCHAR," +
	VERSION_TYPE + " INTEGER," +
	CUSTOMER_TYPES + " VARCHAR," +
	RESOURCE_CODE + " VARCHAR)";

}
