package com.gardatia.sandbox.controller.control.collector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.emm.uunetprotocol.scheduler.ThreadMode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.storage.BaseCollector;
import com.gardatia.sandbox.controller.infrastructure.DbHelperHolder;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AppInfoCollector extends BaseCollector {

    public static class CollectorDbHelper extends SQLiteOpenHelper {
        public CollectorDbHelper(Context context, String str) {
            super(context, str, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            AppInfoCollector.createTable(sQLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        }
    }

    public static String getActiveSlotPath(String str) {
        File importFile = SandboxManager.getInstance().getImportFile(str);
        if (importFile == null) {
            return null;
        }
        // The .collector marker picks the slot being written: present means collector_b, absent
        // means collector_a. resolveCollectorPath reads the other slot.
        return new File(importFile, new File(importFile, ".collector").exists() ? "collector_b" : "collector_a").getAbsolutePath();
    }

    /**
     * Returns the slot that readers should export from, after swapStores decides how the marker
     * and stores change. Locking on the class keeps two exporters from swapping at once.
     */
    public static String resolveCollectorPath(String str) {
        synchronized (AppInfoCollector.class) {
            File importFile = SandboxManager.getInstance().getImportFile(str);
            if (importFile == null) {
                return null;
            }
            File file = new File(importFile, ".collector");
            // file2 is the slot not currently written to and file3 is the active one; both are
            // chosen from a single marker state before any swap.
            File file2 = new File(importFile, file.exists() ? "collector_a" : "collector_b");
            File file3 = new File(importFile, file.exists() ? "collector_b" : "collector_a");
            return swapStores(file2, file3, new File(file2, "collector.db"), new File(file3, "collector.db"), file);
        }
    }

    /**
     * Returns the active slot directory, creating it if needed. Returns null when no import
     * directory exists, when mkdirs fails, or on any throwable.
     */
    public static File ensureCollectorDir(String str) {
        try {
            String activeSlotPath = getActiveSlotPath(str);
            if (activeSlotPath == null) {
                return null;
            }
            File file = new File(activeSlotPath);
            if (file.exists()) {
                return file;
            }
            if (file.mkdirs()) {
                return file;
            }
            UUSandboxLog.e("AppInfoCollector", "mkdir failed");
            return null;
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
            return null;
        }
    }

    public static void writeCollectorEvent(Context context, String str, Bundle bundle) {
        Cursor cursor = null;
        SQLiteOpenHelper helper = null;
        String dbPath = null;
        try {
            // If ensureCollectorDir returns null, new File(null, ...) resolves to a bare relative
            // "collector.db" path rather than failing.
            dbPath = new File(ensureCollectorDir(str), "collector.db").getAbsolutePath();
            DbHelperHolder holder = DbHelperHolder.get(dbPath);
            if (holder != null) {
                helper = holder.dbHelper;
            } else {
                helper = new CollectorDbHelper(context, dbPath);
            }
            SQLiteDatabase readableDatabase = helper.getReadableDatabase();
            // Latest record with mode 1
            cursor = readableDatabase.query("collector", null, "mode=?", new String[]{String.valueOf(1)}, null, null, "_id desc", "0,1");
            int lastMode;
            int lastType;
            // When there is no earlier mode-1 row, every last* value is 0, and lastMode 0 prevents
            // the pairing rule below from firing.
            int lastStatus = 0;
            long lastTime;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                lastMode = cursor.getInt(cursor.getColumnIndex("mode"));
                lastType = cursor.getInt(cursor.getColumnIndex("mtype"));
                lastStatus = cursor.getInt(cursor.getColumnIndex("mstatus"));
                lastTime = cursor.getLong(cursor.getColumnIndex("time"));
            } else {
                lastTime = 0L;
                lastMode = 0;
                lastType = 0;
            }
            int eventMode = bundle.getInt("event_mode");
            int eventType = bundle.getInt("event_type");
            int eventStatus = bundle.getInt("event_status");
            long eventTime = bundle.getLong("event_time");
            List<ContentValues> records = new LinkedList<>();
            // Two consecutive mode-1 events with the same status get a record of the opposite status in between
            if (1 == eventMode && 1 == lastMode) {
                if (eventStatus == 0 && lastStatus == 0) {
                    records.add(buildRecord(lastMode, lastType, eventTime, 1, ""));
                } else if (1 == eventStatus && 1 == lastStatus) {
                    records.add(buildRecord(eventMode, eventType, lastTime, 0, ""));
                }
            }
            records.add(buildRecord(eventMode, eventType, eventTime, eventStatus, bundle.getString("event_desc", "")));
            // Each record goes in as a separate insert with no transaction, so a failure partway
            // through leaves the earlier rows in place.
            for (ContentValues values : records) {
                helper.getWritableDatabase().insert("collector", null, values);
            }
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Returns the helper to the cache even after a failure, so a helper created here gets
            // reused on the next call for the same path.
            DbHelperHolder.put(dbPath, helper);
        }
    }

    public static void createCollectorTable(SQLiteDatabase sQLiteDatabase) {
        Locale locale = Locale.US;
        // Locale.US keeps String.format independent of the device locale. "time" is declared LONG,
        // which SQLite treats as numeric affinity.
        sQLiteDatabase.execSQL(String.format(locale, "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER, %s INTEGER,%s LONG, %s INTEGER, %s TEXT );", new Object[]{"collector", "mode", "mtype", "time", "mstatus", "desc"}));
    }

    /**
     * Performs the database write on a background scheduler thread; an error during dispatch is
     * logged and the event is lost.
     */
    public static void dispatchCollect(final Context context, final String packageName, final Bundle bundle) {
        try {
            Runnable r0 = new Runnable() {
                @Override
                public void run() {
                    AppInfoCollector.recordEvent(context, packageName, bundle);
                }
            };
            Scheduler.getDefault().dispatchTask(ThreadMode.BgDefault, r0);
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
        }
    }

    public static void recordEvent(Context context, String str, Bundle bundle) {
        writeCollectorEvent(context, str, bundle);
    }

    public static void createTable(SQLiteDatabase sQLiteDatabase) {
        createCollectorTable(sQLiteDatabase);
    }

    public static ContentValues buildRecord(int i, int i2, long j, int i3, String str) {
        ContentValues contentValues = new ContentValues(5);
        contentValues.put("mode", Integer.valueOf(i));
        contentValues.put("mtype", Integer.valueOf(i2));
        contentValues.put("time", Long.valueOf(j));
        contentValues.put("mstatus", Integer.valueOf(i3));
        contentValues.put("desc", str);
        return contentValues;
    }
}
