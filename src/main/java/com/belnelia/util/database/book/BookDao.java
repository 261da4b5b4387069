/*
 * Reads and writes bookings in the book_list table through an SQLiteDatabase supplied by the
 * caller. Every read, update and delete is limited to rows whose versionType equals
 * BaseApplication's current version type, and every insert and update stores that type. insertBook
 * first calls queryBooks with the item's programId and resourceCode, updates the row when one is
 * found, and inserts otherwise. Failures are logged and reported as -1, false or an empty list
 * instead of being thrown.
 */
package com.belnelia.util.database.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookDao {
	SQLiteDatabase db;

	public BookDao(SQLiteDatabase db){
		this.db = db;
		// Creating the table here lets a DAO work on a database whose helper never created
		// book_list.
		db.execSQL(BookColumns.CREATE_TABLE_SQL);
	}
	
	/**
	 * Returns the new row id, updateBook's result when a booking already matches, or -1 when
	 * either key is empty, db is null or the insert fails. queryBooks only finds bookings that
	 * begin at or after the current server time, so a stored booking whose start has already
	 * passed does not match and a second row is inserted instead.
	 */
	public long insertBook(BookItem book) {
		List<BookItem> lstbooks = null;
		// The userId argument is ignored by queryBooks, so the match uses only programId,
		// resourceCode and version type.
		lstbooks = queryBooks("", book.getProgramId(), book.getResourceCode());
		if(!TextUtil.isEmpty(lstbooks)){
			return updateBook(book);
		}else{
			if(TextUtil.isEmpty(book.getProgramId()) || TextUtil.isEmpty(book.getResourceCode()))
				return -1;
		}
		ContentValues values = new ContentValues();
		values.put(BookColumns.PROGRAM_ID, book.getProgramId());
		values.put(BookColumns.NETWORK_ID, book.getNetworkId());
		values.put(BookColumns.TSID, book.getTsid());
		values.put(BookColumns.SERVICE_ID, book.getServiceId());
		values.put(BookColumns.CHANNEL_PATH, book.getChannelLogUrl());
		values.put(BookColumns.CHANNEL_NAME, book.getChannelName());
		values.put(BookColumns.EVENT_DATE, book.getEventDate());
		values.put(BookColumns.BEGIN_TIME, book.getBeginTime());
		values.put(BookColumns.END_TIME, book.getEndTime());
		values.put(BookColumns.EVENT_NAME, book.getEventName());
		values.put(BookColumns.EVENT_DESC, book.getEventDesc());
		values.put(BookColumns.ASSET_ID, book.getAssetId());
		// The version type is taken from the running application, not from the item, and it
		// decides which later queries can see the row.
		values.put(BookColumns.VERSION_TYPE, BaseApplication.getVersionType().getValue());
		values.put(BookColumns.CUSTOMER_TYPES, book.getCustomTypes());
		values.put(BookColumns.RESOURCE_CODE, book.getResourceCode());
		if(db != null){
			Log.i("getBooks", "insert");
			// SQLiteDatabase.insert returns -1 when the row cannot be written.
			long row = db.insert(BookColumns.TABLE_NAME, null, values);
			Log.i("getBooks", "row:"+row);
			return row;
		}
			
		return -1;
	}
	
	/**
	 * Returns 1 whenever the statement runs, even when no row matched, and -1 on an SQLException.
	 * execSQL reports no count of changed rows.
	 */
	public long updateBook(BookItem book) {
		String strSQL = "";
		long effectCount = -1;
		try{
			// values are bound as arguments, not written into the statement
			List<Object> args = new ArrayList<Object>();
			// The SET list rewrites all stored columns, including both keys, with the item's
			// current values.
			StringBuffer buffster = new StringBuffer("UPDATE book_list SET programId=?");
			args.add(book.getProgramId());
			buffster.append(",networkId=?");
			args.add(book.getNetworkId());
			buffster.append(",TSID=?");
			args.add(book.getTsid());
			buffster.append(",serviceId=?");
			args.add(book.getServiceId());
			buffster.append(",channelPath=?");
			args.add(book.getChannelLogUrl());
			buffster.append(",channelName=?");
			args.add(book.getChannelName());
			buffster.append(",eventDate=?");
			args.add(book.getEventDate());
			buffster.append(",beginTime=?");
			args.add(book.getBeginTime());
			buffster.append(",endTime=?");
			args.add(book.getEndTime());
			buffster.append(",eventName=?");
			args.add(book.getEventName());
			buffster.append(",eventDesc=?");
			args.add(book.getEventDesc());
			buffster.append(",assetID=?");
			args.add(book.getAssetId());
			buffster.append(",resourceCode=?");
			args.add(book.getResourceCode());
			buffster.append(",customerTypes=?");
			args.add(book.getCustomTypes());
			buffster.append(",versionType=?");
			args.add(BaseApplication.getVersionType().getValue());
			// 1=1 lets each filter be appended with AND. With both keys empty only the version type
			// filters, and every row of the current version type is overwritten.
			buffster.append(" WHERE 1=1 ");
			buffster.append(" AND versionType=? ");
			args.add(BaseApplication.getVersionType().getValue());
			if(!TextUtil.isEmpty(book.getProgramId())){
				buffster.append(" AND programId=? ");
				args.add(book.getProgramId());
			}
			if(!TextUtil.isEmpty(book.getResourceCode())){
				buffster.append(" AND resourceCode=? ");
				args.add(book.getResourceCode());
			}
			strSQL = buffster.toString();
			Logger.info("updateCacheByUrl:"+strSQL);
			db.execSQL(strSQL, args.toArray());
			effectCount = 1;
		}catch(SQLException e){
			Logger.error("updateCacheByUrl:"+e.getMessage());
		}
		return effectCount;
	}
	
	/**
	 * userId is not used. A null or empty programId or resoureCode drops that filter, so
	 * queryBooks(userId, null, null) returns every upcoming booking of the current version type.
	 * The result is a CopyOnWriteArrayList, which BookListManager keeps and changes as its shared
	 * list.
	 */
	public List<BookItem> queryBooks(String userId, Integer programId, String resoureCode) {
		List<BookItem> itemlist = new CopyOnWriteArrayList<BookItem>();
		Cursor c = null;
		try{
			List<String> args = new ArrayList<String>();
			StringBuffer buffer = new StringBuffer("SELECT * FROM ");
			buffer.append(BookColumns.TABLE_NAME);
			buffer.append(" WHERE 1=1 ");
			// The version type is written into the SQL text, while the other filter values are
			// bound as arguments.
			buffer.append(" AND versionType=");
			buffer.append(BaseApplication.getVersionType().getValue());
			if(!TextUtil.isEmpty(programId)){
				buffer.append(" AND programId=? ");
				args.add(String.valueOf(programId));
			}
			if(!TextUtil.isEmpty(resoureCode)){
				buffer.append(" AND resourceCode=? ");
				args.add(resoureCode);
			}
			// only bookings that have not started yet
			long time = BaseApplication.getServerTime() / 1000;
			// Server time is taken in milliseconds and divided to seconds before it is formatted.
			// beginTime is a VARCHAR column, so SQLite compares the two values as text. This works
			// as a time comparison, and ORDER BY as time order, only when both strings share one
			// fixed-width format that sorts by time.
			String end = TimeUtils.formatTime(time);
			buffer.append(" AND beginTime>=? ");
			args.add(String.valueOf(end));
			buffer.append(" ORDER BY beginTime ASC");
			c = db.rawQuery(buffer.toString(), args.toArray(new String[0]));
			if(!TextUtil.isEmpty(c) && c.getCount() > 0){
				final int indexId = c.getColumnIndex(BookColumns.ID);
				final int indexProgramId = c.getColumnIndex(BookColumns.PROGRAM_ID);
				final int indexNetworkId = c.getColumnIndex(BookColumns.NETWORK_ID);
				final int indexTsid = c.getColumnIndex(BookColumns.TSID);
				final int indexServiceId = c.getColumnIndex(BookColumns.SERVICE_ID);
				final int indexChannelPath = c.getColumnIndex(BookColumns.CHANNEL_PATH);
				final int indexChannelName = c.getColumnIndex(BookColumns.CHANNEL_NAME);
				final int indexEventDate = c.getColumnIndex(BookColumns.EVENT_DATE);
				final int indexBeignTime = c.getColumnIndex(BookColumns.BEGIN_TIME);
				final int indexEndTime = c.getColumnIndex(BookColumns.END_TIME);
				final int indexEventName = c.getColumnIndex(BookColumns.EVENT_NAME);
				final int indexEventDesc = c.getColumnIndex(BookColumns.EVENT_DESC);
				final int indexAssetID = c.getColumnIndex(BookColumns.ASSET_ID);
				final int indexResourceCode = c.getColumnIndex(BookColumns.RESOURCE_CODE);
				final int indexCustomTypes = c.getColumnIndex(BookColumns.CUSTOMER_TYPES);
				while (c.moveToNext()) {
					BookItem book = new BookItem();
					// The row's _id, not a creation time, is stored as addTime, so items read back
					// carry their row id there. userId and versionType are not copied into the
					// item.
					book.setAddTime(c.getInt(indexId));
					book.setProgramId(c.getInt(indexProgramId));
					book.setServiceId(c.getInt(indexServiceId));
					book.setNetworkId(c.getInt(indexNetworkId));
					book.setTsid(c.getInt(indexTsid));
					book.setChannelLogUrl(c.getString(indexChannelPath));
					book.setChannelName(c.getString(indexChannelName));
					book.setEventDate(c.getString(indexEventDate));
					book.setBeginTime(c.getString(indexBeignTime));
					book.setEndTime(c.getString(indexEndTime));
					book.setEventName(c.getString(indexEventName));
					book.setEventDesc(c.getString(indexEventDesc));
					book.setAssetId(c.getString(indexAssetID));
					book.setResourceCode(c.getString(indexResourceCode));
					book.setCustomTypes(c.getString(indexCustomTypes));
					
					itemlist.add(book);
				}
			}
			c.close();
		}catch(Exception e){
			Logger.error(e.getMessage());
			if(c != null)
				c.close();
		}
		return itemlist;
	}
	
	/**
	 * A null item returns false without touching the table.
	 */
	public boolean deleteBook(BookItem book){
		if(book == null)
			return false;
		return deleteBooks(book.getProgramId(), book.getResourceCode());
	}

	/**
	 * Runs only when programId is nonzero or resourceCode is non-empty; otherwise nothing is
	 * deleted and false is returned. With both present, a row must match both. For example, (0,
	 * "abc") deletes every row of the current version type whose resourceCode is "abc". true means
	 * only that the statement ran, not that any row was removed.
	 */
	public boolean deleteBooks(Integer programId, String resourceCode){
		String strSQL = "";
		int effectCount = 0;
		try{
			if((!TextUtil.isEmpty(programId) && programId != 0) || !TextUtil.isEmpty(resourceCode)){
				List<Object> args = new ArrayList<Object>();
				StringBuffer buffer = new StringBuffer("DELETE FROM ");
				buffer.append(BookColumns.TABLE_NAME);
				buffer.append(" WHERE 1=1 ");
				if(!TextUtil.isEmpty(programId) && programId != 0){
					buffer.append(" AND programId=? ");
					args.add(programId);
				}
				if(!TextUtil.isEmpty(resourceCode)){
					buffer.append(" AND resourceCode=? ");
					args.add(resourceCode);
				}
				buffer.append(" AND versionType=");
				buffer.append(BaseApplication.getVersionType().getValue());
				strSQL = buffer.toString();
				Logger.info("delete:"+strSQL);
				db.execSQL(strSQL, args.toArray());
				effectCount = 1;
			}
			
		}catch(Exception e){
			Logger.error("cleanCacheByDate:"+e.getMessage());
		}
		return effectCount>0?true:false;
	}

	/**
	 * Gives the same result as deleteBooks(0, resourceCode): it deletes every row of the current
	 * version type with this resource code, and returns false for an empty code.
	 */
	public boolean deleteByResourceCode(String resourceCode) {
		String strSQL = "";
		int effectCount = 0;
		try{
			if(!TextUtil.isEmpty(resourceCode)){
				List<Object> args = new ArrayList<Object>();
				StringBuffer buffster = new StringBuffer("DELETE FROM ");
				buffster.append(BookColumns.TABLE_NAME);
				buffster.append(" WHERE 1=1 ");
				if(!TextUtil.isEmpty(resourceCode)){
					buffster.append(" AND resourceCode=? ");
					args.add(resourceCode);
				}
				buffster.append(" AND versionType=");
				buffster.append(BaseApplication.getVersionType().getValue());
				strSQL = buffster.toString();
				Logger.info("delete:"+strSQL);
				db.execSQL(strSQL, args.toArray());
				effectCount = 1;
			}
			
		}catch(Exception e){
			Logger.error("cleanCacheByDate:"+e.getMessage());
		}
		return effectCount>0?true:false;
	}

}
