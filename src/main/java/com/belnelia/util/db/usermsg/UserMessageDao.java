/*
 * Keeps the logged-in user's messages in a local SQLite table and maps rows back to UserMessage
 * objects. The constructor creates the table if needed, so an instance can be used as soon as it
 * is built. insert looks the message up by id through queryById and hands an existing row to
 * update; otherwise it writes a new row stamped with the session user's name, a version type and
 * the server time. queryAll reads rows owned by the current session user. The delete methods
 * remove rows by message id, by comment id, all rows at once, or rows saved before a number of
 * days ago. Every method works through the one database handle passed to the constructor.
 */
package com.belnelia.util.db.usermsg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class UserMessageDao {
	public static final String TABLE_NAME = "user_msg_list";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MSG_ID = "msgId";
	public static final String COLUMN_MSG_TYPE = "msg_type";
	// 资源Id
	public static final String COLUMN_RESOURCE_ID = "msg_resource_id";
	// 资源名称
	public static final String COLUMN_RESOURCE_NAME = "msg_resource_name";
	// 资源缩图
	public static final String COLUMN_RESOURCE_POSTER_URL = "msg_resource_posterurl";
	// 资源内容
	public static final String COLUMN_RESOURCE_CONTENT = "msg_resource_content";
	// 回复内容
	public static final String COLUMN_REPLY_CONTENT = "msg_reply_content";
	// 发送消息用户编号
	public static final String COLUMN_FROM_USER_ID = "msg_from_userid";
	// 发送消息用户缩图
	public static final String COLUMN_FROM_USER_PIC_URL = "msg_from_user_picurl";
	// 发送消息用户名
	public static final String COLUMN_FROM_USER_NAME = "msg_from_user_name";
	// 所回复的评论Id
	public static final String COLUMN_COMMENT_ID = "msg_comment_id";
	// 评论内容
	public static final String COLUMN_COMMENT_CONTENT = "msg_comment_content";
	// 消息时间
	public static final String COLUMN_TIME = "msg_time";
	// 消息所属用户
	public static final String COLUMN_USER_ID = "msg_user_id";
	// 消息状态
	public static final String COLUMN_STATUS = "msg_status";
	// 版本类型
	public static final String COLUMN_VERSION_TYPE = "msg_version_type";
	// 消息保存时间
	public static final String COLUMN_SAVE_TIME = "msg_save_time";
	// 收藏Id
	public static final String COLUMN_FAVORITE_ID = "msg_favorite_id";
	// 所回复目标
	public static final String COLUMN_TARGET = "msg_target";

	/**
	 * _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id. Type and status are
	 * INTEGER, and every other column, including both time columns, is VARCHAR. No constraint
	 * makes msgId unique, so only the lookup in insert keeps a message id from being stored twice.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + UserMessageDao.COLUMN_ID + " INTEGER PRIMARY KEY," 
			+ UserMessageDao.COLUMN_MSG_ID + " VARCHAR," + UserMessageDao.COLUMN_MSG_TYPE + " INTEGER," 
			+ UserMessageDao.COLUMN_RESOURCE_ID + " VARCHAR,"
			+ UserMessageDao.COLUMN_RESOURCE_NAME + " VARCHAR," 
			+ UserMessageDao.COLUMN_RESOURCE_POSTER_URL	+ " VARCHAR," 
			+ UserMessageDao.COLUMN_RESOURCE_CONTENT + " VARCHAR," 
			+ UserMessageDao.COLUMN_REPLY_CONTENT + " VARCHAR," 
			+ UserMessageDao.COLUMN_FROM_USER_ID + " VARCHAR,"
			+ UserMessageDao.COLUMN_FROM_USER_PIC_URL + " VARCHAR," 
			+ UserMessageDao.COLUMN_FROM_USER_NAME + " VARCHAR," 
			+ UserMessageDao.COLUMN_COMMENT_ID + " VARCHAR," 
			+ UserMessageDao.COLUMN_COMMENT_CONTENT + " VARCHAR," 
			+ UserMessageDao.COLUMN_TIME + " VARCHAR," 
			+ UserMessageDao.COLUMN_USER_ID	+ " VARCHAR," 
			+ UserMessageDao.COLUMN_STATUS + " INTEGER," 
			+ UserMessageDao.COLUMN_VERSION_TYPE + " VARCHAR," 
			+ UserMessageDao.COLUMN_FAVORITE_ID + " VARCHAR," 
			+ UserMessageDao.COLUMN_TARGET + " VARCHAR," 
			+ UserMessageDao.COLUMN_SAVE_TIME + " VARCHAR)";


	/**
	 * Held by reference for the life of the object and used by every query; this class never opens
	 * or closes it.
	 */
	SQLiteDatabase database;

	public UserMessageDao(SQLiteDatabase database) {
		super();
		this.database = database;
		// IF NOT EXISTS makes this harmless when the table already exists, so several instances
		// can be built over the same database.
		this.database.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * 插入消息，已存在时更新
	 * @param userMessage 消息
	 * @return 插入的行号，更新成功为1，失败为-1
	 */
	public long insert(UserMessage userMessage) {
		// Stays -1 when nobody is logged in, when the message counts as empty, or when the
		// database handle is null.
		long rowId = -1;
		if(UserSession.getInstance().isLoggedIn()){
			// A row already stored under this message id is rewritten by update. That path leaves
			// the owner, version type and save time columns as the first insert set them.
			if (!CollectionUtil.isEmpty(queryById(userMessage.getId()))) {
				// update returns 1 whenever its statement runs without an SQLException, even if no
				// row changed.
				rowId = this.update(userMessage);
			} else {
				if(!CollectionUtil.isEmpty(userMessage)){
					ContentValues values = new ContentValues();
					values.put(UserMessageDao.COLUMN_MSG_ID, userMessage.getId());
					values.put(UserMessageDao.COLUMN_MSG_TYPE, userMessage.getType());
					values.put(UserMessageDao.COLUMN_RESOURCE_ID, userMessage.getResourceId());
					values.put(UserMessageDao.COLUMN_RESOURCE_NAME, userMessage.getResourceName());
					values.put(UserMessageDao.COLUMN_RESOURCE_POSTER_URL, userMessage.getResourcePosterUrl());
					values.put(UserMessageDao.COLUMN_RESOURCE_CONTENT, userMessage.getResourceContent());
					values.put(UserMessageDao.COLUMN_REPLY_CONTENT, userMessage.getReplyContent());
					values.put(UserMessageDao.COLUMN_FROM_USER_ID, userMessage.getFromUserId());
					values.put(UserMessageDao.COLUMN_FROM_USER_PIC_URL, userMessage.getFromUserPicUrl());
					values.put(UserMessageDao.COLUMN_FROM_USER_NAME, userMessage.getFromUserName());
					values.put(UserMessageDao.COLUMN_COMMENT_ID, userMessage.getCommentId());
					values.put(UserMessageDao.COLUMN_COMMENT_CONTENT, userMessage.getCommentContent());
					values.put(UserMessageDao.COLUMN_TIME, userMessage.getTime());
					// The owner column takes the session user's name, and queryAll filters on that
					// same value, so a message saved under one login is not listed for another.
					values.put(UserMessageDao.COLUMN_USER_ID, UserSession.getInstance().getUser().getName());
					values.put(UserMessageDao.COLUMN_STATUS, userMessage.getStatus());
					values.put(UserMessageDao.COLUMN_FAVORITE_ID, userMessage.getFavoriteId());
					values.put(UserMessageDao.COLUMN_TARGET, userMessage.getTarget());
					// Version type and server time are turned into strings with + "" because their
					// columns are VARCHAR.
					values.put(UserMessageDao.COLUMN_VERSION_TYPE, BaseApplication.getVersionType().getValue() + "");
					// deleteBeforeDays later compares its cutoff against this saved time.
					values.put(UserMessageDao.COLUMN_SAVE_TIME, BaseApplication.getServerTime() + "");
					if (database != null) {
						Log.i("insertMsg", "insert");
						// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
						rowId = database.insert(UserMessageDao.TABLE_NAME,null, values);
						Log.i("insertMsg", "row:" + rowId);
					}
				}
			}
		}
		return rowId;
	}

	/**
	 * 根据消息Id更新消息
	 * @param message 消息
	 * @return 成功为1，失败为-1
	 */
	public long update(UserMessage message) {
		long result = -1;

		try {
			StringBuffer sb = new StringBuffer();
			List<Object> args = new ArrayList<Object>();
			// Type and status are written straight into the SQL text. The thirteen other columns
			// use ? placeholders, which take their values from args in the order they are added
			// below.
			sb.append("UPDATE ")
					.append(UserMessageDao.TABLE_NAME)
					.append(" SET " + UserMessageDao.COLUMN_MSG_TYPE + "=" + message.getType())
					.append("," + UserMessageDao.COLUMN_RESOURCE_ID + "=?")
					.append("," + UserMessageDao.COLUMN_RESOURCE_NAME + "=?")
					.append("," + UserMessageDao.COLUMN_RESOURCE_POSTER_URL + "=?")
					.append("," + UserMessageDao.COLUMN_RESOURCE_CONTENT + "=?")
					.append("," + UserMessageDao.COLUMN_REPLY_CONTENT + "=?")
					.append("," + UserMessageDao.COLUMN_FROM_USER_ID + "=?")
					.append("," + UserMessageDao.COLUMN_FROM_USER_PIC_URL + "=?")
					.append("," + UserMessageDao.COLUMN_FROM_USER_NAME + "=?")
					.append("," + UserMessageDao.COLUMN_COMMENT_ID + "=?")
					.append("," + UserMessageDao.COLUMN_COMMENT_CONTENT + "=?")
					.append("," + UserMessageDao.COLUMN_TIME + "=?")
					.append("," + UserMessageDao.COLUMN_FAVORITE_ID + "=?")
					.append("," + UserMessageDao.COLUMN_TARGET + "=?")
					.append("," + UserMessageDao.COLUMN_STATUS + "=" + message.getStatus())
					.append("  WHERE 1=1 ");
			// The order of these adds must match the order of the placeholders above, or values
			// land in the wrong columns.
			args.add(message.getResourceId());
			args.add(message.getResourceName());
			args.add(message.getResourcePosterUrl());
			args.add(message.getResourceContent());
			args.add(message.getReplyContent());
			args.add(message.getFromUserId());
			args.add(message.getFromUserPicUrl());
			args.add(message.getFromUserName());
			args.add(message.getCommentId());
			args.add(message.getCommentContent());
			args.add(message.getTime());
			args.add(message.getFavoriteId());
			args.add(message.getTarget());

			if (!CollectionUtil.isEmpty(message)) {
				// The message-id placeholder comes after the thirteen SET placeholders, so its
				// value must be added to args last.
				sb.append(" AND " + UserMessageDao.COLUMN_MSG_ID + "=? ");
				args.add(message.getId());
			}

			Logger.debug("updateMsg:" + sb.toString());
			// execSQL reports no count of affected rows, so setting result to 1 on the next line
			// only means the statement ran.
			database.execSQL(sb.toString(), args.toArray());
			result = 1;
		} catch (SQLException e) {
			// Only SQLException is caught here; any other exception, such as one thrown by a
			// getter, passes to the caller.
			Logger.error("updateMsg:" + e.getMessage());
			result = -1;
		}
		return result;
	}
	
	/**
	 * 根据Id查询消息
	 * @param id 消息Id
	 * @return 查到的消息，没有时为null
	 */
	public UserMessage queryById (String id) {
		Cursor cursor = null;
		UserMessage message = null;
		// A null or empty id returns null at once, without querying the database.
		if (CollectionUtil.isEmpty(id)) {
			return message;
		}
		try {
			StringBuffer sb = new StringBuffer();
			List<String> args = new ArrayList<String>();
			sb.append("SELECT * FROM ").append(UserMessageDao.TABLE_NAME).append(" WHERE 1=1 ");

			if (!CollectionUtil.isEmpty(id)) {
				sb.append(" AND " + UserMessageDao.COLUMN_MSG_ID + "=? ");
				args.add(id);
			}

			Logger.debug("queryMsgById:" + sb.toString());

			// The only bound argument is the message id, as a string matched against the VARCHAR
			// msgId column.
			cursor = this.database.rawQuery(sb.toString(), args.toArray(new String[args.size()]));

			if (!CollectionUtil.isEmpty(cursor)) {
				if (cursor.getCount() > 0) {
					cursor.getColumnIndex(UserMessageDao.COLUMN_ID);
					// Column indexes are looked up once by name, so the mapping below does not
					// depend on the order of columns in the table.
					int msgId = cursor.getColumnIndex(UserMessageDao.COLUMN_MSG_ID);
					int msgType = cursor.getColumnIndex(UserMessageDao.COLUMN_MSG_TYPE);
					int resourceId = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_ID);
					int resourceName = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_NAME);
					int resourceUrl = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_POSTER_URL);
					int resourceContent = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_CONTENT);
					int replyContent = cursor.getColumnIndex(UserMessageDao.COLUMN_REPLY_CONTENT);
					int fromUserId = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_ID);
					int fromUserPicUrl = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_PIC_URL);
					int fromUserName = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_NAME);
					int commentId = cursor.getColumnIndex(UserMessageDao.COLUMN_COMMENT_ID);
					int commentContent = cursor.getColumnIndex(UserMessageDao.COLUMN_COMMENT_CONTENT);
					int time = cursor.getColumnIndex(UserMessageDao.COLUMN_TIME);
					int status = cursor.getColumnIndex(UserMessageDao.COLUMN_STATUS);
					int favoriteId = cursor.getColumnIndex(UserMessageDao.COLUMN_FAVORITE_ID);
					int target = cursor.getColumnIndex(UserMessageDao.COLUMN_TARGET);
					// Only the first matching row is turned into a message. If several rows share
					// the id, the rest are ignored.
					if (cursor.moveToNext()) {
						message = new UserMessage();
						message.setId(cursor.getString(msgId));
						message.setType(cursor.getInt(msgType));
						message.setResourceId(cursor.getString(resourceId));
						message.setResourceName(cursor.getString(resourceName));
						message.setResourcePosterUrl(cursor.getString(resourceUrl));
						message.setResourceContent(cursor.getString(resourceContent));
						message.setReplyContent(cursor.getString(replyContent));
						message.setFromUserId(cursor.getString(fromUserId));
						message.setFromUserPicUrl(cursor.getString(fromUserPicUrl));
						message.setFromUserName(cursor.getString(fromUserName));
						message.setCommentId(cursor.getString(commentId));
						message.setCommentContent(cursor.getString(commentContent));
						message.setTime(cursor.getString(time));
						message.setStatus(cursor.getInt(status));
						message.setFavoriteId(cursor.getString(favoriteId));
						message.setTarget(cursor.getString(target));
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
			Logger.error(e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			message = null;
		}

		return message;
	}
	
	
	/**
	 * 根据Id删除消息
	 * @param id 消息Id
	 * @return 是否删除了消息
	 */
	public boolean deleteById(String id) {
		boolean result = false;

		int i = 0;
		// A null or empty id returns false without touching the database.
		if (!CollectionUtil.isEmpty(id)) {
			try {
				List<String> args = new ArrayList<String>();
				StringBuilder sb = new StringBuilder();

				sb.append(UserMessageDao.COLUMN_MSG_ID + " = ? ");
				args.add(id);

				// delete returns how many rows it removed. Every row with this message id goes,
				// not just the first one.
				i = this.database.delete(UserMessageDao.TABLE_NAME, sb.toString(), args.toArray(new String[args.size()]));

			} catch (Exception e) {
				// A failed delete is treated the same as one that removed nothing, so the caller
				// sees false.
				i = 0;
			}

			// True means at least one row was removed; zero rows removed gives false.
			if (i != 0) {
				result = true;
			} else {
                return false;
			}
		}

		return result;
	}
	
	
	/**
	 * 根据评论Id删除消息
	 * @param commentId 评论Id
	 * @return 是否删除了消息
	 */
	public boolean deleteByCommentId(String commentId) {
		boolean result = false;

		int i = 0;
		if (!CollectionUtil.isEmpty(commentId)) {
			try {
				List<String> args = new ArrayList<String>();
				StringBuilder sb = new StringBuilder();

				// Every message whose comment id equals the argument is removed. For example, two
				// stored replies to the same comment are deleted together, and the method returns
				// true.
				sb.append(UserMessageDao.COLUMN_COMMENT_ID + " = ? ");
				args.add(commentId);

				i = this.database.delete(UserMessageDao.TABLE_NAME, sb.toString(), args.toArray(new String[args.size()]));

			} catch (Exception e) {
				i = 0;
			}

			if (i != 0) {
				result = true;
			} else {
                return false;
			}
		}

		return result;
	}
	
	/**
	 * 删除所有消息
	 * @return 是否成功
	 */
	public boolean deleteAll() {
		boolean result = false;

		try {
			StringBuffer sb = new StringBuffer();
			// No owner filter is applied, so rows belonging to every user are removed, not just
			// the current user's.
			sb.append("DELETE FROM ").append(UserMessageDao.TABLE_NAME).append(" WHERE 1=1 ");
			Logger.debug("delete:" + sb.toString());
			this.database.execSQL(sb.toString());
			// Only reached if execSQL did not throw, so true means the statement ran, whatever the
			// number of rows.
			result = true;
		} catch (Exception e) {
			Logger.error("deleteAllMsg:" + e.getMessage());
		}

		return result;
	}

	/**
	 * 查询当前用户所有的消息
	 * @param orderBy 倒序排序的列
	 * @return 消息列表
	 */
	public List<UserMessage> queryAll(String orderBy) {
		Cursor cursor = null;
		List<UserMessage> userMessages = new ArrayList<UserMessage>();
		UserMessage message = null;
		// When no user is logged in, the result is an empty list, never null.
		if(UserSession.getInstance().isLoggedIn()){
			try {
				StringBuffer sb = new StringBuffer();
				// The session user's name is bound to the owner column, so only rows that insert
				// stamped for this user come back.
				String[] args = new String[] { UserSession.getInstance().getUser().getName() };
				sb.append("SELECT * FROM ").append(UserMessageDao.TABLE_NAME).append(" WHERE 1=1 ");
				sb.append(" AND " + UserMessageDao.COLUMN_USER_ID + "=? ");
				// orderBy is joined into the SQL text, not bound, so it must be a column name.
				// With DESC after it, passing COLUMN_STATUS, for example, lists the highest status
				// values first.
				sb.append(" ORDER BY ").append(orderBy);
				sb.append(" DESC ");
				Logger.debug("querryAllMsg:" + sb.toString());
				cursor = this.database.rawQuery(sb.toString(), args);
				if (!CollectionUtil.isEmpty(cursor)) {
					if (cursor.getCount() > 0) {
						cursor.getColumnIndex(UserMessageDao.COLUMN_ID);
						int msgId = cursor.getColumnIndex(UserMessageDao.COLUMN_MSG_ID);
						int msgType = cursor.getColumnIndex(UserMessageDao.COLUMN_MSG_TYPE);
						int resourceId = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_ID);
						int resourceName = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_NAME);
						int resourceUrl = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_POSTER_URL);
						int resourceContent = cursor.getColumnIndex(UserMessageDao.COLUMN_RESOURCE_CONTENT);
						int replyContent = cursor.getColumnIndex(UserMessageDao.COLUMN_REPLY_CONTENT);
						int fromUserId = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_ID);
						int fromUserPicUrl = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_PIC_URL);
						int fromUserName = cursor.getColumnIndex(UserMessageDao.COLUMN_FROM_USER_NAME);
						int commentId = cursor.getColumnIndex(UserMessageDao.COLUMN_COMMENT_ID);
						int commentContent = cursor.getColumnIndex(UserMessageDao.COLUMN_COMMENT_CONTENT);
						int time = cursor.getColumnIndex(UserMessageDao.COLUMN_TIME);
						int status = cursor.getColumnIndex(UserMessageDao.COLUMN_STATUS);
						int favoriteId = cursor.getColumnIndex(UserMessageDao.COLUMN_FAVORITE_ID);
						int target = cursor.getColumnIndex(UserMessageDao.COLUMN_TARGET);
						// Each row becomes a new UserMessage, added in cursor order, which keeps
						// the DESC ordering from the query.
						while (cursor.moveToNext()) {
							message = new UserMessage();
							if (message != null) {
								message.setId(cursor.getString(msgId));
								message.setType(cursor.getInt(msgType));
								message.setResourceId(cursor.getString(resourceId));
								message.setResourceName(cursor.getString(resourceName));
								message.setResourcePosterUrl(cursor.getString(resourceUrl));
								message.setResourceContent(cursor.getString(resourceContent));
								message.setReplyContent(cursor.getString(replyContent));
								message.setFromUserId(cursor.getString(fromUserId));
								message.setFromUserPicUrl(cursor.getString(fromUserPicUrl));
								message.setFromUserName(cursor.getString(fromUserName));
								message.setCommentId(cursor.getString(commentId));
								message.setCommentContent(cursor.getString(commentContent));
								message.setTime(cursor.getString(time));
								message.setStatus(cursor.getInt(status));
								message.setFavoriteId(cursor.getString(favoriteId));
								message.setTarget(cursor.getString(target));
							}
							userMessages.add(message);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				// On failure the list still holds the messages mapped before the error, so the
				// caller can get a partial result.
				Logger.error(e.getMessage());
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return userMessages;
	}

	/**
	 * 删除保存时间早于指定天数之前的消息
	 * @param days 天数
	 */
	public void deleteBeforeDays(int days) {

		try {
			// The cutoff is the current device time moved back by days calendar days. For example,
			// days = 7 gives the millisecond time exactly one week before now, and days = 0 gives
			// now itself.
			GregorianCalendar darte = (GregorianCalendar) Calendar
					.getInstance();
			Date today = new Date();
			darte.setTime(today);
			darte.add(Calendar.DATE,
					-days);
			StringBuffer buffer = new StringBuffer();
			buffer.append("DELETE FROM ");
			buffer.append(TABLE_NAME);
			// The cutoff is quoted as a text literal and the saved time is stored as text, so
			// SQLite compares them character by character. That matches numeric order as long as
			// both have the same number of digits. The delete covers all users' rows, not only the
			// current user's.
			buffer.append(" WHERE " + COLUMN_SAVE_TIME + " < '"
					+ darte.getTimeInMillis() + "'");
			Logger.info("cleanMsgByDate:" + buffer.toString());
			this.database.execSQL(buffer.toString());
		} catch (SQLException e) {
			Logger.printException(e);
		}
	}

}
