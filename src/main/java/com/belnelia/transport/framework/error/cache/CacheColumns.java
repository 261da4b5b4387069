/*
 * Holds the cache table's name, its column names and the SQL that creates it.
 */
package com.belnelia.transport.framework.error.cache;

import android.provider.BaseColumns;

/**
 * 描述缓存数据库字段
 *
 */

public final class CacheColumns implements BaseColumns{
	
	public CacheColumns() {
		super();
	}
	/**
	* Table name
	*/
	public static final String TABLE_NAME = "cache";  
	/**  
	* ID  
	*/
	public static final String COLUMN_ID = "_id";  
	/**
	* Cache Url  
	*/
	public static final String COLUMN_URL = "cacheUrl";  
 
	/**  
	* Cache Data
	*/
	public static final String COLUMN_DATA = "cacheData";
	/**  
	* Cache Insert Time
	*/
	public static final String COLUMN_TIME = "cacheTime";
	
	/**
	 * Every column except _id is varchar, so cacheTime holds formatted text and comparisons on it
	 * are string comparisons; IF NOT EXISTS lets the statement run repeatedly without error.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS cache( _id integer primary key,cacheUrl varchar,cacheData varchar,cacheTime varchar)";
	  
	/** 
	* All column  
	*/
	public static final String[] ALL_COLUMNS = { _ID, COLUMN_URL, COLUMN_DATA,COLUMN_TIME};  

}
