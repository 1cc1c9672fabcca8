package com.gardatia.sandbox.controller.control.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionStolenPrivacy;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionStolenPrivacy;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.emm.uunetprotocol.scheduler.ThreadMode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.infrastructure.DbHelperHolder;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 收集全部应用的泄密行为，以及存储路径
 */
public class StolenPrivacyCollector extends BaseCollector {

    public static String rotateStorage(String subDir) {
        synchronized (StolenPrivacyCollector.class) {
            File rootDir = SandboxManager.getInstance().getImportFile(subDir);
            if (rootDir == null) {
                return null;
            }
            File knob = new File(rootDir, ".stolenprivacy");
            File subDirA = new File(rootDir, "stolenprivacy_a");
            File subDirB = new File(rootDir, "stolenprivacy_b");
            if (!knob.exists()) {
                File tmp = subDirA;
                subDirA = subDirB;
                subDirB = tmp;
            }

            File dbA = new File(subDirA, "asp.db");
            File dbB = new File(subDirB, "asp.db");
            return swapStores(subDirA, subDirB, dbA, dbB, knob);
        }
    }

    public static String getPrivacyDirPath(String subDir) {
        File rootDir = SandboxManager.getInstance().getImportFile(subDir);
        if (rootDir == null) {
            return null;
        }
        File knob = new File(rootDir, ".stolenprivacy");
        String name;
        if (knob.exists()) {
            name = "stolenprivacy_b";
        } else {
            name = "stolenprivacy_a";
        }
        File result = new File(rootDir, name);
        return result.getAbsolutePath();
    }

    public static File getPrivacyDir(String subDir) {
        try {
            String path = getPrivacyDirPath(subDir);
            if (path == null) {
                return null;
            }
            return new File(path);
        } catch (Throwable e) {
            UUSandboxLog.e("AppStolenPrivacyCollector", e);
            return null;
        }
    }

    public static void reportFromBundle(Context context, String pkgName, Bundle bundle) {
        PermissionStolenPrivacy permission = (PermissionStolenPrivacy) SandboxManager.getInstance().getPermission(pkgName, PermissionType.Privacy);
        if (permission == null || !permission.isValid()) {
            return;
        }
        ActionStolenPrivacy.StolenPrivacyItem item = new ActionStolenPrivacy.StolenPrivacyItem(
                pkgName,
                bundle.getInt("vCode"),
                bundle.getString("vName"),
                bundle.getInt("type"),
                bundle.getString("content"),
                bundle.getString("stack"),
                bundle.getString("file"),
                bundle.getLong("time"),
                bundle.getString("desc")
        );
        saveItemsAsync(context, pkgName, Collections.singletonList(item));
    }

    public static void saveItemsAsync(final Context context, final String pkgName, List<ActionStolenPrivacy.StolenPrivacyItem> items) {
        final Collection<ActionStolenPrivacy.StolenPrivacyItem> targets = new LinkedHashSet<>(items);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (BehaviorRecordStore.class) {
                    File destDir = getPrivacyDir(pkgName);
                    if (!destDir.isDirectory()) {
                        if (!destDir.mkdirs()) {
                            UUSandboxLog.e("AppStolenPrivacyCollector", "mkdir failed");
                            return;
                        }
                    }
                    String dbPath = null;
                    SQLiteOpenHelper dbHelper = null;
                    try {
                        dbPath = new File(destDir, "asp.db").getAbsolutePath();
                        DbHelperHolder holder = DbHelperHolder.get(dbPath);
                        if (holder != null) {
                            dbHelper = holder.dbHelper;
                        } else {
                            dbHelper = new DbHelper(context, dbPath);
                        }
                        SQLiteDatabase database = dbHelper.getWritableDatabase();
                        ContentValues cv = new ContentValues(9);
                        for (ActionStolenPrivacy.StolenPrivacyItem item : targets) {
                            cv.clear();
                            cv.put("pkgName", item.pkgName);
                            cv.put("vCode", item.vCode);
                            cv.put("vName", item.vName);
                            cv.put("type", GroupSubControl.getTypeByGroupSubValue(item.type).valueForServer);
                            cv.put("content", item.content);
                            cv.put("stack", item.stack);
                            cv.put("file", item.file);
                            cv.put("time", item.time);
                            cv.put("desc", item.desc);

                            File dir = new File(destDir, "file");
                            if (!dir.exists() || !dir.isDirectory()) {
                                dir.mkdirs();
                            }
                            copyFileTo(dir, item.file, false);
                            UUSandboxLog.e("AppStolenPrivacyCollector",
                                    "pkgName:" + pkgName
                                            + ", versionCode: " + item.vCode
                                            + ", versionName: " + item.vName
                                            + ", type: " + item.type
                                            + ", relatedContent: " + item.content
                                            + ", stackFile: " + item.stack
                                            + ", relatedFile: " + item.file
                                            + ", occurTime: " + item.time
                                            + ", desc: " + item.desc
                            );
                            database.insert("content", null, cv);
                        }
                    } catch (Exception e) {
                        UUSandboxLog.e("AppStolenPrivacyCollector", e);
                    } finally {
                        IOUtils.closeQuietly((Cursor) null);
                        if (dbHelper != null) {
                            DbHelperHolder.put(dbPath, dbHelper);
                        }
                    }
                }
            }
        };

        Scheduler.getDefault().dispatchTask(ThreadMode.BgDefault, task);
    }

    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createSchema(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public static void createSchema(SQLiteDatabase db) {
        createTable(db);
    }

    public static void createTable(SQLiteDatabase db) {
        String sql = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s TEXT ,%s TEXT ,%s TEXT ,%s LONG, %s TEXT );",
                "content",
                "pkgName",
                "vCode",
                "vName",
                "type",
                "content",
                "stack",
                "file",
                "time",
                "desc");
        db.execSQL(sql);
    }

    public static void copyFileTo(File outDir, String filePath, boolean removeFile) {
        doCopyFile(outDir, filePath, removeFile);
    }

    public static void doCopyFile(File outDir, String filePath, boolean removeFile) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File fileIn = new File(filePath);
            if (!fileIn.exists() || !fileIn.isFile()) {
                return;
            }
            FileUtils.copyFile(fileIn, new File(outDir, fileIn.getName()));
            if (removeFile) {
                fileIn.delete();
            }
        } catch (Throwable e) {
            UUSandboxLog.e("AppStolenPrivacyCollector", e);
        }
    }
}
