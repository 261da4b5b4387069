/*
 * Creates this app's SQLite schema when the database file is first made, and rebuilds it when the
 * stored version differs from the one requested. onCreate runs its create statements in order, and
 * onUpgrade drops a fixed list of tables and then calls onCreate. As a result, every row in those
 * tables is lost on any version change. In both methods an SQLException is logged and rethrown, so
 * the caller opening the database sees the failure.
 */
package com.belnelia.util.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnelia.util.database.book.BookColumns;
import com.belnelia.util.db.historycollect.VobAndVodColumns;
import com.belnelia.util.log.Logger;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}

	/**
	 * The book_list statement comes from BookColumns, and the same statement is also run by the
	 * BookDao constructor. Every statement uses IF NOT EXISTS, so running this again after
	 * onUpgrade's drops, or on a file that already has some of the tables, does not fail.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// An SQLException is logged and rethrown, and the statements after the failing one are not run.
		try{
			Logger.info("onCreate");
			db.execSQL(BookColumns.CREATE_TABLE_SQL);
			db.execSQL("CREATE TABLE IF NOT EXISTS remote_device_list (_id INTEGER PRIMARY KEY,name VARCHAR,manufacturer VARCHAR,type INTEGER,isChoose INTEGER,data1 VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_and_favorite(_id integer primary key autoincrement,time text not null,update_time text,name text,resource_code text,logo_url text,channel_icon_url text,logic_number text,channel_history_type text,version_type text,custom_types text,current_chapters text,current_times text,current_date text,vod_uploading integer,app_desc text,app_command text,app_opmode text,app_opfileurl text,app_resourcefile_versioncode text,app_resourcefile_fileurl text,web_name text,web_address text,app_packageName text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS networkvideo_serach_history(_id integer primary key autoincrement,time text not null,user_id text,search_key text,search_type text,version_type text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS push_msg_list (_id INTEGER PRIMARY KEY,msgId VARCHAR,msg VARCHAR,msg_status INTEGER,msg_version_type VARCHAR,msg_type VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS user_msg_list (_id INTEGER PRIMARY KEY,msgId VARCHAR,msg_type INTEGER,msg_resource_id VARCHAR,msg_resource_name VARCHAR,msg_resource_posterurl VARCHAR,msg_resource_content VARCHAR,msg_reply_content VARCHAR,msg_from_userid VARCHAR,msg_from_user_picurl VARCHAR,msg_from_user_name VARCHAR,msg_target_id VARCHAR,msg_comment_content VARCHAR,msg_time VARCHAR,msg_user_id VARCHAR,msg_status INTEGER,msg_version_type VARCHAR,msg_save_time VARCHAR)");
			db.execSQL(VobAndVodColumns.CREATE_TABLE_SQL);
		}catch(SQLException e){
			Logger.error(e.getMessage());
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the if guards the whole try block, so when the two versions are equal nothing is
		// dropped and nothing is logged.
		if(oldVersion != newVersion)
		try{
			Logger.info("onUpgrade");
			// Every table in this list is dropped with IF EXISTS, so names that onCreate never
			// creates, such as searchhistory or cache, are removed if present and otherwise
			// skipped without error.
			db.execSQL("DROP TABLE IF EXISTS book_list");
			db.execSQL("DROP TABLE IF EXISTS remote_device_list");
			db.execSQL("DROP TABLE IF EXISTS bookmark_and_favorite");
			db.execSQL("DROP TABLE IF EXISTS searchhistory");
			db.execSQL("DROP TABLE IF EXISTS cache");
			db.execSQL("DROP TABLE IF EXISTS networkvideobookmark");
			db.execSQL("DROP TABLE IF EXISTS networkvideo_serach_history");
			db.execSQL("DROP TABLE IF EXISTS push_msg_list");
			db.execSQL("DROP TABLE IF EXISTS user_msg_list");
			db.execSQL("DROP TABLE IF EXISTS vob_and_vod");
			// A failure inside onCreate is logged there, rethrown, caught here, logged a second
			// time and rethrown again.
			onCreate(db);
		}catch(SQLException e){
			Logger.error(e.getMessage());
			throw e;
		}
	}
}
