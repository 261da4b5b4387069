/*
 * Stores and reads web-video bookmarks in a SQLite table through a database handed in by the
 * caller. The constructor creates the table, and the public methods delete, look up, list and save
 * rows. Saving looks the bookmark up first and then calls the private insert or update. Every
 * statement filters on the running app's version type. When a user is logged in, it also keeps
 * only rows whose user_id equals that user's name or is NULL.
 */
package com.belnelia.ffk.vod.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetworkVideoBookMarkDbHelper
{


    private static final String TAG = NetworkVideoBookMarkDbHelper.class.getName();
    /**
     * Supplied by the caller and shared by every method; this helper never opens or closes it.
     */
    SQLiteDatabase database;

    public NetworkVideoBookMarkDbHelper(SQLiteDatabase db)
    {
        this.database = db;
        // Runs CREATE TABLE IF NOT EXISTS on each construction, so building several helpers over
        // the same database leaves an existing table and its rows untouched.
        this.database.execSQL(NetworkVideoBookMarkColumns.CREATE_TABLE_SQL);
    }

    /**
     * Reached only through saveBookMark, after queryBookMark found no matching row; returns true
     * when SQLite reports a new row id.
     */
    private boolean insertBookMark(NetworkVideoBookMark networkVideoBookMark)
    {
        boolean result = false;
        // A null bookmark, empty URL or empty title skips the insert and returns false.
        if (!TextUtil.isEmpty(networkVideoBookMark) && !TextUtil.isEmpty(networkVideoBookMark.getH5_url()) && !TextUtil.isEmpty(networkVideoBookMark.getH5_tittle()))
        {
            long rt = -1;
            try
            {
                final ContentValues cv = new ContentValues();
                cv.put(NetworkVideoBookMarkColumns.COLUMN_ID, networkVideoBookMark.getId());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_TIME, networkVideoBookMark.getTime());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_USER_ID, networkVideoBookMark.getUser_id());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_H5_URL, networkVideoBookMark.getH5_url());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_H5_TITTLE, networkVideoBookMark.getH5_tittle());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_BOOKMARK_COLOR, networkVideoBookMark.getBookmark_color());
                // The version type comes from the running app rather than from the bookmark, so
                // every stored row carries the value that all the queries in this class filter on.
                cv.put(NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE, "" + BaseApplication.getVersionType().getValue());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_SOURCE_NAME, networkVideoBookMark.getSourceName());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_SOURCE_ICON_URL, networkVideoBookMark.getSourceIconUrl());
                // insert returns the new row id, or -1 when SQLite rejects the row.
                rt = database.insert(NetworkVideoBookMarkColumns.TABLE_NAME, null, cv);
                Logger.debug("NetworkVideoBookMarkDBHelper.addBookmarkOrFavorite insert:" + rt);
            }
            catch (Exception e)
            {
                Logger.error(TAG + e.toString());
            }
            // rt keeps its initial -1 if an exception was thrown before the insert finished, so
            // both failure paths give false.
            result = rt != -1 ? true : false;
        }
        return result;
    }

    /**
     * Deletes by URL only, so unlike save it does not require a title; returns true when at least
     * one row went away.
     */
    public boolean deleteBookMark(NetworkVideoBookMark networkVideoBookMark)
    {
        boolean result = false;
        if (!TextUtil.isEmpty(networkVideoBookMark) && !TextUtil.isEmpty(networkVideoBookMark.getH5_url()))
        {
            int deletedRows = 0;
            try
            {
                // For a logged-in user the clause ends up as version_type = 'V' AND h5_url = ? AND
                // (user_id = ? OR user_id IS NULL), with arguments [url, name]. The '?' arguments
                // are added to list in the same order as their placeholders.
                String where = NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
                List<String> list = new ArrayList<String>();
                // 根据 url 删除
                where += " AND " + NetworkVideoBookMarkColumns.COLUMN_H5_URL + " = ? ";
                list.add(networkVideoBookMark.getH5_url());

                // When no one is logged in, no user condition is added, so rows with this URL are
                // removed whatever their user_id.
                if (UserSession.getInstance().isLoggedIn())
                {
                    String userId = UserSession.getInstance().getUser().getName();
                    where += " AND (" + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " = ?  OR " + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " IS NULL) ";
                    list.add(userId);
                }
                Logger.debug(TAG + " deleteNetworkVideoBookMark" + "："+where);
                deletedRows = database.delete(NetworkVideoBookMarkColumns.TABLE_NAME, where, list.toArray(new String[list.size()]));
                Logger.debug(TAG + " deleteNetworkVideoBookMark：delete: " + deletedRows);
            }
            catch (Exception e)
            {
                Logger.error(TAG + e.toString());
            }
            // deletedRows stays 0 when an exception was caught, which is reported the same as
            // "nothing matched".
            result = deletedRows != 0 ? true : false;
        }
        return result;
    }

    /**
     * Rewrites time, user_id, URL, source name and source icon of the matching rows. Title, colour
     * and version_type keep their stored values.
     */
    private boolean updateBookMark(NetworkVideoBookMark networkVideoBookMark)
    {
        boolean result = false;
        if (!TextUtil.isEmpty(networkVideoBookMark) && !TextUtil.isEmpty(networkVideoBookMark.getH5_url()) && !TextUtil.isEmpty(networkVideoBookMark.getH5_tittle()))
        {
            int updatedRows = 0;
            try
            {
                final ContentValues cv = new ContentValues();
                cv.put(NetworkVideoBookMarkColumns.COLUMN_TIME, networkVideoBookMark.getTime());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_USER_ID, networkVideoBookMark.getUser_id());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_H5_URL, networkVideoBookMark.getH5_url());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_SOURCE_NAME, networkVideoBookMark.getSourceName());
                cv.put(NetworkVideoBookMarkColumns.COLUMN_SOURCE_ICON_URL, networkVideoBookMark.getSourceIconUrl());
                // Builds the same version/URL/user clause as deleteBookMark, so update touches
                // exactly the rows that query and delete would see.
                String where = NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
                List<String> list = new ArrayList<String>();
                where += " AND " + NetworkVideoBookMarkColumns.COLUMN_H5_URL + " = ? ";
                list.add(networkVideoBookMark.getH5_url());
                if (UserSession.getInstance().isLoggedIn())
                {
                    String userId = UserSession.getInstance().getUser().getName();
                    where += " AND (" + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " = ?  OR " + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " IS NULL) ";
                    list.add(userId);
                }
                Logger.debug(TAG + "  "+where);
                updatedRows = database.update(NetworkVideoBookMarkColumns.TABLE_NAME, cv, where, list.toArray(new String[list.size()]));
                Logger.debug(TAG + " update："+updatedRows);
            }
            catch (Exception e)
            {
                // An exception leaves updatedRows at 0, so the method returns false.
                e.printStackTrace();
            }
            result = updatedRows != 0 ? true : false;
        }

        return result;
    }


    /**
     * Looks up a stored bookmark with the same URL for the current version type and user scope. It
     * needs a non-empty title as well, even though the title is not part of the match. Returns
     * null when the input fails that check, nothing matches, or the cursor is rejected.
     */
    public NetworkVideoBookMark queryBookMark(NetworkVideoBookMark networkVideoBookMark)
    {

        NetworkVideoBookMark networkVideoBookMarkResult = null;
        Cursor cursor = null;
        if (!TextUtil.isEmpty(networkVideoBookMark) && !TextUtil.isEmpty(networkVideoBookMark.getH5_url()) && !TextUtil.isEmpty(networkVideoBookMark.getH5_tittle()))
        {
            try
            {
                String where = "SELECT * FROM " + NetworkVideoBookMarkColumns.TABLE_NAME + " WHERE " + NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
                List<String> list = new ArrayList<String>();
                where += " AND " + NetworkVideoBookMarkColumns.COLUMN_H5_URL + "= ? ";
                list.add(networkVideoBookMark.getH5_url());
                if (UserSession.getInstance().isLoggedIn())
                {
                    String userId = UserSession.getInstance().getUser().getName();
                    where += " AND (" + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " = ?  OR " + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " IS NULL) ";
                    list.add(userId);
                }
                Logger.debug(TAG + " "+where);
                cursor = database.rawQuery(where, list.toArray(new String[list.size()]));
                // When TextUtil.isEmpty rejects the cursor, no row is read and the result stays
                // null.
                if (!TextUtil.isEmpty(cursor))
                {
                    final int COLUMN_ID_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_ID);
                    final int COLUMN_TIME_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_TIME);
                    final int COLUMN_USER_ID_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_USER_ID);
                    final int COLUMN_H5_URL_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_H5_URL);
                    final int COLUMN_H5_TITTLE_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_H5_TITTLE);
                    final int COLUMN_BOOKMARK_COLOR_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_BOOKMARK_COLOR);
                    final int COLUMN_VERSION_TYPE_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE);
                    final int COLUMN_SOURCE_NAME_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_SOURCE_NAME);
                    final int COLUMN_SOURCE_ICON_URL_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_SOURCE_ICON_URL);
                    // Each matching row replaces the previous result, so with several matches the
                    // last row the cursor yields is returned.
                    while (cursor.moveToNext())
                    {
                        networkVideoBookMarkResult = new NetworkVideoBookMark();
                        // The integer row id is turned into a String for the bookmark.
                        networkVideoBookMarkResult.setId(cursor.getInt(COLUMN_ID_INDEX) + "");
                        String timeStr = cursor.getString(COLUMN_TIME_INDEX);
                        // Time is stored as text and parsed back to a long. A null or empty value
                        // leaves the bookmark's default time.
                        if (!TextUtil.isEmpty(timeStr))
                        {
                            networkVideoBookMarkResult.setTime(Long.parseLong(timeStr));
                        }
                        networkVideoBookMarkResult.setUser_id(cursor.getString(COLUMN_USER_ID_INDEX));
                        networkVideoBookMarkResult.setH5_url(cursor.getString(COLUMN_H5_URL_INDEX));
                        networkVideoBookMarkResult.setH5_tittle(cursor.getString(COLUMN_H5_TITTLE_INDEX));
                        networkVideoBookMarkResult.setBookmark_color(cursor.getString(COLUMN_BOOKMARK_COLOR_INDEX));
                        networkVideoBookMarkResult.setVersionType(cursor.getString(COLUMN_VERSION_TYPE_INDEX));
                        networkVideoBookMarkResult.setSourceName(cursor.getString(COLUMN_SOURCE_NAME_INDEX));
                        networkVideoBookMarkResult.setSourceIconUrl(cursor.getString(COLUMN_SOURCE_ICON_URL_INDEX));
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG + " " + e.toString());
                // On an exception the cursor is closed here, because the normal close above is
                // inside the try.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return networkVideoBookMarkResult;
    }

    /**
     * Returns all bookmarks for the current version type, restricted to the logged-in user's name
     * or NULL user_id when a session exists. The list is never null and is empty when nothing
     * matches or the query fails before any row is read.
     */
    public List<NetworkVideoBookMark> findBookMarkList(String order, boolean descending)
    {

        List<NetworkVideoBookMark> list = new ArrayList<NetworkVideoBookMark>();
        Cursor cursor = null;
        try
        {
            // "1 = 1" gives every later condition a fixed WHERE to follow, so each can start with
            // AND.
            String sql = " SELECT * FROM " + NetworkVideoBookMarkColumns.TABLE_NAME + " WHERE 1 = 1 " + " AND " + NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
            List<String> selectionArgs = new ArrayList<String>();
            if (UserSession.getInstance().isLoggedIn())
            {
                String userId = UserSession.getInstance().getUser().getName();
                sql += " AND (" + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " = ?  OR " + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " IS NULL) ";
                selectionArgs.add(userId);
            }

            // order is appended to the SQL text as given. For order "time" and descending true the
            // tail becomes " ORDER BY time DESC ". An empty order adds no ORDER BY, and descending
            // is then ignored.
            if (!TextUtil.isEmpty(order))
            {
                sql += " ORDER BY " + order;
                if (descending)
                {
                    sql += " DESC ";
                }
            }
            Logger.debug(TAG + " " + "NetworkVideoBookMarkDBHelper.findChannelList sql:" + sql);
            // selectionArgs holds only the user name, and only when logged in, matching the single
            // '?' added above.
            cursor = database.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            if (!TextUtil.isEmpty(cursor))
            {
                final int COLUMN_ID_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_ID);
                final int COLUMN_TIME_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_TIME);
                final int COLUMN_USER_ID_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_USER_ID);
                final int COLUMN_H5_URL_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_H5_URL);
                final int COLUMN_H5_TITTLE_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_H5_TITTLE);
                final int COLUMN_BOOKMARK_COLOR_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_BOOKMARK_COLOR);
                final int COLUMN_VERSION_TYPE_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE);
                final int COLUMN_SOURCE_NAME_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_SOURCE_NAME);
                final int COLUMN_SOURCE_ICON_URL_INDEX = cursor.getColumnIndex(NetworkVideoBookMarkColumns.COLUMN_SOURCE_ICON_URL);
                while (cursor.moveToNext())
                {
                    NetworkVideoBookMark networkVideoBookMark = new NetworkVideoBookMark();
                    networkVideoBookMark.setId(cursor.getInt(COLUMN_ID_INDEX) + "");
                    String timeStr = cursor.getString(COLUMN_TIME_INDEX);
                    if (!TextUtil.isEmpty(timeStr))
                    {
                        networkVideoBookMark.setTime(Long.parseLong(timeStr));
                    }
                    networkVideoBookMark.setUser_id(cursor.getString(COLUMN_USER_ID_INDEX));
                    networkVideoBookMark.setH5_url(cursor.getString(COLUMN_H5_URL_INDEX));
                    networkVideoBookMark.setH5_tittle(cursor.getString(COLUMN_H5_TITTLE_INDEX));
                    networkVideoBookMark.setBookmark_color(cursor.getString(COLUMN_BOOKMARK_COLOR_INDEX));
                    networkVideoBookMark.setVersionType(cursor.getString(COLUMN_VERSION_TYPE_INDEX));
                    networkVideoBookMark.setSourceName(cursor.getString(COLUMN_SOURCE_NAME_INDEX));
                    networkVideoBookMark.setSourceIconUrl(cursor.getString(COLUMN_SOURCE_ICON_URL_INDEX));
                    list.add(networkVideoBookMark);
                }
                if (cursor != null)
                {
                    cursor.close();
                }

            }
        }
        catch (Exception e)
        {
            Logger.error(TAG + e.toString());
            if (cursor != null)
            {
                cursor.close();
            }
        }
        Logger.debug(TAG + " " + "NetworkVideoBookMarkDBHelper.findChannelList listSize:" + list.size());
        return list;
    }

    /**
     * Saves a bookmark with a non-empty URL and title. queryBookMark decides between insert and
     * update, and the boolean from that call is returned. Input that fails the check returns false
     * without touching the table.
     */
    public boolean saveBookMark(NetworkVideoBookMark networkVideoBookMark){
        if(!TextUtil.isEmpty(networkVideoBookMark) && !TextUtil.isEmpty(networkVideoBookMark.getH5_url()) && !TextUtil.isEmpty(networkVideoBookMark.getH5_tittle())) {
            NetworkVideoBookMark existingBookMark = queryBookMark(networkVideoBookMark);
            // No existing row (null) leads to a fresh insert. Otherwise the matching rows are
            // updated in place, so one URL per version and user scope is not duplicated by
            // repeated saves.
            return existingBookMark == null? insertBookMark(networkVideoBookMark) : updateBookMark(networkVideoBookMark);
        }
        return false;
    }
}
