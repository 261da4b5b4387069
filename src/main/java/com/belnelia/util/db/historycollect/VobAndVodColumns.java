/*
 * Holds the table name, column names, record-type codes and create statement for the one SQLite
 * table that stores channel and program favorites and catch-up history. VobAndVodDao builds all of
 * its statements from these constants, so a change here changes both the schema and every query.
 */
package com.belnelia.util.db.historycollect;

import android.provider.BaseColumns;

public final class VobAndVodColumns implements BaseColumns {

	public static final String TABLE_NAME = "vob_and_vod";

	/**
	 * Same name as BaseColumns._ID. The create statement makes it an autoincrement primary key,
	 * which find copies into VobAndVod.setId.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME = "time";// 用户操作的时间
	/**
	 * Holds one of the TYPE_ codes as text. Every DAO read, update and delete filters on it, and
	 * the code decides which key columns are used.
	 */
	public static final String COLUMN_TYPE = "type";

	// 频道回看、频道收藏的关键属性
	public static final String COLUMN_RESOURCE_CODE = "resourceCode";
	public static final String COLUMN_CHANNEL_CODE = "channelCode";

	// 节目收藏、节目回看的关键属性
	public static final String COLUMN_PROGRAM_ID = "programId";

	/**
	 * The DAO writes this and seqNum only for the two record types, so favorite rows leave them
	 * NULL. find narrows a program-record lookup by it only when it is set.
	 */
	public static final String COLUMN_SUB_PROGRAM_ID = "subProgramId";
	public static final String COLUMN_SEQ_NUM = "seqNum";

	public static final String COLUMN_LOGO_URL = "logoUrl";
	public static final String COLUMN_CHANNEL_LOGO_URL = "channelLogoUrl";
	public static final String COLUMN_DES = "des";
	public static final String COLUMN_CHANNEL_NAME = "channelName";
	public static final String COLUMN_EVENT_NAME = "eventName";
	public static final String COLUMN_BEGIN_TIME = "beginTime";// 频道收藏时不用
	public static final String COLUMN_END_TIME = "endTime";// 频道收藏时不用

	/** 回看秒点 */
	public static final String COLUMN_TIME_SHIFT = "timeShift"; 
	/**
	 * Copied through unchanged by every DAO write and read; no query filters on it.
	 */
	public static final String COLUMN_CUSTOM_TYPES = "customTypes";
	
	/** 频道收藏**/
	public final static String TYPE_CHANNEL_FAVORITE = "1";
	/** 频道回看**/
	public final static String TYPE_CHANNEL_RECORD = "4";
	/** 节目收藏 **/
	public final static String TYPE_PROGRAM_FAVORITE = "0";
	/** 节目回看 **/
	public final static String TYPE_PROGRAM_RECORD = "3";
	
	/**
	 * No DAO branch handles these codes. find, update and delete filter them by type alone, and
	 * insert stores them without checking any key field.
	 */
	public static final String TYPE_CODE_5="5";
	public static final String TYPE_CODE_6="6";
	public static final String TYPE_CODE_7="7";
	
	/**
	 * IF NOT EXISTS lets the DAO constructor run this on every construction without error. It
	 * leaves an existing table untouched, so a column added here will not appear in a table
	 * created earlier.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " 
			+ TABLE_NAME + "(" 
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_TIME + " integer not null,"
			+ COLUMN_TYPE + " text," 
			+ COLUMN_RESOURCE_CODE + " text," 
			+ COLUMN_CHANNEL_CODE + " text,"
			+ COLUMN_PROGRAM_ID + " text," 
			+ COLUMN_SUB_PROGRAM_ID + " text," 
			+ COLUMN_SEQ_NUM + " text,"
			+ COLUMN_LOGO_URL + " text,"
			+ COLUMN_CHANNEL_LOGO_URL + " text,"
			+ COLUMN_DES + " text,"
			+ COLUMN_CHANNEL_NAME + " text," 
			+ COLUMN_EVENT_NAME + " text," 
			+ COLUMN_BEGIN_TIME + " text," 
			+ COLUMN_END_TIME + " text,"
			+ COLUMN_TIME_SHIFT + " integer,"
			+ COLUMN_CUSTOM_TYPES + " text)";
}
