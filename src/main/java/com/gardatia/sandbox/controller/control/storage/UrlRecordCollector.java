package com.gardatia.sandbox.controller.control.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.infrastructure.DbHelperHolder;

import java.io.File;

/**
 * The URLs the sandbox's apps opened, with the net guard's verdict, kept in a database that is swapped out
 * when the records are exported (like the behaviour records).
 */
public class UrlRecordCollector extends BaseCollector {
    public static final String TABLE = "url";

    public static synchronized String getDbName() {
        return swapStoresInDir("urla.db", "urlb.db", ".url");
    }

    public static String getDbPath() {
        return getDbName();
    }

    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (pkgName TEXT, url TEXT, time INTEGER, block INTEGER, category TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized boolean recordUrl(Context context, String app, String url, long time, BlockType type, String category) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String dbPath = getDbPath();
        if (TextUtils.isEmpty(dbPath)) {
            return false;
        }
        File dir = new File(dbPath).getParentFile();
        if (!(dir.isDirectory() || dir.mkdirs())) {
            return false;
        }
        DbHelperHolder holder = DbHelperHolder.get(dbPath);
        SQLiteOpenHelper helper = holder != null ? holder.dbHelper : new DbHelper(context, dbPath);
        try {
            ContentValues values = new ContentValues(5);
            values.put("pkgName", app);
            values.put("url", url);
            values.put("time", time);
            values.put("block", type.value);
            values.put("category", category);
            return helper.getWritableDatabase().insert(TABLE, null, values) >= 0;
        } catch (Throwable t) {
            UUSandboxLog.e("UrlRecordCollector", t);
            return false;
        } finally {
            DbHelperHolder.put(dbPath, helper);
        }
    }

    /** Records sent in one go: package, url, time, block type, category, and again; the number stored. */
    public static int recordBatch(Context context, String[] args) {
        int count = 0;
        for (int i = 0; args != null && i + 4 < args.length; i += 5) {
            try {
                if (recordUrl(context, args[i], args[i + 1], Long.parseLong(args[i + 2]),
                        BlockType.valueOf(Integer.parseInt(args[i + 3])), args[i + 4])) {
                    count++;
                }
            } catch (Throwable t) {
                UUSandboxLog.e("UrlRecordCollector", t);
            }
        }
        return count;
    }
}
