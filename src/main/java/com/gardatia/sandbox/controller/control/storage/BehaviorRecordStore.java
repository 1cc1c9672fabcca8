/*
 * Stores per-package behaviour records in one SQLite table, writing them from a background task.
 * The two record methods wrap a single item stamped with the current time and hand it to
 * saveRecords. saveRecords copies the list, then on a background thread locks the class and
 * resolves the database file in the sandbox import directory. It opens that file through a cached
 * or new RecordDbHelper and inserts each item unless an identical row already lies inside a recent
 * time window. The class lock is the same monitor that the static synchronized getDbName holds, so
 * a write never runs at the same time as getDbName.
 */
package com.gardatia.sandbox.controller.control.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.emm.uunetprotocol.scheduler.ThreadMode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.infrastructure.DbHelperHolder;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class BehaviorRecordStore extends BaseCollector {
    /**
     * The table and column names are also the SQL text used by createContentTable and the
     * duplicate query; CREATE TABLE IF NOT EXISTS and an empty onUpgrade mean a renamed column
     * affects only newly created databases.
     */
    static final String TABLE_ACTION = "content";

    static final String FIELD_PKG_NAME = "pkgName";
    private static final String FIELD_GTYPE = "gType";
    private static final String FIELD_CTYPE = "cType";
    private static final String FIELD_TIMESTAMP = "ts";
    private static final String FIELD_DESC = "desc";

    /**
     * Holds the class monitor, the same lock the saveRecords task takes, so swapStoresInDir never
     * runs during a write; it is passed both store names and the marker file name that findDbPath
     * also checks.
     */
    public static synchronized String getDbName() {
        return swapStoresInDir("recorda.db", "recordb.db", ".record");
    }

    /**
     * Opens the record database at version 1 and creates the table on first open; saveRecords
     * passes an absolute path as dbName, so the file lives in the import directory rather than the
     * app's default database folder.
     */
    public static class RecordDbHelper extends SQLiteOpenHelper {

        public RecordDbHelper(Context context, String dbName) {
            super(context, dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static void createTables(SQLiteDatabase db) {
        createContentTable(db);
    }

    /**
     * TEXT holds the package and description and INTEGER holds the group and control codes; the
     * type name LONG gets NUMERIC affinity under SQLite's rules, which still stores millisecond
     * values as integers.
     */
    public static void createContentTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US,
                "CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s INTEGER, %s INTEGER, %s LONG, %s TEXT);",
                TABLE_ACTION, FIELD_PKG_NAME, FIELD_GTYPE, FIELD_CTYPE, FIELD_TIMESTAMP, FIELD_DESC)
        );
    }

    /**
     * Delegates to findDbPath without calling getDbName, so resolving the path for a write never
     * invokes swapStoresInDir.
     */
    public static String getDbPath() {
        return findDbPath();
    }

    /**
     * Returns null when SandboxManager has no import directory; otherwise the .record marker picks
     * the store, for example import dir /x with no marker gives /x/recorda.db and with the marker
     * gives /x/recordb.db.
     */
    public static String findDbPath() {
        File dir = SandboxManager.getInstance().getImportDir();
        if (dir == null) {
            return null;
        }
        String name;
        File f = new File(dir, ".record");
        if (f.exists()) {
            name = "recordb.db";
        } else {
            name = "recorda.db";
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static void recordForbiddenAction(final Context context, final String pkgName, PermissionType
            source, GroupSubControl group_type, PermissionControl control) {
        // Records only when a Record permission exists for the package and is active for forbidden
        // actions; otherwise it returns without touching the database.
        PermissionRecord record = (PermissionRecord) SandboxManager.getInstance().getPermission(pkgName, PermissionType.Record);
        if (record == null || !record.isActiveForbidden()) {
            return;
        }
        // The item has a null description, so the duplicate check in saveRecords compares it only
        // with rows whose desc is null.
        List<ActionRecord.RecordItem> items = Collections.singletonList(new ActionRecord.RecordItem(source
                .value, group_type.valueForServer, control.value, System.currentTimeMillis(), null));
        saveRecords(context, pkgName, items);
    }

    public static void recordAction(final Context context, final String pkgName, PermissionType source,
                                    GroupSubControl group_type, PermissionControl control, final String desc) {
        // Unlike recordForbiddenAction, this path saves without consulting the Record permission.
        List<ActionRecord.RecordItem> items = Collections.singletonList(new ActionRecord.RecordItem(source
                .value, group_type.valueForServer, control.value, System.currentTimeMillis(), desc));
        saveRecords(context, pkgName, items);
    }

    public static void saveRecords(final Context context, final String pkgName, List<ActionRecord.RecordItem> list) {
        // The LinkedHashSet drops items that are equal under RecordItem's equals while keeping
        // order, and it detaches the data from the caller's list before the task runs; a null list
        // throws here on the caller's thread.
        final Collection<ActionRecord.RecordItem> recordItems = new LinkedHashSet<>(list);
        Scheduler.getDefault().dispatchTask(ThreadMode.BgDefault, new Runnable() {
            @Override
            public void run() {
                // Serialises every write with the others and with getDbName, because a static
                // synchronized method locks this same Class object.
                synchronized (BehaviorRecordStore.class) {
                    String dbPath = getDbPath();
                    // An empty path means there is no import directory, and the whole batch is
                    // dropped with only a log line.
                    if (TextUtils.isEmpty(dbPath)) {
                        UUSandboxLog.e("AppBehaviorCollector", "dbName empty");
                        return;
                    }
                    File dir = new File(dbPath).getParentFile();
                    // Uses the existing directory or creates it; if neither works the batch is
                    // dropped.
                    if (!(dir.isDirectory() || dir.mkdirs())) {
                        UUSandboxLog.e("AppBehaviorCollector", "mkdir failed");
                        return;
                    }

                    // Reuses a helper cached for this path; finally puts the helper back under the
                    // same path, so a newly created one is cached for later batches, and the
                    // database is not closed here.
                    DbHelperHolder holder = DbHelperHolder.get(dbPath);
                    SQLiteOpenHelper helper = null;
                    SQLiteDatabase writableDatabase;
                    Cursor cursor = null;
                    // Width of the duplicate window, subtracted from each item's timestamp in the
                    // same unit as ts.
                    int unique_time = PermissionProtect.getUniqueDelay();
                    try {
                        if (holder != null) {
                            helper = holder.dbHelper;
                        } else {
                            helper = new BehaviorRecordStore.RecordDbHelper(context, dbPath);
                        }
                        writableDatabase = helper.getWritableDatabase();
                        // One ContentValues is cleared and refilled per item, so no column from
                        // the previous item reaches the next insert.
                        ContentValues values = new ContentValues(6);
                        Iterator<ActionRecord.RecordItem> iterator = recordItems.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            ActionRecord.RecordItem item = iterator.next();
                            values.clear();
                            values.put(FIELD_PKG_NAME, pkgName);
                            values.put(FIELD_GTYPE, item.gType);
                            values.put(FIELD_CTYPE, item.cType);
                            values.put(FIELD_TIMESTAMP, item.ts);
                            values.put(FIELD_DESC, item.desc);

                            UUSandboxLog.d("AppBehaviorCollector", "pkgName:" + pkgName + ", gType: " + item
                                    .gType + ", cType: " + item.cType + ", ts: " + item.ts + ", desc: " + (item.desc
                                    == null ? "" : item.desc));
                            // Counts earlier rows for the same package, group and control whose
                            // timestamp is later than item.ts minus the window; the desc condition
                            // is appended further down.
                            String querySel = "select count(*) from " + TABLE_ACTION + " where " + FIELD_PKG_NAME
                                    + " = ? and " + FIELD_GTYPE + " = ? and " + FIELD_CTYPE + " = ? and "
                                    + FIELD_TIMESTAMP + " > ? and ";
                            // Install and shortcut records skip the duplicate check and are always
                            // inserted, even when an identical row exists.
                            if (item.gType == GroupSubControl.EGroupSub_Install.valueForServer ||
                                    item.gType == GroupSubControl.EGroupSub_Shortcut.valueForServer) {
                                writableDatabase.insert(TABLE_ACTION, null, values);
                                continue;
                            }
                            // SQL equality never matches NULL, so a null description needs "is
                            // null" and one fewer bound argument.
                            if (item.desc != null) {
                                querySel += FIELD_DESC + "=?";
                            } else {
                                querySel += FIELD_DESC + " is null";
                            }

                            // Closes the previous item's cursor before replacing it; the last
                            // cursor is closed in finally.
                            IOUtils.closeQuietly(cursor);
                            if (item.desc != null) {
                                // Arguments follow placeholder order; with a window of 5000 and
                                // item.ts 100000 the bound limit is 95000, so a matching row at
                                // 96000 suppresses the insert while one at 95000 does not.
                                cursor = writableDatabase.rawQuery(querySel, new String[]{
                                        pkgName,
                                        String.valueOf(item.gType),
                                        String.valueOf(item.cType),
                                        String.valueOf(item.ts - unique_time),
                                        item.desc
                                });
                            } else {
                                // Four arguments only, matching the four placeholders left when
                                // desc uses "is null".
                                cursor = writableDatabase.rawQuery(querySel, new String[]{
                                        pkgName,
                                        String.valueOf(item.gType),
                                        String.valueOf(item.cType),
                                        String.valueOf(item.ts - unique_time)
                                });
                            }

                            // count(*) returns one row, so moveToFirst fails only on an unexpected
                            // empty result, and the item is then skipped.
                            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                                // 该条记录还没有记录过
                                writableDatabase.insert(TABLE_ACTION, null, values);
                            }
                        }

                    } catch (Exception ex) {
                        // Any exception ends the loop, so items after the failing one are not
                        // written, and it is only logged.
                        UUSandboxLog.e("AppBehaviorCollector", ex);
                    } finally {
                        IOUtils.closeQuietly(cursor);
                        if (helper != null) {
                            DbHelperHolder.put(dbPath, helper);
                        }
                    }
                }
            }
        });
    }


}
