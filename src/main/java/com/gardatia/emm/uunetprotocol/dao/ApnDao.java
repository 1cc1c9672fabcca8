/*
 * Decides whether a key string is blocked by counting its rows in the content table and combining
 * that with the current list mode. getBlockType holds the instance lock for the whole lookup, so
 * the inherited statement and database are bound and queried by one thread at a time. A missing
 * file, a null key, a failed open or any thrown error all yield AbstractQueryDao.DEFAULT_CONTROL.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;

import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;

public class ApnDao extends BlackWhiteDao {
    public static final String SQL_COMPILE =
        "select count(*) from content where key = ? " +
            "limit 1";

    @Override
    public BlockType getBlockType(Context context, Object key) {
        synchronized (this) {
            if (destFile == null || key == null) {
                return AbstractQueryDao.DEFAULT_CONTROL;
            }

            String keyStr = (String) key;
            long count = 0;
            try {
                // SQL_COMPILE is passed along with the file path; a false return falls back to the
                // default just as an exception does.
                if (!getReadableDatabaseLock(destFile.getAbsolutePath(), SQL_COMPILE)) {
                    return AbstractQueryDao.DEFAULT_CONTROL;
                }

                sqliteDatabase.beginTransaction();
                try {
                    sqlStatement.clearBindings();
                    sqlStatement.bindString(1, keyStr);
                    // count(*) returns one row holding the full count, so limit 1 does not cap it;
                    // only zero versus non-zero is used below.
                    count = sqlStatement.simpleQueryForLong();

                    sqliteDatabase.setTransactionSuccessful();
                } finally {
                    sqliteDatabase.endTransaction();
                }
            } catch (Throwable e) {
                return AbstractQueryDao.DEFAULT_CONTROL;
            }

            try {
                // In Black mode a listed key is Black and an unlisted one White; in White mode it
                // is the reverse. E.g. with currentType White, count 1 gives White and count 0
                // gives Black.
                if (currentType == BlockType.Black && count == 0) {
                    return BlockType.White;
                } else if (currentType == BlockType.White && count > 0) {
                    return BlockType.White;
                }

                return BlockType.Black;
            } catch (Throwable e) {
            }
        }
        return AbstractQueryDao.DEFAULT_CONTROL;
    }
}
