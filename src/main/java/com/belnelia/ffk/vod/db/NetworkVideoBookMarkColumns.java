package com.belnelia.ffk.vod.db;

import android.provider.BaseColumns;

/**
 * Column names and schema for the bookmark table. BaseColumns._ID is "_id", the same as COLUMN_ID.
 * The schema uses _ID and reads use COLUMN_ID, so the two must stay equal.
 */
public final class NetworkVideoBookMarkColumns implements BaseColumns
{
    /**
     * The table which holds the bookmarks
     */
    public static final String TABLE_NAME = "networkvideobookmark";

    // _id
    public static final String COLUMN_ID = "_id";

    // time
    public static final String COLUMN_TIME = "time";

    // user_id
    public static final String COLUMN_USER_ID = "user_id";

    /**
     * The column in which the h5 url is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_H5_URL = "h5_url";

    /**
     * The column in which the h5 title is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_H5_TITTLE = "h5_tittle";

    /**
     * The column in which the bookmark color is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_BOOKMARK_COLOR = "bookmark_color";


    /**
     * The column in which the version type is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_VERSION_TYPE = "version_type";


    /**
     * The column in which the source name is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_SOURCE_NAME = "source_name";

    /**
     * The column in which the source icon url is stored
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String COLUMN_SOURCE_ICON_URL = "source_icon_url";


    /**
     * Only time is NOT NULL, so inserting a bookmark without a time fails and insertBookMark
     * returns false. Because of IF NOT EXISTS, a column added here never reaches a table that
     * already exists.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + NetworkVideoBookMarkColumns.TABLE_NAME
            + "(" + NetworkVideoBookMarkColumns._ID + " integer primary key autoincrement,"

            + NetworkVideoBookMarkColumns.COLUMN_TIME + " text not null,"
            + NetworkVideoBookMarkColumns.COLUMN_USER_ID + " text,"
            + NetworkVideoBookMarkColumns.COLUMN_VERSION_TYPE + " text,"

            + NetworkVideoBookMarkColumns.COLUMN_H5_URL + " text,"
            + NetworkVideoBookMarkColumns.COLUMN_H5_TITTLE + " text,"
            + NetworkVideoBookMarkColumns.COLUMN_BOOKMARK_COLOR + " text,"

            + NetworkVideoBookMarkColumns.COLUMN_SOURCE_NAME + " text,"
            + NetworkVideoBookMarkColumns.COLUMN_SOURCE_ICON_URL + " text" + ")";
}
