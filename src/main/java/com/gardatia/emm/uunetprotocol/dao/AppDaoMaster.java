/*
 * Owns one SQLite database file and hands out the DAOs built on it. setPath closes any open helper
 * and records the new file. The first getter call after that opens the database through
 * DatabaseHelper and builds all seven DAOs on the same writable connection. Each getter calls
 * acquireReference on its DAO before returning it. The getters, setPath and releaseDbLocked all
 * synchronize on this instance, so opening, replacing and closing never interleave. DatabaseHelper
 * creates every table for a new file and upgrades older files by falling through version steps.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.MutableDao;
import org.greenrobot.greendao.Property;
import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;

public class AppDaoMaster implements MutableDao {
    public static final String TAG = "AppDaoMaster";
    public final Context context;
    /**
     * Passed to SQLiteOpenHelper, so raising it runs onUpgrade on existing files. Each raise needs
     * a new case for the previous version value.
     */
    public static final int DATABASE_VERSION = 7;
    /**
     * Per instance, like destFile and the DAOs built on it.
     */
    public DatabaseHelper mDbHelper;

    /**
     * Null until setPath gets a non-null path. While it is null, every getter returns null without
     * opening anything.
     */
    public File destFile;

    public SandboxConfigDao sandboxConfigDao;
    public AppPermissionDao permissionDao;
    public SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao;
    public SandboxAppCustomConfigDao sandboxAppCustomConfigDao;

    public AppDownloadsDao appDownloadsDao;
    public AppCertMD5Dao appCertMD5Dao;
    public AppInfoDao appInfoDao;

    public AppDaoMaster(Context context) {
        this.context = context;
    }

    /**
     * Every getter follows this pattern: log, return null when no path is set, open lazily, then
     * take a reference on the DAO for the caller, all under the instance lock.
     */
    public SandboxConfigDao getSandboxConfigDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getSandboxConfigDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();
            if (sandboxConfigDao != null) {
                sandboxConfigDao.acquireReference();
            }

            return sandboxConfigDao;
        }
    }

    public SandboxAppGlobalConfigDao getSandboxAppGlobalConfigDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getSandboxAppGlobalConfigDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();
            if (sandboxAppGlobalConfigDao != null) {
                sandboxAppGlobalConfigDao.acquireReference();
            }

            return sandboxAppGlobalConfigDao;
        }
    }

    public SandboxAppCustomConfigDao getSandboxAppCustomConfigDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getSandboxAppCustomConfigDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();
            if (sandboxAppCustomConfigDao != null) {
                sandboxAppCustomConfigDao.acquireReference();
            }

            return sandboxAppCustomConfigDao;
        }
    }

    public AppPermissionDao getPermissionDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getPermissionDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();

            if (permissionDao != null) {
                permissionDao.acquireReference();
            }

            return permissionDao;
        }
    }

    public AppDownloadsDao getAppDownloadsDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getAppDownloadsDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();

            if (appDownloadsDao != null) {
                appDownloadsDao.acquireReference();
            }

            return appDownloadsDao;
        }
    }


    public AppCertMD5Dao getAppCertMD5Dao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getAppCertMD5Dao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();

            if (appCertMD5Dao != null) {
                appCertMD5Dao.acquireReference();
            }

            return appCertMD5Dao;
        }
    }

    public AppInfoDao getAppInfoDao() {
        synchronized (this) {
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "getAppInfoDao path:" + destFile);
            if (destFile == null) return null;

            ensureDbCreateLocked();

            if (appInfoDao != null) {
                appInfoDao.acquireReference();
            }

            return appInfoDao;
        }
    }

    /**
     * Must run under the lock with destFile non-null. mDbHelper doubles as the "already open"
     * flag, so the DAOs are built once per opened file. The first getWritableDatabase call opens
     * the file and runs onCreate or onUpgrade; the later calls return the same open database.
     */
    private void ensureDbCreateLocked() {
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(context, destFile.getAbsolutePath());
            sandboxConfigDao = new SandboxConfigDao(mDbHelper.getWritableDatabase());
            permissionDao = new AppPermissionDao(mDbHelper.getWritableDatabase());
            appDownloadsDao = new AppDownloadsDao(mDbHelper.getWritableDatabase());
            appCertMD5Dao = new AppCertMD5Dao(mDbHelper.getWritableDatabase());
            appInfoDao = new AppInfoDao(mDbHelper.getWritableDatabase());

            sandboxAppGlobalConfigDao =new SandboxAppGlobalConfigDao(mDbHelper.getWritableDatabase());
            sandboxAppCustomConfigDao = new SandboxAppCustomConfigDao(mDbHelper.getWritableDatabase());
        }
    }

    /**
     * The helper for the old file is closed before the new path is stored. A null path leaves the
     * master with no file, so the getters return null. The log line runs before the assignment and
     * so prints the previous destFile.
     */
    @Override
    public void setPath(String path) {
        synchronized (this) {
            //关闭控制数据库
            releaseDbLocked();
            if (UUSandboxLog.WARN) UUSandboxLog.w(TAG, "setPath:" + destFile);
            if (path == null) {
                destFile = null;
            } else {
                destFile = new File(path);
            }
        }
    }


    // 释放EMM数据库
    public synchronized void releaseDbLocked() {
        UUSandboxLog.d(TAG, "release lock");
        if (mDbHelper != null) {
            try {
                mDbHelper.close();
            } catch (Throwable e) {
            } finally {
                mDbHelper = null;
                sandboxConfigDao = null;
                permissionDao = null;
                appDownloadsDao = null;
                sandboxAppGlobalConfigDao = null;
                sandboxAppCustomConfigDao = null;
            }
        }
    }


    /**
     * Returns true without touching any state; this class tracks its file only through setPath.
     */
    @Override
    public boolean setDaoFile(File daoFile) {
        return true;
    }


    @Override
    public boolean clearDaoFile() {
        return true;
    }


    /**
     * The name passed in is an absolute path, so SQLiteOpenHelper opens that exact file rather
     * than one in the app's database directory. The null factory selects the default cursor
     * factory.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SandboxConfigDao.createSandboxConfigTable(db);
            AppPermissionDao.createDataTable(db);
            AppDownloadsDao.createAppDownloadsTable(db);
            AppCertMD5Dao.createAppCertMD5Table(db);
            AppInfoDao.createAppInfoTable(db);
            SandboxAppGlobalConfigDao.createSandboxConfigTable(db);
            SandboxAppCustomConfigDao.createSandboxConfigTable(db);

        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The cases have no break, so an upgrade starts at oldVersion and falls through every
            // later step up to version 7. E.g. a version 4 file runs case 4 (the app info table),
            // then case 5 (five data columns), then case 6 (the two app config tables).
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text6 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text7 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text8 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text9 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text10 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text11 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text12 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text13 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text14 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text15 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text16 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text17 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text18 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text19 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text20 TEXT");
                // Rebuilds sandbox_config with the current schema. The old table is renamed, the
                // new one is created, the non-key columns are copied across, and the old copy is
                // dropped. The column list comes from the current properties, so the old table
                // must have every one of those columns or the INSERT throws.
                case 2: {
                    db.execSQL("ALTER TABLE sandbox_config RENAME TO sandbox_config_tmp;");
                    SandboxConfigDao.createSandboxConfigTable(db);

                    Cursor cursor = db.rawQuery("select * from sandbox_config_tmp", null);
                    if (cursor != null) {
                        try {
                            // An empty old table copies nothing, and the new table starts empty.
                            if (cursor.getCount() > 0) {

                                String columnName = concatenateConfigFields();

                                // Only one row is copied because of limit 1. _id is left out of
                                // the list, so SQLite assigns the copied row a fresh rowid.
                                db.execSQL("INSERT INTO sandbox_config("
                                    + columnName
                                    + ")SELECT "
                                    + columnName
                                    + " FROM sandbox_config_tmp limit 1;");

                            }
                        } finally {
                            IOUtils.closeQuietly(cursor);
                        }
                    }

                    db.execSQL("DROP TABLE sandbox_config_tmp;");
                }
                case 3:
                    db.execSQL("ALTER TABLE data ADD COLUMN text41 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text42 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text43 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text44 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text45 TEXT");
                case 4:
                    AppInfoDao.createAppInfoTable(db);
                case 5:
                    db.execSQL("ALTER TABLE data ADD COLUMN text46 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text47 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text48 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text49 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text50 TEXT");
                case 6:
                    SandboxAppGlobalConfigDao.createSandboxConfigTable(db);
                    SandboxAppCustomConfigDao.createSandboxConfigTable(db);
                default:
                    break;
            }
        }

        /**
         * Joins the column names of every non-primary-key property of SandboxConfigDao with
         * commas, in property order. E.g. three such columns a, b and c give "a,b,c". A reflection
         * failure is rethrown as AssertionError, which aborts the upgrade. The seven characters
         * per property only presize the builder.
         */
        private String concatenateConfigFields() {
            try {
                Property[] properties = DaoConfig.reflectProperties(SandboxConfigDao.class);
                StringBuilder builder = new StringBuilder(properties.length * 7);
                boolean isFirst = true;
                for (Property property : properties) {
                    if (!property.primaryKey) {
                        if (!isFirst) {
                            builder.append(',');
                        }
                        builder.append(property.columnName);
                        isFirst = false;
                    }
                }

                return builder.toString();
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
        }

        /**
         * Left empty so that opening a file stamped with a version above 7 leaves its schema
         * untouched, instead of SQLiteOpenHelper's default behaviour of throwing.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
