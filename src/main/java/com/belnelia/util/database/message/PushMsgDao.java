/*
 * Stores push messages in one SQLite table, where each row keeps the message's JSON text, its type
 * and an integer status. The constructor creates the table on the connection it is given, so every
 * other method can assume the table exists. insertMsg looks the id up through queryMsgById first
 * and hands ids already stored to updateMsgStatus; the schema has no unique constraint on msgId.
 * Both read methods turn the stored JSON back into PushMessageInfo with Gson, then set its id and
 * status from the row's own columns.
 */
package com.belnelia.util.database.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDao {

	public static final String TABLE_NAME = "push_msg_list";

	public static final String ID = "_id";
	public static final String MSG_ID = "msgId";
	public static final String MSG = "msg";
	public static final String MSG_TYPE = "msg_type";
	public static final String MSG_STATUS = "msg_status";
	public static final String MSG_VERSION_TYPE = "msg_version_type";

	/**
	 * These are the two named values for msg_status; insertMsg and updateMsgStatus take the status
	 * as a plain int.
	 */
	public static final int STATUS_SENT = 0;
	public static final int STATUS_UNSENT = 1;


	/**
	 * _id is INTEGER PRIMARY KEY, so SQLite assigns it on insert, and queryAllMsg orders by it.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID
			+ " INTEGER PRIMARY KEY," + MSG_ID + " VARCHAR," + MSG + " VARCHAR," + MSG_STATUS + " INTEGER,"+ MSG_VERSION_TYPE + " VARCHAR,"
			+ MSG_TYPE + " VARCHAR)";


	private Gson gson;

	/**
	 * The caller supplies this connection; this class never closes it.
	 */
	SQLiteDatabase db;

	public PushMsgDao(SQLiteDatabase db) {
		this.gson = new Gson();
		this.db = db;
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert (-1 if the insert fails), the result of
	 * updateMsgStatus when the id is already stored, or -1 when nothing is inserted. For example,
	 * two calls with msgId "a" insert on the first call. The second call only rewrites msg_status
	 * and keeps the first msg and msg_type.
	 */
	public long insertMsg(String msgId, String msg, String msgType, int status) {
		PushMessageInfo msgInfo = queryMsgById(msgId);
		long row = -1;
		if (TextUtil.isEmpty(msgInfo)) {
			if (!TextUtil.isEmpty(msgId)) {
				ContentValues values = new ContentValues();
				values.put(MSG_ID, msgId);
				values.put(MSG, msg);
				values.put(MSG_TYPE, msgType);
				values.put(MSG_STATUS, status);
				if (null != db) {
					Log.i("insertMsg", "insert");
					row = db.insert(TABLE_NAME, null, values);
					Log.i("insertMsg", "row:" + row);
				}
			}
		} else {
			row = updateMsgStatus(msgId, status);
		}
		return row;
	}

	/**
	 * status is an int and is concatenated directly, while msgId goes through sqlEscapeString,
	 * which quotes it and doubles embedded single quotes. execSQL reports no row count, so 1 only
	 * means the statement ran without SQLException, even if no row matched.
	 */
	public long updateMsgStatus(String msgId, int status) {
		long row = -1;
		try {
			StringBuffer msgIdQueryBuffer = new StringBuffer();

			// WHERE 1=1 lets the optional msgId condition be appended with a leading AND.
			msgIdQueryBuffer.append("UPDATE " + TABLE_NAME + " SET " + MSG_STATUS + "=" + status + " WHERE 1=1 ");

			if (!TextUtil.isEmpty(msgId)) {
				msgIdQueryBuffer.append(" AND " + MSG_ID + "=" + DatabaseUtils.sqlEscapeString(msgId) + " ");
			}
			Logger.debug("updateMsg:" + msgIdQueryBuffer.toString());
			db.execSQL(msgIdQueryBuffer.toString());
			row = 1;
		} catch (SQLException e) {
			Logger.error("updateMsg:" + e.getMessage());
		}
		return row;
	}

	/**
	 * Returns the first row with this msgId. It returns null when msgId is empty, when no row
	 * matches or when the query throws.
	 */
	public PushMessageInfo queryMsgById(String msgId) {
		PushMessageInfo info = null;
		Cursor cursor = null;
		if (!TextUtil.isEmpty(msgId)) {
			try {
				StringBuffer msgIdQueryBuffer = new StringBuffer();

				msgIdQueryBuffer.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");

				if (!TextUtil.isEmpty(msgId)) {
					msgIdQueryBuffer.append(" AND " + MSG_ID + "=" + DatabaseUtils.sqlEscapeString(msgId) + " ");
				}
				Logger.debug("queryMsgById:" + msgIdQueryBuffer.toString());
				cursor = db.rawQuery(msgIdQueryBuffer.toString(), null);
				if (!TextUtil.isEmpty(cursor) && cursor.getCount() > 0) {
					int id = cursor.getColumnIndex(ID);
					int msgId_ = cursor.getColumnIndex(MSG_ID);
					int msg = cursor.getColumnIndex(MSG);
					int msgStatus = cursor.getColumnIndex(MSG_STATUS);
					// A fresh cursor sits before its first row, so moveToNext lands on it; later
					// rows with the same msgId are ignored.
					if (cursor.moveToNext()) {
						String _msg = cursor.getString(msg);
						int status = cursor.getInt(msgStatus);
						try {
							// If the JSON throws while parsing or parses to null, an empty
							// PushMessageInfo takes its place, so the caller still gets the id and
							// status.
							info = gson.fromJson(_msg, new TypeToken<PushMessageInfo>() {}.getType());
						} catch (Exception e) {
							Logger.error(e);
							info = null;
						}
						if (info == null) {
							info = new PushMessageInfo();
						}
						if(info!=null){
							// Id and status come from the columns rather than the JSON, because
							// updateMsgStatus changes only the column.
							info.setMsgId(cursor.getString(msgId_));
							info.setStatus(status);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
				if (cursor != null) {
					cursor.close();
				}
				info = null;
			}

		}
		return info;
	}

	public boolean deleteMsg(String msgId) {
		boolean isSuccess = false;
		try {
			if (!TextUtil.isEmpty(msgId)) {
				StringBuffer sqlBuffer = new StringBuffer();
				
					sqlBuffer.append("DELETE FROM " + TABLE_NAME + " WHERE 1=1 ");
					if (!TextUtil.isEmpty(msgId)) {
							sqlBuffer.append(" AND " + MSG_ID + "=" + DatabaseUtils.sqlEscapeString(msgId) + " ");
					}
					Logger.debug("delete:" + sqlBuffer.toString());
					db.execSQL(sqlBuffer.toString());
					isSuccess = true;
					
			} 
		} catch (Exception e) {
			Logger.error("cleanCacheByDate:" + e.getMessage());
		}
		return isSuccess;
	}
	
	/**
	 * Returns all rows, highest _id first; an empty list means either no rows or a failed query.
	 */
	public List<PushMessageInfo> queryAllMsg() {
		List<PushMessageInfo> list = new ArrayList<PushMessageInfo>();
		Cursor cursor = null;
			try {
				StringBuffer msgIdQueryBuffer = new StringBuffer();

				msgIdQueryBuffer.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
				msgIdQueryBuffer.append(" ORDER BY " + ID);
				msgIdQueryBuffer.append(" DESC ");
				Logger.debug("querryAllMsg:" + msgIdQueryBuffer.toString());
				cursor = db.rawQuery(msgIdQueryBuffer.toString(), null);
				if (!TextUtil.isEmpty(cursor) && cursor.getCount() > 0) {
					int id = cursor.getColumnIndex(ID);
					int msgId_ = cursor.getColumnIndex(MSG_ID);
					int msg = cursor.getColumnIndex(MSG);
					int msgStatus = cursor.getColumnIndex(MSG_STATUS);
					while (cursor.moveToNext()) {
						PushMessageInfo info = new PushMessageInfo();
						String _msg = cursor.getString(msg);
						int status = cursor.getInt(msgStatus);
						try {
							info = gson.fromJson(_msg, new TypeToken<PushMessageInfo>() {}.getType());
						} catch (Exception  e) {
							Logger.error(e);
						}
						if(info!=null){
							info.setMsgId(cursor.getString(msgId_));
							info.setStatus(status);
						}
						list.add(info);
					}
				}
				cursor.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
				if (cursor != null) {
					cursor.close();
				}
			}
		
		return list;
	}

	

}
