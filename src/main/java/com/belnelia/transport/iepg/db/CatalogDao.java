/*
 * Local SQLite store for bookmarks and favorites: historyType, type and objId are kept as filter
 * columns beside the whole item as JSON. Every read and delete builds its WHERE clause through
 * where, reads parse each stored JSON back through select, and failures are logged and returned as
 * false or an empty list.
 */
package com.belnelia.transport.iepg.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录时本地保存的书签与收藏（应用、影视）。按 historyType、type、objId 查找，整条记录以 json 保存。
 */
public class CatalogDao {

    private static final String TABLE = "catalog";

    private SQLiteDatabase database;

    private Gson gson = new Gson();

    public CatalogDao(SQLiteDatabase database) {
        this.database = database;
        // IF NOT EXISTS lets every new instance open a fresh or existing database without a
        // separate setup step.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "(_id integer primary key autoincrement,"
                + "historyType varchar, type varchar, objId varchar, data varchar)");
    }

    /**
     * 保存一条记录，已有同一条（historyType、type、objId 相同）时覆盖
     */
    public boolean save(BookMarkAndFavorite item) {
        try {
            // Deleting first keeps one row per key; without objId the delete is skipped, because
            // it would match all rows of that historyType and type.
            if (!TextUtil.isEmpty(item.getObjId())) {
                delete(item);
            }
            ContentValues values = new ContentValues();
            values.put("historyType", item.getHistoryType());
            values.put("type", item.getType());
            values.put("objId", item.getObjId());
            values.put("data", gson.toJson(item));
            return database.insert(TABLE, null, values) != -1;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    public boolean delete(BookMarkAndFavorite item) {
        try {
            List<String> args = new ArrayList<String>();
            // Java evaluates arguments left to right, so where has filled args before toArray
            // copies them.
            return database.delete(TABLE, where(item, true, args), args.toArray(new String[args.size()])) > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * @return 与 item 的 historyType、type、objId 相同的记录，没有时为 null
     */
    public BookMarkAndFavorite query(BookMarkAndFavorite item) {
        // When several rows match, ordering by _id ascending with a limit of 1 returns the oldest
        // row.
        List<BookMarkAndFavorite> list = select(item, true, "_id", true, 1, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 分页查询与 item 的 historyType、type 相同的记录
     *
     * @param page 从 1 开始的页码
     */
    public List<BookMarkAndFavorite> query(int page, int pageSize, String orderBy, boolean desc, BookMarkAndFavorite item) {
        // Page 3 with pageSize 20 gives offset 40; objId is not used as a filter here.
        return select(item, false, orderBy, desc, pageSize, (page - 1) * pageSize);
    }

    public List<BookMarkAndFavorite> queryPage(int page, int pageSize, String orderBy, boolean desc, BookMarkAndFavorite item) {
        return query(page, pageSize, orderBy, desc, item);
    }

    private List<BookMarkAndFavorite> select(BookMarkAndFavorite item, boolean byObjId, String orderBy, boolean desc,
                                             int limit, int offset) {
        List<BookMarkAndFavorite> result = new ArrayList<BookMarkAndFavorite>();
        List<String> args = new ArrayList<String>();
        String where = where(item, byObjId, args);
        Cursor cursor = null;
        try {
            // The limit text is offset then count, so offset 40 and limit 20 give "40,20"; orderBy
            // goes into the SQL as written and must be a column name.
            cursor = database.query(TABLE, new String[]{"data"}, where, args.toArray(new String[args.size()]),
                    null, null, orderBy + (desc ? " DESC" : " ASC"), offset + "," + limit);
            while (cursor.moveToNext()) {
                result.add(gson.fromJson(cursor.getString(0), BookMarkAndFavorite.class));
            }
        } catch (Exception e) {
            // A failing row ends the loop, but rows already parsed stay in the result.
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 由 item 中非空的 historyType、type（byObjId 时还有 objId）组成条件，值放入 args
     */
    private String where(BookMarkAndFavorite item, boolean byObjId, List<String> args) {
        // 1=1 lets each condition start with AND; if no field is set, the clause matches every
        // row.
        StringBuilder where = new StringBuilder("1=1");
        String[][] columns = {{"historyType", item.getHistoryType()}, {"type", item.getType()},
                {"objId", byObjId ? item.getObjId() : null}};
        for (String[] column : columns) {
            if (!TextUtil.isEmpty(column[1])) {
                where.append(" AND ").append(column[0]).append("=?");
                args.add(column[1]);
            }
        }
        return where.toString();
    }
}
