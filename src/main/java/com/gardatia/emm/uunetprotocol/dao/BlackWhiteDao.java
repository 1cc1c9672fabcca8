/*
 * Base for list lookups that open a rule database file on first use. The open handle and one
 * compiled statement are kept in the inherited sqliteDatabase and sqlStatement fields. The list
 * mode is read from the info table into currentType, and subclasses turn it into a BlockType for
 * each query.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;

/**
 * 黑白名单dao基类
 */
public abstract class BlackWhiteDao extends AbstractQueryDao {
    public static final String TAG = "BlackWhiteDao";
    public BlockType currentType;

    /**
     * The file is opened only while sqliteDatabase is null; later calls reuse the handle and just
     * report whether both handles exist. Any failure, such as a missing file or an empty info
     * table, closes and nulls both handles, so the next call tries again. The cursor is closed on
     * every path.
     */
    public boolean getReadableDatabaseLock(String dbPath, String compileSql) {

        if (sqliteDatabase == null) {
            Cursor cursor = null;
            try {
                sqliteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE, null);
                // The order-by text also carries "limit 1", so only the row with the lowest bw is
                // read.
                cursor = sqliteDatabase.query("info", new String[]{"bw", "count"}, null, null, null, null, "bw limit 1");

                cursor.moveToFirst();
                currentType = BlockType.valueOf(cursor.getInt(0));
                UUSandboxLog.d(TAG, "db size" + cursor.getLong(1));
                sqlStatement = sqliteDatabase.compileStatement(compileSql);
            } catch (Throwable e) {
                IOUtils.closeQuietly(sqlStatement);
                sqlStatement = null;

                IOUtils.closeQuietly(sqliteDatabase);
                sqliteDatabase = null;
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
        return sqliteDatabase != null && sqlStatement != null;
    }

    @Override
    public abstract BlockType getBlockType(Context context, Object data);
}
