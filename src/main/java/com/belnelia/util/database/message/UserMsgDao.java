/*
 * Stores per-user messages in an SQLite table with one column per message field, plus the owning
 * user's name, a version type and a save time. insertMsg and queryAllMsg act only while
 * UserSession reports a logged-in user. insertMsg tags each new row with that user's name, and
 * queryAllMsg returns only rows with that name. insertMsg looks up by id first and hands ids
 * already stored to updateMsg. The save time written at insert is what cleanMsgByDate ages rows
 * by, and updateMsg never rewrites it.
 */
package com.belnelia.util.database.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class UserMsgDao {

	public static final String TABLE_NAME = "user_msg_list";

	public static final String ID = "_id";
	public static final String MSG_ID = "msgId";
	public static final String MSG_TYPE = "msg_type";
	public static final String MSG_RESOURCE_ID = "msg_resource_id";
	public static final String MSG_RESOURCE_NAME = "msg_resource_name";
	public static final String MSG_RESOURCE_POSTERURL = "msg_resource_posterurl";
	public static final String MSG_RESOURCE_CONTENT = "msg_resource_content";
	public static final String MSG_REPLY_CONTENT = "msg_reply_content";
	public static final String MSG_FROM_USERID = "msg_from_userid";
	public static final String MSG_FROM_USER_PICURL = "msg_from_user_picurl";
	public static final String MSG_FROM_USER_NAME = "msg_from_user_name";
	public static final String MSG_TARGET_ID = "msg_target_id";
	public static final String MSG_COMMENT_CONTENT = "msg_comment_content";
	public static final String MSG_TIME = "msg_time";
	public static final String MSG_USER_ID = "msg_user_id";
	public static final String MSG_STATUS = "msg_status";
	public static final String MSG_VERSION_TYPE = "msg_version_type";
	/**
	 * insertMsg writes this once from BaseApplication.getServerTime() as text, and cleanMsgByDate
	 * compares it as text.
	 */
	public static final String MSG_SAVE_TIME = "msg_save_time";

	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID
			+ " INTEGER PRIMARY KEY," + MSG_ID + " VARCHAR," + MSG_TYPE + " INTEGER," + MSG_RESOURCE_ID
			+ " VARCHAR," + MSG_RESOURCE_NAME + " VARCHAR," + MSG_RESOURCE_POSTERURL + " VARCHAR,"
			+ MSG_RESOURCE_CONTENT + " VARCHAR," + MSG_REPLY_CONTENT + " VARCHAR," + MSG_FROM_USERID + " VARCHAR,"
			+ MSG_FROM_USER_PICURL + " VARCHAR," + MSG_FROM_USER_NAME + " VARCHAR," + MSG_TARGET_ID + " VARCHAR,"
			+ MSG_COMMENT_CONTENT + " VARCHAR," + MSG_TIME + " VARCHAR," + MSG_USER_ID + " VARCHAR," + MSG_STATUS
			+ " INTEGER," + MSG_VERSION_TYPE + " VARCHAR," + MSG_SAVE_TIME + " VARCHAR)";

	/**
	 * The caller supplies this connection, and this class never closes it.
	 */
	SQLiteDatabase db;

	public UserMsgDao(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * Returns the new row id (-1 if the insert fails), the result of updateMsg when the id is
	 * already stored, or -1 when no user is logged in. The lookup ignores the owner, so an id
	 * first saved under one account is updated in place under another and keeps its original
	 * msg_user_id.
	 */
	public long insertMsg(UserMessage userMsg) {
		long row = -1;
		if (UserSession.getInstance().isLoggedIn()) {
			UserMessage msgInfo = queryMsgById(userMsg.getId());
			if (TextUtil.isEmpty(msgInfo)) {
				if (!TextUtil.isEmpty(userMsg)) {
					ContentValues values = new ContentValues();
					values.put(MSG_ID, userMsg.getId());
					values.put(MSG_TYPE, userMsg.getType());
					values.put(MSG_RESOURCE_ID, userMsg.getResourceId());
					values.put(MSG_RESOURCE_NAME, userMsg.getResourceName());
					values.put(MSG_RESOURCE_POSTERURL, userMsg.getResourcePosterUrl());
					values.put(MSG_RESOURCE_CONTENT, userMsg.getResourceContent());
					values.put(MSG_REPLY_CONTENT, userMsg.getReplyContent());
					values.put(MSG_FROM_USERID, userMsg.getFromUserId());
					values.put(MSG_FROM_USER_PICURL, userMsg.getFromUserPicUrl());
					values.put(MSG_FROM_USER_NAME, userMsg.getFromUserName());
					values.put(MSG_TARGET_ID, userMsg.getTarget());
					values.put(MSG_COMMENT_CONTENT, userMsg.getCommentContent());
					values.put(MSG_TIME, userMsg.getTime());
					// The owner key is the logged-in user's name; queryAllMsg filters on the same
					// value, so the two must stay in step.
					values.put(MSG_USER_ID, UserSession.getInstance().getUser().getName());
					values.put(MSG_STATUS, userMsg.getStatus());
					// Appending an empty string stores both values as text.
					values.put(MSG_VERSION_TYPE, BaseApplication.getVersionType().getValue() + "");
					values.put(MSG_SAVE_TIME, BaseApplication.getServerTime() + "");
					if (null != db) {
						Log.i("insertMsg", "insert");
						row = db.insert(TABLE_NAME, null, values);
						Log.i("insertMsg", "row:" + row);
					}
				}
			} else {
				row = updateMsg(userMsg);
			}
		}
		return row;
	}

	/**
	 * Rewrites every message field on rows with this id, but leaves msg_user_id, msg_version_type
	 * and msg_save_time as first inserted. Text fields pass through String.valueOf and
	 * sqlEscapeString, while type and status are concatenated unquoted as numbers. Returns 1 once
	 * execSQL completes, whether or not a row matched, and -1 on SQLException.
	 */
	public long updateMsg(UserMessage userMsg) {
		long row = -1;
		try {
			StringBuffer msgIdQueryBuffer = new StringBuffer();

			msgIdQueryBuffer.append("UPDATE " + TABLE_NAME + " SET " + MSG_TYPE + "=" + userMsg.getType() + ",");
			msgIdQueryBuffer.append(MSG_RESOURCE_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getResourceId())) + ",");
			msgIdQueryBuffer.append(MSG_RESOURCE_NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getResourceName())) + ",");
			msgIdQueryBuffer.append(MSG_RESOURCE_POSTERURL + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getResourcePosterUrl())) + ",");
			msgIdQueryBuffer.append(MSG_RESOURCE_CONTENT + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getResourceContent())) + ",");
			msgIdQueryBuffer.append(MSG_REPLY_CONTENT + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getReplyContent())) + ",");
			msgIdQueryBuffer.append(MSG_FROM_USERID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getFromUserId())) + ",");
			msgIdQueryBuffer.append(MSG_FROM_USER_PICURL + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getFromUserPicUrl())) + ",");
			msgIdQueryBuffer.append(MSG_FROM_USER_NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getFromUserName())) + ",");
			msgIdQueryBuffer.append(MSG_TARGET_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getTarget())) + ",");
			msgIdQueryBuffer.append(MSG_COMMENT_CONTENT + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getCommentContent())) + ",");
			msgIdQueryBuffer.append(MSG_TIME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getTime())) + ",");
			msgIdQueryBuffer.append(MSG_STATUS + "=" + userMsg.getStatus() + "  ");
			msgIdQueryBuffer.append("WHERE 1=1 ");

			if (!TextUtil.isEmpty(userMsg)) {
				msgIdQueryBuffer.append(" AND " + MSG_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userMsg.getId())) + " ");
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
	 * Returns the first row with this id as a UserMessage, whoever owns it. It returns null for an
	 * empty id, for no match or for any exception. msg_user_id, msg_version_type and msg_save_time
	 * are not read back.
	 */
	public UserMessage queryMsgById(String msgId) {
		UserMessage userMsg = null;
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
					int msgType = cursor.getColumnIndex(MSG_TYPE);
					int msgResourceId = cursor.getColumnIndex(MSG_RESOURCE_ID);
					int msgResourceName = cursor.getColumnIndex(MSG_RESOURCE_NAME);
					int msgResourcePosterUrl = cursor.getColumnIndex(MSG_RESOURCE_POSTERURL);
					int msgResourceContent = cursor.getColumnIndex(MSG_RESOURCE_CONTENT);
					int msgReplyContent = cursor.getColumnIndex(MSG_REPLY_CONTENT);
					int msgFromUserId = cursor.getColumnIndex(MSG_FROM_USERID);
					int msgFromUserPicUrl = cursor.getColumnIndex(MSG_FROM_USER_PICURL);
					int msgFromUserName = cursor.getColumnIndex(MSG_FROM_USER_NAME);
					int msgTargetId = cursor.getColumnIndex(MSG_TARGET_ID);
					int msgCommentContent = cursor.getColumnIndex(MSG_COMMENT_CONTENT);
					int msgTime = cursor.getColumnIndex(MSG_TIME);
					int msgStatus = cursor.getColumnIndex(MSG_STATUS);
					// A fresh cursor sits before its first row, so moveToNext lands on it; later
					// rows with the same id are ignored.
					if (cursor.moveToNext()) {
						userMsg = new UserMessage();
						userMsg.setId(cursor.getString(msgId_));
						userMsg.setType(cursor.getInt(msgType));
						userMsg.setResourceId(cursor.getString(msgResourceId));
						userMsg.setResourceName(cursor.getString(msgResourceName));
						userMsg.setResourcePosterUrl(cursor.getString(msgResourcePosterUrl));
						userMsg.setResourceContent(cursor.getString(msgResourceContent));
						userMsg.setReplyContent(cursor.getString(msgReplyContent));
						userMsg.setFromUserId(cursor.getString(msgFromUserId));
						userMsg.setFromUserPicUrl(cursor.getString(msgFromUserPicUrl));
						userMsg.setFromUserName(cursor.getString(msgFromUserName));
						userMsg.setTarget(cursor.getString(msgTargetId));
						userMsg.setCommentContent(cursor.getString(msgCommentContent));
						userMsg.setTime(cursor.getString(msgTime));
						userMsg.setStatus(cursor.getInt(msgStatus));
					}
				}
				cursor.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
				if (null != cursor) {
					cursor.close();
				}
				userMsg = null;
			}

		}
		return userMsg;
	}

	/**
	 * Passes the id as a bound argument. Returns true only when at least one row was deleted, and
	 * false for an empty id, for no match or for a swallowed exception.
	 */
	public boolean deleteMsgById(String msgId) {
		boolean row = false;
		if (!TextUtil.isEmpty(msgId)) {
			int count = 0;
			try {
				List<String> param = new ArrayList<String>();
				param.add(msgId);
				count = db.delete(TABLE_NAME, MSG_ID + " = ? ", param.toArray(new String[param.size()]));
			} catch (Exception e) {
			}
			row = count != 0;
		}
		return row;
	}

	
	/**
	 * Matches msg_target_id instead of msgId, so one call removes every message that points at
	 * that target, across all users.
	 */
	public boolean deleteMsgByTargetId(String targetId) {
		boolean row = false;
		if (!TextUtil.isEmpty(targetId)) {
			int count = 0;
			try {
				List<String> param = new ArrayList<String>();
				param.add(targetId);
				count = db.delete(TABLE_NAME, MSG_TARGET_ID + " = ? ", param.toArray(new String[param.size()]));
			} catch (Exception e) {
			}
			row = count != 0;
		}
		return row;
	}
	
	/**
	 * Empties the table for every user; it returns true once the statement runs, however many rows
	 * there were.
	 */
	public boolean deleteAllMsg() {
		boolean isSuccess = false;
		try {
				StringBuffer sqlBuffer = new StringBuffer();
				sqlBuffer.append("DELETE FROM " + TABLE_NAME + " WHERE 1=1 ");
				Logger.debug("delete:" + sqlBuffer.toString());
				db.execSQL(sqlBuffer.toString());
				isSuccess = true;
					
				
		} catch (Exception e) {
			Logger.error("deleteAllMsg:" + e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * Returns the logged-in user's messages sorted by sortColumn in descending order, or an empty
	 * list when nobody is logged in. sortColumn is concatenated unescaped, so it must be a column
	 * name; the text columns such as MSG_TIME sort as strings. If reading fails partway, the list
	 * keeps the rows read before the failure.
	 */
	public List<UserMessage> queryAllMsg(String sortColumn) {
		List<UserMessage> list = new ArrayList<UserMessage>();
		Cursor cursor = null;
		if (UserSession.getInstance().isLoggedIn()) {
			try {
				StringBuffer msgIdQueryBuffer = new StringBuffer();

				msgIdQueryBuffer.append("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
				// This must equal the name insertMsg stored in msg_user_id; escaping turns it into
				// a quoted literal.
				msgIdQueryBuffer.append(" AND " + MSG_USER_ID + "="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getInstance().getUser().getName()))
						+ " ");
				msgIdQueryBuffer.append(" ORDER BY " + sortColumn);
				msgIdQueryBuffer.append(" DESC ");
				Logger.debug("querryAllMsg:" + msgIdQueryBuffer.toString());
				cursor = db.rawQuery(msgIdQueryBuffer.toString(), null);
				if (!TextUtil.isEmpty(cursor) && cursor.getCount() > 0) {
					int id = cursor.getColumnIndex(ID);
					int msgId_ = cursor.getColumnIndex(MSG_ID);
					int msgType = cursor.getColumnIndex(MSG_TYPE);
					int msgResourceId = cursor.getColumnIndex(MSG_RESOURCE_ID);
					int msgResourceName = cursor.getColumnIndex(MSG_RESOURCE_NAME);
					int msgResourcePosterUrl = cursor.getColumnIndex(MSG_RESOURCE_POSTERURL);
					int msgResourceContent = cursor.getColumnIndex(MSG_RESOURCE_CONTENT);
					int msgReplyContent = cursor.getColumnIndex(MSG_REPLY_CONTENT);
					int msgFromUserId = cursor.getColumnIndex(MSG_FROM_USERID);
					int msgFromUserPicUrl = cursor.getColumnIndex(MSG_FROM_USER_PICURL);
					int msgFromUserName = cursor.getColumnIndex(MSG_FROM_USER_NAME);
					int msgTargetId = cursor.getColumnIndex(MSG_TARGET_ID);
					int msgCommentContent = cursor.getColumnIndex(MSG_COMMENT_CONTENT);
					int msgTime = cursor.getColumnIndex(MSG_TIME);
					int msgStatus = cursor.getColumnIndex(MSG_STATUS);
					while (cursor.moveToNext()) {
						UserMessage userMsg = new UserMessage();
						if (userMsg != null) {
							userMsg.setId(cursor.getString(msgId_));
							userMsg.setType(cursor.getInt(msgType));
							userMsg.setResourceId(cursor.getString(msgResourceId));
							userMsg.setResourceName(cursor.getString(msgResourceName));
							userMsg.setResourcePosterUrl(cursor.getString(msgResourcePosterUrl));
							userMsg.setResourceContent(cursor.getString(msgResourceContent));
							userMsg.setReplyContent(cursor.getString(msgReplyContent));
							userMsg.setFromUserId(cursor.getString(msgFromUserId));
							userMsg.setFromUserPicUrl(cursor.getString(msgFromUserPicUrl));
							userMsg.setFromUserName(cursor.getString(msgFromUserName));
							userMsg.setTarget(cursor.getString(msgTargetId));
							userMsg.setCommentContent(cursor.getString(msgCommentContent));
							userMsg.setTime(cursor.getString(msgTime));
							userMsg.setStatus(cursor.getInt(msgStatus));
						}
						list.add(userMsg);
					}
				}
				cursor.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 清理所有过期消息
	 * 
	 * @param pauseSaveTime
	 *            消息时间
	 */
	public void cleanMsgByDate(int pauseSaveTime) {
		// The cutoff is the device clock now minus pauseSaveTime days, in epoch milliseconds. For
		// pauseSaveTime 7 it is one week back, and older rows of every user are deleted. Save
		// times, by contrast, come from BaseApplication.getServerTime().
		try {
			GregorianCalendar gcDate = (GregorianCalendar) Calendar.getInstance();
			Date date = new Date();
			gcDate.setTime(date);
			gcDate.add(Calendar.DATE, -pauseSaveTime);
			// The column is VARCHAR and the cutoff is quoted, so SQLite compares strings. That
			// matches numeric order only while both sides have the same number of digits.
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + UserMsgDao.MSG_SAVE_TIME + " < '"
					+ gcDate.getTimeInMillis() + "'";
			Logger.info("cleanMsgByDate:" + sql);
			db.execSQL(sql);
		} catch (SQLException e) {
			// Only SQLException is caught, and nothing is returned, so callers cannot tell how
			// many rows went.
			Logger.warn(e);
		}
	}

}
