package com.belnelia.transport.framework.error.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 缓存数据库操作工具类
 *
 */
public class CacheDao {
	
	/**
	 * 从数据库获取缓存的数据
	 * @param db 缓存数据库
	 * @param url 链接
	 * @return 	缓存中的数据
	 */
	public static String getCacheByUrl(SQLiteDatabase db,String url){
		// Stays empty when no row matches. null is returned only when the query fails.
		String result = "";
		Cursor cursor = null;
		try {
			Logger.info("按URL(key)查询缓存数据", "getCacheByUrl:SELECT  cacheData FROM cache WHERE cacheUrl=? ORDER BY cacheTime DESC:::"+url);
			cursor = db.rawQuery("SELECT  cacheData FROM cache WHERE cacheUrl=? ORDER BY cacheTime DESC",
					new String[]{url});
			int dataColumnIndex = cursor.getColumnIndex(CacheColumns.COLUMN_DATA);
			cursor.moveToFirst();
			// Only the first row is read, so with several rows for one url the first row wins.
			// Under DESC order that is the newest cacheTime.
			if (!cursor.isAfterLast()) {
				result = cursor.getString(dataColumnIndex);
				cursor.moveToNext();
			}
			cursor.close();
			
		} catch (Exception e) {
			Logger.debug(e);
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		return result;
	}

	/**
	 * 通过Url更新数据
	 * @param db 打开的数据库
	 * @param url 链接
	 * @param data 需要更新的数据
	 */
	public static void updateCache(SQLiteDatabase db,String url,String data){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 String createDate = sdf.format(new Date());
			// This changes existing rows only, so a url with no row gets nothing written. Every
			// row for the url receives the same data and time.
			db.execSQL("UPDATE cache SET cacheData=?,cacheTime='"+createDate+"' WHERE cacheUrl=?", new String[]{data,url});
		} catch (SQLException e) {
			Logger.debug(e);
		}
	}
	
	/**
	 * 缓存数据入库
	 * @param db 打开的数据库
	 * @param url 链接
	 * @param data 需要更新的数据
	 */
	public static void insertCache(SQLiteDatabase db,String url,String data){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 String createDate = sdf.format(new Date());
			 ContentValues args = new ContentValues();
			 args.put(CacheColumns.COLUMN_DATA, data);
			 args.put(CacheColumns.COLUMN_URL, url);
			 args.put(CacheColumns.COLUMN_TIME, createDate);
			 // There is no replace here. Calling this twice for one url keeps both rows.
			 db.insert(CacheColumns.TABLE_NAME, null, args);
		} catch (Exception e) {
			Logger.debug(e);
		}
	}
	
	/**
	 * 删除早于指定天数的缓存
	 * @param db : 数据库
	 * @param deleteDate : 过期时间天数
	 */
	public static void deleteExpired(SQLiteDatabase db,int deleteDate){
		try {
			GregorianCalendar c = (GregorianCalendar)Calendar.getInstance();
			c.setTime(new Date());
			// The cutoff has no time part. Compared as text against "yyyy-MM-dd HH:mm:ss", rows
			// from the cutoff day itself sort after it and are kept. With deleteDate 7, only rows
			// from more than seven days back are removed.
			c.add(Calendar.DATE, -deleteDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(c.getTime());
			StringBuffer sb = new StringBuffer();
			sb.append("DELETE FROM ").append(CacheColumns.TABLE_NAME).append(" WHERE ").append(CacheColumns.COLUMN_TIME).append(" < ")
									.append("'").append(dateStr).append("'");
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			Logger.debug(e);
		}
	}

}
