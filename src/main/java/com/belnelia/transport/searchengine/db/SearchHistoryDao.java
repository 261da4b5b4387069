/*
 * Stores search history in one SQLite table and keeps one row per keyword, with the time of the
 * latest search in milliseconds. The constructor creates the table if needed, so it must get an
 * open, writable database. insert upserts, delete removes by keyword, and query pages keywords in
 * the chosen order. All three catch SQLException and log it, so callers see only a false return or
 * an empty list.
 */
package com.belnelia.transport.searchengine.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.transport.searchengine.dto.SearchHistoryItem;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史数据库操作：每个关键字一行，time 为最近一次搜索的时间
 */
public class SearchHistoryDao {

    private static final String TABLE_NAME = "searchhistory";
    private static final String COLUMN_KEYWORD = "keyword";
    private static final String COLUMN_TIME = "time";

    private SQLiteDatabase db;

    public SearchHistoryDao(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS lets every new instance run this safely against a table that already
        // exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(_id integer primary key autoincrement,keyword text not null,time integer not null)");
    }

    /**
     * 记录一次搜索；已有的关键字只更新时间
     */
    public void insert(SearchHistoryItem item) {
        try {
            ContentValues values = new ContentValues();
            // Only the time goes into values at first, so the update touches nothing but the
            // timestamp of an existing row.
            values.put(COLUMN_TIME, System.currentTimeMillis());
            int updated = db.update(TABLE_NAME, values, COLUMN_KEYWORD + "=?", new String[]{item.getKeyword()});
            // No row matched, so this is a new keyword; the keyword is added to the same values
            // and a row is inserted. Example: searching "news" twice leaves one row whose time is
            // that of the second search.
            if (updated == 0) {
                values.put(COLUMN_KEYWORD, item.getKeyword());
                db.insert(TABLE_NAME, null, values);
            }
        } catch (SQLException e) {
            // A failure is only logged; insert returns nothing, so the caller cannot tell the
            // search was not recorded.
            Logger.error(e.getMessage());
        }
    }

    /**
     * 删除关键字的历史；出错时返回 false
     */
    public boolean delete(SearchHistoryItem item) {
        try {
            // Deleting a keyword that has no row still returns true; false means only that an
            // SQLException was caught.
            db.delete(TABLE_NAME, COLUMN_KEYWORD + "=?", new String[]{item.getKeyword()});
            return true;
        } catch (SQLException e) {
            Logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * 分页查询，orderBy 为列名；where 的关键字非空时只查该关键字
     */
    public List<SearchHistoryItem> query(int offset, int limit, String orderBy, boolean desc, SearchHistoryItem where) {
        List<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();
        List<String> args = new ArrayList<String>();
        StringBuilder sql = new StringBuilder("SELECT " + COLUMN_KEYWORD + " FROM " + TABLE_NAME);
        // A null where, or one with an empty keyword, means no filter and every keyword is
        // eligible.
        if (where != null && !TextUtil.isEmpty(where.getKeyword())) {
            sql.append(" WHERE " + COLUMN_KEYWORD + "=?");
            args.add(where.getKeyword());
        }
        // orderBy is put into the SQL text as given, because a column name cannot be a bound
        // parameter; pass a column such as "time".
        sql.append(" ORDER BY ").append(orderBy).append(desc ? " DESC" : " ASC");
        sql.append(" LIMIT ? OFFSET ?");
        // The arguments are added in the order of the placeholders: keyword first when present,
        // then limit, then offset. Example: offset 20, limit 10, orderBy "time", desc true gives
        // "SELECT keyword FROM searchhistory ORDER BY time DESC LIMIT ? OFFSET ?" with arguments
        // "10" and "20".
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), args.toArray(new String[0]));
            while (c.moveToNext()) {
                // Only the keyword column is selected, so column 0 is the keyword and the items
                // carry no time.
                items.add(new SearchHistoryItem(c.getString(0)));
            }
        } catch (SQLException e) {
            Logger.error(e.getMessage());
        } finally {
            // The cursor is closed in finally, so it is released even when the query fails. In
            // that case the method returns whatever was read, possibly an empty list, but never
            // null.
            if (c != null) {
                c.close();
            }
        }
        return items;
    }
}
