/*
 * Gives VobAndVodDao's save and find the names insert and query, and adds toggle, which flips
 * whether a record exists.
 */
package com.belnelia.transport.iepg.db;

import android.database.sqlite.SQLiteDatabase;

import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.db.historycollect.VobAndVodDao;

/**
 * 频道、节目的收藏与回看记录（vob_and_vod 表），在 VobAndVodDao 之上补充按频道的操作
 */
public class ProgramDao extends VobAndVodDao {

    public ProgramDao(SQLiteDatabase database) {
        super(database);
    }

    public boolean insert(VobAndVod vobAndVod) {
        return save(vobAndVod);
    }

    public VobAndVod query(VobAndVod vobAndVod) {
        return find(vobAndVod);
    }

    /**
     * 已有记录则删除，否则添加
     *
     * @return 操作后是否存在该记录
     */
    public boolean toggle(VobAndVod vobAndVod) {
        // toggle returns false after deleting; after saving it returns whether save succeeded.
        if (find(vobAndVod) != null) {
            delete(vobAndVod);
            return false;
        }
        return save(vobAndVod);
    }
}
