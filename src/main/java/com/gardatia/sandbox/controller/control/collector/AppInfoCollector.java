/*
 * Records app events for a package in a SQLite table named collector, kept in one of two slot
 * directories, collector_a or collector_b, under the package's import directory. Whether a
 * .collector marker file exists there picks the active slot. dispatchCollect queues
 * writeCollectorEvent on a background thread. That method opens or reuses a cached helper for the
 * active slot's collector.db, reads the latest mode-1 row, and may insert a bridging record before
 * the event. resolveCollectorPath gives the exporter a path chosen while holding the class lock.
 */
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

    /**
     * Opens collector.db at the given path at schema version 1; the table is created on first open
     * and upgrades do nothing.
     */
    public static class CollectorDbHelper extends SQLiteOpenHelper {
        public CollectorDbHelper(Context context, String dbPath) {
            super(context, dbPath, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppInfoCollector.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * With the marker present the active slot is collector_b, otherwise collector_a; returns null
     * when SandboxManager has no import directory for the package. Only the path is built: no
     * directory is created and no lock is taken, unlike resolveCollectorPath.
     */
    public static String getActiveSlotPath(String packageName) {
        File importFile = SandboxManager.getInstance().getImportFile(packageName);
        if (importFile == null) {
            return null;
        }
        return new File(importFile, new File(importFile, ".collector").exists() ? "collector_b" : "collector_a").getAbsolutePath();
    }

    public static String resolveCollectorPath(String packageName) {
        // The class lock keeps concurrent callers from interleaving marker reads and swapStores
        // calls.
        synchronized (AppInfoCollector.class) {
            File importFile = SandboxManager.getInstance().getImportFile(packageName);
            if (importFile == null) {
                return null;
            }
            File marker = new File(importFile, ".collector");
            // idleSlot is the slot not currently written to and activeSlot is the active one; both are
            // chosen from a single marker state before any swap.
            File idleSlot = new File(importFile, marker.exists() ? "collector_a" : "collector_b");
            File activeSlot = new File(importFile, marker.exists() ? "collector_b" : "collector_a");
            return swapStores(idleSlot, activeSlot, new File(idleSlot, "collector.db"), new File(activeSlot, "collector.db"), marker);
        }
    }

    /**
     * Creates the active slot directory and its parents when absent. Returns null when there is no
     * import directory, when mkdirs fails, or on an exception; the last two are logged.
     */
    public static File ensureCollectorDir(String packageName) {
        try {
            String activeSlotPath = getActiveSlotPath(packageName);
            if (activeSlotPath == null) {
                return null;
            }
            File slotDir = new File(activeSlotPath);
            if (slotDir.exists()) {
                return slotDir;
            }
            if (slotDir.mkdirs()) {
                return slotDir;
            }
            UUSandboxLog.e("AppInfoCollector", "mkdir failed");
            return null;
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
            return null;
        }
    }

    public static void writeCollectorEvent(Context context, String packageName, Bundle bundle) {
        Cursor cursor = null;
        SQLiteOpenHelper helper = null;
        String dbPath = null;
        try {
            dbPath = new File(ensureCollectorDir(packageName), "collector.db").getAbsolutePath();
            // A helper cached in DbHelperHolder for this path is reused, otherwise a new one is
            // made; the finally block stores it back under the same path so the next event can
            // reuse it.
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
            int lastStatus = 0;
            long lastTime;
            // The query returns at most one row, the newest mode-1 _id, so moveToLast lands on it.
            // With no such row every last value stays zero, so lastMode is 0 and no bridging
            // record is added.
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
            // Bundle.getInt and getLong give 0 for a missing key, so an event without event_mode
            // is stored as mode 0 and never bridged.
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
            // The bridging record is first in the list, so it is inserted before the event and
            // gets the smaller _id.
            for (ContentValues values : records) {
                helper.getWritableDatabase().insert("collector", null, values);
            }
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbHelperHolder.put(dbPath, helper);
        }
    }

    /**
     * Columns are the autoincrement _id, then mode, mtype, time, mstatus and desc; IF NOT EXISTS
     * lets a repeated call pass without error.
     */
    public static void createCollectorTable(SQLiteDatabase db) {
        Locale locale = Locale.US;
        db.execSQL(String.format(locale, "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER, %s INTEGER,%s LONG, %s INTEGER, %s TEXT );", new Object[]{"collector", "mode", "mtype", "time", "mstatus", "desc"}));
    }

    /**
     * Returns at once after queuing recordEvent with ThreadMode.BgDefault. The Bundle is read
     * later on that thread, so changes the caller makes after this call can reach the stored
     * record. A failure to queue is only logged.
     */
    public static void dispatchCollect(final Context context, final String packageName, final Bundle bundle) {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    AppInfoCollector.recordEvent(context, packageName, bundle);
                }
            };
            Scheduler.getDefault().dispatchTask(ThreadMode.BgDefault, task);
        } catch (Throwable th) {
            UUSandboxLog.e("AppInfoCollector", th);
        }
    }

    public static void recordEvent(Context context, String packageName, Bundle bundle) {
        writeCollectorEvent(context, packageName, bundle);
    }

    public static void createTable(SQLiteDatabase db) {
        createCollectorTable(db);
    }

    /**
     * Keys match the table's columns apart from _id, which SQLite assigns on insert.
     */
    public static ContentValues buildRecord(int mode, int type, long time, int status, String desc) {
        ContentValues values = new ContentValues(5);
        values.put("mode", Integer.valueOf(mode));
        values.put("mtype", Integer.valueOf(type));
        values.put("time", Long.valueOf(time));
        values.put("mstatus", Integer.valueOf(status));
        values.put("desc", desc);
        return values;
    }
}
