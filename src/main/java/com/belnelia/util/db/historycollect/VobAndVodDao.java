/*
 * Reads and writes the favorites and catch-up history table through a SQLiteDatabase supplied by
 * the caller, and creates the table when constructed. save is the entry point for recording a user
 * action: it looks the record up with find using a reduced key, then calls insert or update, so
 * repeated actions on the same channel or program refresh one row instead of adding more. The type
 * code selects the key columns for each lookup, update and delete: resource code plus channel code
 * for channel types, program id for program types. Reads copy every column into VobAndVod objects.
 * Failures are logged and returned as false, null or an empty list instead of being thrown.
 */
package com.belnelia.util.db.historycollect;

import com.belnelia.transport.usercenter.dto.VobAndVod;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VobAndVodDao {

	/**
	 * Shared by every method. This class never opens or closes it, so the caller owns its
	 * lifetime.
	 */
	SQLiteDatabase database;

	public VobAndVodDao(SQLiteDatabase database) {
		this.database = database;
		// Runs on each construction. A SQLException from execSQL propagates out of the
		// constructor.
		database.execSQL(VobAndVodColumns.CREATE_TABLE_SQL);
	}
	
	/**
	 * 记录用户操作行为    
	 *  节目回看
	 *  频道回看
	 *  节目收藏
	 *  频道收藏
	 * @param vobAndVod
	 * @return 是否成功
	 */
	public boolean save(VobAndVod vobAndVod) {
		boolean result = false;
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			// Both ids are saved because the next steps blank them on the caller's own object,
			// only for the lookup.
			String tempProgramId = vobAndVod.getProgramId();// 暂存programId
			String tempSubProgramId = vobAndVod.getSubProgramId();// 暂存subProgramId
			
			// For channel types, find adds a program-id condition only when one is present.
			// Clearing it makes the match depend on resource code and channel code alone, so
			// favoriting the same channel while programs "A" and then "B" are on finds the same
			// row.
			if (vobAndVod.getType().equals(VobAndVodColumns.TYPE_CHANNEL_RECORD) 
					|| vobAndVod.getType().equals(VobAndVodColumns.TYPE_CHANNEL_FAVORITE))
			{
				// 频道回看、频道收藏，programId设为空
				vobAndVod.setProgramId(null);
			}
			
			//节目回看归并
			vobAndVod.setSubProgramId(null);	
			
			// With the sub-program id cleared, a program-record lookup matches on type and program
			// id only. Watching episode 2 after episode 1 of one program finds the episode-1 row,
			// and update then overwrites it with the new sub-program id, seq num and time shift.
			VobAndVod existing = find(vobAndVod);
			// The ids are put back before insert or update, so the stored row keeps the caller's
			// real values. The caller's object is only changed in place while find runs.
			vobAndVod.setSubProgramId(tempSubProgramId);// 恢复
			vobAndVod.setProgramId(tempProgramId);// 恢复

			// 不存在，执行添加  
			if (existing == null) {
				// insert checks the key fields again. A record with missing keys finds nothing and
				// is rejected here, so save returns false.
				result = insert(vobAndVod);
			} 
			// 已存在，执行更新
			else {
				result = update(vobAndVod); 
			}
		}
		return result;
	}

	/**
	 * 根据传递的参数新增用户操作行为  
	 * 仅在表中不存在指定参数数据后才会被执行
	 * 
	 * @param vobAndVod 不可为空，其他字段非空
	 * @return 是否成功
	 */
	private boolean insert(VobAndVod vobAndVod) {
		boolean result = false; 
		// The same guard as save, repeated because insert runs its own key checks regardless of
		// the caller.
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			//参数非空判断
			if (VobAndVodColumns.TYPE_CHANNEL_RECORD.equals(vobAndVod.getType())
					|| VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
				
				// Channel types need both codes. Types outside the four known codes skip every key
				// check and are inserted as given.
				if (CollectionUtil.isEmpty(vobAndVod.getResourceCode())
						|| CollectionUtil.isEmpty(vobAndVod.getChannelCode())) {					
					return result;
				}
				
			} else if (VobAndVodColumns.TYPE_PROGRAM_FAVORITE.equals(vobAndVod
					.getType())
					|| VobAndVodColumns.TYPE_PROGRAM_RECORD.equals(vobAndVod.getType())) {
				
				if (CollectionUtil.isEmpty(vobAndVod.getProgramId())) {					
					return result;
				}
				
			}
			
			//数据统计收集
			if (VobAndVodColumns.TYPE_PROGRAM_FAVORITE.equals(vobAndVod.getType()))
			{
				// The report is sent before the row is written, so it goes out whether or not the
				// insert below succeeds. The name joins channel and event names, for example
				// "News" and "Evening" give "News(Evening)". A missing part shows as "null"
				// through string concatenation.
				Content content = new Content();
				content.setUserTag("insertProgramFavorite");
				content.setId(vobAndVod.getResourceCode());
				content.setProgramID(vobAndVod.getProgramId());
				content.setName(vobAndVod.getChannelName() + "(" + vobAndVod.getEventName() + ")");
				DataReportManager.getInstance().sendCustomEvent(content);
			}
			else if (VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
				// The same report under a different tag. Because save restores the program id
				// beforehand, a channel favorite still reports the caller's program id.
				Content content = new Content();
				content.setUserTag("insertChannelFavorite");
				content.setId(vobAndVod.getResourceCode());
				content.setProgramID(vobAndVod.getProgramId());
				content.setName(vobAndVod.getChannelName() + "(" + vobAndVod.getEventName() + ")");
				DataReportManager.getInstance().sendCustomEvent(content);
			}

			//执行新增
			long rowId = -1;
			try {
				ContentValues initialValues = new ContentValues();
				// The time column is declared not null, so this value is required for the insert
				// to succeed.
				initialValues.put(VobAndVodColumns.COLUMN_TIME, vobAndVod.getTime());
				initialValues.put(VobAndVodColumns.COLUMN_TYPE, vobAndVod.getType());
				initialValues.put(VobAndVodColumns.COLUMN_RESOURCE_CODE, vobAndVod.getResourceCode());
				initialValues.put(VobAndVodColumns.COLUMN_CHANNEL_CODE, vobAndVod.getChannelCode());
				initialValues.put(VobAndVodColumns.COLUMN_PROGRAM_ID, vobAndVod.getProgramId());
				// Only record types store the sub-program id, seq num and time shift. Favorite
				// rows leave these columns NULL.
				if (VobAndVodColumns.TYPE_PROGRAM_RECORD.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_CHANNEL_RECORD.equals(vobAndVod.getType())) {
					initialValues.put(VobAndVodColumns.COLUMN_SUB_PROGRAM_ID, vobAndVod.getSubProgramId());
					initialValues.put(VobAndVodColumns.COLUMN_SEQ_NUM, vobAndVod.getSeqNum());
					// 回看秒数
					initialValues.put(VobAndVodColumns.COLUMN_TIME_SHIFT, vobAndVod.getTimeShift());
				}
				initialValues.put(VobAndVodColumns.COLUMN_LOGO_URL, vobAndVod.getLogoUrl());
				initialValues.put(VobAndVodColumns.COLUMN_CHANNEL_LOGO_URL, vobAndVod.getChannelLogoUrl());
				initialValues.put(VobAndVodColumns.COLUMN_DES, vobAndVod.getDes());
				initialValues.put(VobAndVodColumns.COLUMN_CHANNEL_NAME, vobAndVod.getChannelName());
				initialValues.put(VobAndVodColumns.COLUMN_EVENT_NAME, vobAndVod.getEventName());
				// Channel favorites leave begin and end time NULL, matching the column notes.
				if (!VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
					initialValues.put(VobAndVodColumns.COLUMN_BEGIN_TIME, vobAndVod.getBeginTime());
					initialValues.put(VobAndVodColumns.COLUMN_END_TIME, vobAndVod.getEndTime());
				}
				initialValues.put(VobAndVodColumns.COLUMN_CUSTOM_TYPES, vobAndVod.getCustomTypes());
				// SQLiteDatabase.insert returns -1 on failure instead of throwing. rowId also
				// stays -1 when an exception is caught, so both cases become false below.
				rowId = database.insert(VobAndVodColumns.TABLE_NAME, null, initialValues);
				
				Logger.debug("VobAndVodDBHelper.addVobAndVod insert:" + rowId);

			} catch (Exception e) {
				Logger.error(e.toString());
			}
			if (rowId != -1) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 根据传递的参数删除关注的数据
	 * @param vobAndVod 不可为空，其字段type非空
	 * @return 是否成功
	 */
	public boolean delete(VobAndVod vobAndVod) {
		boolean result = false;
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			try {
				// The statement starts with WHERE 1=1 so each condition can be appended with " and
				// ", whichever branch runs.
				StringBuffer whereClause = new StringBuffer(
						"DELETE FROM " + VobAndVodColumns.TABLE_NAME + " WHERE 1=1 ");
				List<String> bindArgs = new ArrayList<String>();

				whereClause.append(" and " + VobAndVodColumns.COLUMN_TYPE
						+ "=? ");
				bindArgs.add(vobAndVod.getType());
				// Missing keys return false before anything runs. Types other than the four known
				// codes keep only the type filter and delete every row of that type.
				if (VobAndVodColumns.TYPE_CHANNEL_RECORD.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getResourceCode()) 
							|| CollectionUtil.isEmpty(vobAndVod.getChannelCode())) {
						return result;
					}
					whereClause.append(" and " + VobAndVodColumns.COLUMN_RESOURCE_CODE
							+ "=? ");
					bindArgs.add(vobAndVod.getResourceCode());
					whereClause.append(" and " + VobAndVodColumns.COLUMN_CHANNEL_CODE 
							+ "=? ");
					bindArgs.add(vobAndVod.getChannelCode());
		
				} else if (VobAndVodColumns.TYPE_PROGRAM_FAVORITE.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_PROGRAM_RECORD.equals(vobAndVod.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getProgramId())){
						return result;
					}
					whereClause.append(" and " + VobAndVodColumns.COLUMN_PROGRAM_ID
							+ "=? ");
					bindArgs.add(vobAndVod.getProgramId());
			
				}
				
				Logger.debug("VobAndVodTable：sql:" + whereClause.toString());
				// execSQL reports no row count. The true that follows means only that the
				// statement ran, even if no row matched.
				database.execSQL(whereClause.toString(), bindArgs.toArray());
				result = true;
			} catch (Exception e) {
				Logger.error(e.toString());
			}
			
		}
		return result;
	}
	
	/**
	 * 删除所有数据
	 * @return 是否删除了数据
	 */
	public boolean deleteAll() {
		boolean result = false;
		int status = 0;
		try {
			// A null where clause removes all rows and returns how many were deleted. status stays
			// 0 on an exception, and also when the table was already empty, so both give false.
			status = database.delete(VobAndVodColumns.TABLE_NAME,
					null, null);
			Logger.debug("VobAndVodTable：delete: " + status);
			
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		if(status != 0){
			result = true;
		}
		return result;
	}

	/**
	 * 根据传递的参数更新用户操作行为
	 * @param vobAndVod 不可为空，其他字段非空
	 * @return 是否成功
	 */
	public boolean update(VobAndVod vobAndVod) {
		boolean result = false;
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			int status =0;
			try {
				// Time and time shift are concatenated into the SQL as literals. The other
				// fourteen SET columns are placeholders bound in the order listed below. Every
				// column is overwritten, so a null field on the object clears the stored value.
				StringBuffer whereClause = new StringBuffer(
						"UPDATE " + VobAndVodColumns.TABLE_NAME + " SET "
								+ VobAndVodColumns.COLUMN_TIME + "="
								+ vobAndVod.getTime() + "," 
								+ VobAndVodColumns.COLUMN_TYPE + "=?," 
								+ VobAndVodColumns.COLUMN_RESOURCE_CODE + "=?," 
								+ VobAndVodColumns.COLUMN_CHANNEL_CODE + "=?," 
								+ VobAndVodColumns.COLUMN_PROGRAM_ID + "=?," 
								+ VobAndVodColumns.COLUMN_SUB_PROGRAM_ID + "=?," 
								+ VobAndVodColumns.COLUMN_SEQ_NUM + "=?," 
								+ VobAndVodColumns.COLUMN_LOGO_URL + "=?," 
								+ VobAndVodColumns.COLUMN_CHANNEL_LOGO_URL + "=?," 
								+ VobAndVodColumns.COLUMN_DES + "=?," 
								+ VobAndVodColumns.COLUMN_CHANNEL_NAME + "=?," 
								+ VobAndVodColumns.COLUMN_EVENT_NAME + "=?," 
								+ VobAndVodColumns.COLUMN_BEGIN_TIME + "=?," 
								+ VobAndVodColumns.COLUMN_END_TIME + "=?," 
								+ VobAndVodColumns.COLUMN_TIME_SHIFT + "="
								+ vobAndVod.getTimeShift() + ","										 
								+ VobAndVodColumns.COLUMN_CUSTOM_TYPES + "=? ");
				// 空字段按NULL写入
				List<Object> bindArgs = new ArrayList<Object>();
				// The order must match the placeholders in SET exactly. The WHERE values are
				// appended after these fourteen.
				bindArgs.add(vobAndVod.getType());
				bindArgs.add(vobAndVod.getResourceCode());
				bindArgs.add(vobAndVod.getChannelCode());
				bindArgs.add(vobAndVod.getProgramId());
				bindArgs.add(vobAndVod.getSubProgramId());
				bindArgs.add(vobAndVod.getSeqNum());
				bindArgs.add(vobAndVod.getLogoUrl());
				bindArgs.add(vobAndVod.getChannelLogoUrl());
				bindArgs.add(vobAndVod.getDes());
				bindArgs.add(vobAndVod.getChannelName());
				bindArgs.add(vobAndVod.getEventName());
				bindArgs.add(vobAndVod.getBeginTime());
				bindArgs.add(vobAndVod.getEndTime());
				bindArgs.add(vobAndVod.getCustomTypes());

				// The key conditions match those in find. A channel favorite ends with 14 + 3 = 17
				// bound values, and a program record with 14 + 2 = 16.
				whereClause.append(" WHERE 1=1 ");//执行更新
				whereClause.append(" AND " + VobAndVodColumns.COLUMN_TYPE + " = ? ");
				bindArgs.add(vobAndVod.getType());
				// A program record matches on program id alone, so the merged row from save is
				// overwritten whatever its old sub-program id. Other types filter by type only and
				// would update every row of that type.
				if (VobAndVodColumns.TYPE_CHANNEL_RECORD.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getResourceCode()) 
							|| CollectionUtil.isEmpty(vobAndVod.getChannelCode())) {
						// Returning from inside the try leaves status at 0 and skips the
						// statement, so the result is false.
						return result;
					}
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_RESOURCE_CODE + " = ? ");
					bindArgs.add(vobAndVod.getResourceCode());
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_CHANNEL_CODE + " = ? ");
					bindArgs.add(vobAndVod.getChannelCode());
				} else if (VobAndVodColumns.TYPE_PROGRAM_FAVORITE.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_PROGRAM_RECORD.equals(vobAndVod.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getProgramId())){
						return result;
					}
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_PROGRAM_ID + " = ? ");
					bindArgs.add(vobAndVod.getProgramId());
				}
				Logger.debug("updateVobAndVod: whereClause："	+ whereClause.toString());
				// Only SQLException is caught here. Any other exception propagates to the caller.
				database.execSQL(whereClause.toString(), bindArgs.toArray());
				// Set once execSQL returns, without checking how many rows changed, so an update
				// that matches nothing still reports true.
				status = 1;
			} catch (SQLException e) {
				Logger.error("updateCacheByUrl:" + e.getMessage());
			}
			
			if (status != 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 根据传递的参数查询关注的数据 注意： 频道收藏 TYPE_CHANNEL_FAVORITE 若有元素为空，判断为不合格数据，返回null 频道回看
	 * TYPE_CHANNEL_RECORD 若有元素为空，判断为不合格数据，返回null
	 * 
	 * @param vobAndVod 不可为空，其字段type非空
	 * @return 满足条件的一条数据
	 */
	public VobAndVod find(VobAndVod vobAndVod) {
		VobAndVod result = null;
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			Cursor cursor = null;
			try {
				// Only the type condition is fixed. The branches below append key conditions, and
				// the bind list grows in the same order as the placeholders.
				StringBuffer whereClause = new StringBuffer("SELECT * FROM "
						+ VobAndVodColumns.TABLE_NAME 
						+ " WHERE " + VobAndVodColumns.COLUMN_TYPE + "=?");
				List<String> bindArgs = new ArrayList<String>();
				bindArgs.add(vobAndVod.getType());
				if (VobAndVodColumns.TYPE_CHANNEL_RECORD.equals(vobAndVod.getType()) ||
						VobAndVodColumns.TYPE_CHANNEL_FAVORITE.equals(vobAndVod.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getResourceCode()) 
							|| CollectionUtil.isEmpty(vobAndVod.getChannelCode())) {
						return result;// 不合格的数据
					}
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_RESOURCE_CODE + "=?");
					bindArgs.add(vobAndVod.getResourceCode());
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_CHANNEL_CODE + "=?");
					bindArgs.add(vobAndVod.getChannelCode());
					// The program-id condition is optional. save relies on this by clearing the
					// program id so that channel rows match on the two codes alone.
					if(!CollectionUtil.isEmpty(vobAndVod.getProgramId())){
						whereClause.append(" AND " + VobAndVodColumns.COLUMN_PROGRAM_ID + "=?");
						bindArgs.add(vobAndVod.getProgramId());
					}
				} else if (VobAndVodColumns.TYPE_PROGRAM_RECORD.equals(vobAndVod
						.getType())) {
					if (CollectionUtil.isEmpty(vobAndVod.getProgramId())) {
						return result;// 不合格的数据
					}
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_PROGRAM_ID + "=?");
					bindArgs.add(vobAndVod.getProgramId());
					// The sub-program id narrows the match only when present. save clears it so
					// that all episodes of one program resolve to a single row.
					if (!CollectionUtil.isEmpty(vobAndVod.getSubProgramId())) {
						whereClause.append(" AND " + VobAndVodColumns.COLUMN_SUB_PROGRAM_ID + "=?");
						bindArgs.add(vobAndVod.getSubProgramId());
					}
				} else if (VobAndVodColumns.TYPE_PROGRAM_FAVORITE.equals(vobAndVod
						.getType())){
					// A program favorite matches on program id alone. Types other than the four
					// known codes fall through with only the type condition.
					if (CollectionUtil.isEmpty(vobAndVod.getProgramId())) {
						return result;// 不合格的数据
					}
					whereClause.append(" AND " + VobAndVodColumns.COLUMN_PROGRAM_ID + "=?");
					bindArgs.add(vobAndVod.getProgramId());
				}
				
				Logger.debug("findVobAndVod: sql:" + whereClause.toString());
				// rawQuery takes a String array, so the bind list is converted here.
				cursor = database.rawQuery(whereClause.toString(), bindArgs.toArray(new String[bindArgs.size()]));
				if (!CollectionUtil.isEmpty(cursor)) {
					int idIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_ID);
					int timeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TIME);
					int typeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TYPE);
					int resourceCodeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_RESOURCE_CODE);
					int channelCodeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_CODE);
					int programIdIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_PROGRAM_ID);
					int subProgramIdIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_SUB_PROGRAM_ID);
					int seqNumIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_SEQ_NUM);
					int logoUrlIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_LOGO_URL);
					int channelLogoUrlIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_LOGO_URL);
					int desIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_DES);
					int channelNameIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_NAME);
					int eventNameIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_EVENT_NAME);
					int beginTimeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_BEGIN_TIME);
					int endTimeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_END_TIME);
					int timeShiftIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TIME_SHIFT);
					int customTypesIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CUSTOM_TYPES);
					
					// Each matching row overwrites result, so when several rows match, the last
					// one the cursor yields is returned. There is no ORDER BY, so SQLite decides
					// which row that is.
					while (cursor.moveToNext()) {
						result = new VobAndVod();
						result.setId(cursor.getInt(idIndex));
						result.setTime(cursor.getLong(timeIndex));
						result.setType(cursor.getString(typeIndex));
						result.setResourceCode(cursor
								.getString(resourceCodeIndex));
						result.setChannelCode(cursor
								.getString(channelCodeIndex));
						result.setProgramId(cursor.getString(programIdIndex));
						result.setSubProgramId(cursor
								.getString(subProgramIdIndex));
						result.setSeqNum(cursor.getString(seqNumIndex));
						result.setLogoUrl(cursor.getString(logoUrlIndex));
						result.setChannelLogoUrl(cursor
								.getString(channelLogoUrlIndex));
						result.setDes(cursor.getString(desIndex));
						result.setChannelName(cursor
								.getString(channelNameIndex));
						result.setEventName(cursor.getString(eventNameIndex));
						result.setBeginTime(cursor.getString(beginTimeIndex));
						result.setEndTime(cursor.getString(endTimeIndex));
						result.setTimeShift(cursor.getInt(timeShiftIndex));
						result.setCustomTypes(cursor.getString(customTypesIndex));

					}
					// The cursor is closed here on the normal path and in the catch block after an
					// error.
					if (cursor != null)
						cursor.close();
				}
			} catch (Exception e) {
				Logger.error(e.toString());
				if (cursor != null)
					cursor.close();
			}
		}
		// Null means the input was missing or invalid, no row matched, or the query failed.
		return result;
	}

	/**
	 * 根据type查询指定类型的所有数据
	 * 
	 * @param vobAndVod 不可为空，其字段type非空
	 * @return 满足条件的多条数据
	 */
	public List<VobAndVod> findAllByType(VobAndVod vobAndVod) {
		// Null is returned only when the object or its type is missing. Otherwise a list is
		// returned, which is empty on no match or on error.
		List<VobAndVod> result = null;
		if (CollectionUtil.isEmpty(vobAndVod) || CollectionUtil.isEmpty(vobAndVod.getType())) {
			return result;
		} else {
			result = new ArrayList<VobAndVod>();
			Cursor cursor = null;
			try {
				StringBuffer whereClause = new StringBuffer(
						"SELECT * FROM " + VobAndVodColumns.TABLE_NAME
								+ " WHERE ");

				whereClause.append(
						VobAndVodColumns.COLUMN_TYPE 
						+ " = ? ");//type不可为空

				// Newest first, by the stored action time.
				whereClause.append(" ORDER BY "
						+ VobAndVodColumns.COLUMN_TIME + " DESC ");

				Logger.debug("findAllVobAndVods: sql:" + whereClause.toString());
				// The type is the only bound value, so every row of that type is returned with no
				// key filtering.
				cursor = database.rawQuery(whereClause.toString(), new String[] { vobAndVod.getType() });
				if (!CollectionUtil.isEmpty(cursor)) {
					int idIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_ID);
					int timeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TIME);
					int typeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TYPE);
					int resourceCodeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_RESOURCE_CODE);
					int channelCodeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_CODE);
					int programIdIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_PROGRAM_ID);
					int subProgramIdIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_SUB_PROGRAM_ID);
					int seqNumIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_SEQ_NUM);
					int logoUrlIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_LOGO_URL);
					int channelLogoUrlIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_LOGO_URL);
					int desIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_DES);
					int channelNameIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_NAME);
					int eventNameIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_EVENT_NAME);
					int beginTimeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_BEGIN_TIME);
					int endTimeIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_END_TIME);
					int timeShiftIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_TIME_SHIFT);
					int customTypesIndex = cursor
							.getColumnIndex(VobAndVodColumns.COLUMN_CUSTOM_TYPES);
					while (cursor.moveToNext()) {
						VobAndVod item = new VobAndVod();
						item.setId(cursor.getInt(idIndex));
						item.setTime(cursor.getLong(timeIndex));
						item.setType(cursor.getString(typeIndex));
						item.setResourceCode(cursor
								.getString(resourceCodeIndex));
						item.setChannelCode(cursor
								.getString(channelCodeIndex));
						item.setProgramId(cursor.getString(programIdIndex));
						item.setSubProgramId(cursor
								.getString(subProgramIdIndex));
						item.setSeqNum(cursor.getString(seqNumIndex));
						item.setLogoUrl(cursor.getString(logoUrlIndex));
						item.setChannelLogoUrl(cursor
								.getString(channelLogoUrlIndex));
						item.setDes(cursor.getString(desIndex));
						item.setChannelName(cursor
								.getString(channelNameIndex));
						item.setEventName(cursor.getString(eventNameIndex));
						item.setBeginTime(cursor.getString(beginTimeIndex));
						item.setEndTime(cursor.getString(endTimeIndex));
						item.setTimeShift(cursor.getInt(timeShiftIndex));
						item.setCustomTypes(cursor.getString(customTypesIndex));
						// Every row is kept, unlike find, which keeps only one.
						result.add(item);
					}
					if (cursor != null)
						cursor.close();
				}
			} catch (Exception e) {
				Logger.error(e.toString());
				if (cursor != null)
					cursor.close();
			}
		}
		
		return result;
	}

	/**
	 * 查询所有历史记录   回看
	 * 
	 * @return 频道回看与节目回看记录，按时间倒序
	 */
	public List<VobAndVod> findAllHistory() {
		// Never null. A failed query returns an empty list.
		List<VobAndVod> result = new ArrayList<VobAndVod>();
		Cursor cursor = null;
		try {
			StringBuilder whereClause = new StringBuilder("SELECT * FROM "
					+ VobAndVodColumns.TABLE_NAME + " WHERE 1 = 1 ");
			// The two record codes are written into the SQL as quoted literals from fixed
			// constants, so rawQuery below takes no bind values.
			whereClause.append(" AND " + "(" + VobAndVodColumns.COLUMN_TYPE + " = '"
					+ VobAndVodColumns.TYPE_CHANNEL_RECORD + "' OR " 
					+ VobAndVodColumns.COLUMN_TYPE + " = '" 
					+ VobAndVodColumns.TYPE_PROGRAM_RECORD + "' )" + " ");
			// Channel and program records come back mixed in one list, newest first.
			whereClause.append(" ORDER BY "
					+ VobAndVodColumns.COLUMN_TIME + " DESC ");

			Logger.debug("findAllHistoryRecords: sql:" + whereClause.toString());
			cursor = database.rawQuery(whereClause.toString(), null);
			
			if (!CollectionUtil.isEmpty(cursor)) {
				int idIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_ID);
				int timeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_TIME);
				int typeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_TYPE);
				int resourceCodeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_RESOURCE_CODE);
				int channelCodeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_CODE);
				int programIdIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_PROGRAM_ID);
				int subProgramIdIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_SUB_PROGRAM_ID);
				int seqNumIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_SEQ_NUM);
				int logoUrlIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_LOGO_URL);
				int channelLogoUrlIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_LOGO_URL);
				int desIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_DES);
				int channelNameIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_CHANNEL_NAME);
				int eventNameIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_EVENT_NAME);
				int beginTimeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_BEGIN_TIME);
				int endTimeIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_END_TIME);
				int timeShiftIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_TIME_SHIFT);
				int customTypesIndex = cursor
						.getColumnIndex(VobAndVodColumns.COLUMN_CUSTOM_TYPES);
				while (cursor.moveToNext()) {
					VobAndVod item = new VobAndVod();
					item.setId(cursor.getInt(idIndex));
					item.setTime(cursor.getLong(timeIndex));
					item.setType(cursor.getString(typeIndex));
					item.setResourceCode(cursor.getString(resourceCodeIndex));
					item.setChannelCode(cursor.getString(channelCodeIndex));
					item.setProgramId(cursor.getString(programIdIndex));
					item.setSubProgramId(cursor.getString(subProgramIdIndex));
					item.setSeqNum(cursor.getString(seqNumIndex));
					item.setLogoUrl(cursor.getString(logoUrlIndex));
					item.setChannelLogoUrl(cursor.getString(channelLogoUrlIndex));
					item.setDes(cursor.getString(desIndex));
					item.setChannelName(cursor.getString(channelNameIndex));
					item.setEventName(cursor.getString(eventNameIndex));
					item.setBeginTime(cursor.getString(beginTimeIndex));
					item.setEndTime(cursor.getString(endTimeIndex));
					// Favorite rows are excluded by the type filter, so every item read here comes
					// from a record type, for which insert stores the time shift.
					item.setTimeShift(cursor.getInt(timeShiftIndex));
					item.setCustomTypes(cursor.getString(customTypesIndex));
					result.add(item);
				}
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			Logger.error(e.toString());
			if (cursor != null)
				cursor.close();
		}
		
		return result;
	}
}
