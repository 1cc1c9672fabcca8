/*
 * Maps SandboxAppInfo objects to rows of the app_info table, whose columns are a rowid, the
 * package name, the host package name and a label. createAppInfoTable builds the table. The
 * Properties ordinals fix where each column sits in a cursor row and, plus one, which statement
 * parameter it binds to. The key handed to the base class is the package name rather than the
 * numeric id, so readKey, getKey, hasKey and updateKeyAfterInsert all answer with mPkgName, while
 * the rowid is only copied into the id field.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppInfo;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppInfoDao extends AbstractDao<SandboxAppInfo, String> {
    /**
     * 数据表名称
     * */
    public static final String TABLENAME = "app_info";

    public static void createAppInfoTable(SQLiteDatabase db){
        // Five %s slots take the table name and then four column names, in the order id, package,
        // host package, label. The UNIQUE column is concatenated in directly, so a second row with
        // the same package name is rejected. IF NOT EXISTS turns repeat calls into a no-op, so a
        // table already on disk keeps its old layout.
        String SQL_CREATE_INFO_TABLE = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, " +
                "%s TEXT, %s TEXT, %s TEXT, CONSTRAINT pkg_unique UNIQUE (" + Properties.PackageName.columnName+ "))";
        db.execSQL(String.format(SQL_CREATE_INFO_TABLE  , TABLENAME , Properties.Id.columnName ,
                Properties.PackageName.columnName , Properties.HostPackageName.columnName , Properties.SubAppLabel.columnName));
    }

    public static class Properties {
        /**
         * Ordinals 0 to 3 must match both the column order of the CREATE statement and the cursor
         * offsets read below. The fourth constructor argument marks PackageName, not Id, as the
         * key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", false,
                "_id");
        public static final Property PackageName = new Property(1, String.class, "pkgName", true, "pkgName");
        public static final Property HostPackageName = new Property(2, String.class, "hostPkgName", false, "hostPkgName");
        public static final Property SubAppLabel = new Property(3, String.class, "subAppLabel", false, "subAppLabel");
    }

    public AppInfoDao(SQLiteDatabase db) {
        super(new DaoConfig(db,AppInfoDao.class,new IdentityFixScope<>(10)));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The package name sits one column after the row start, so with offset 0 it is cursor
        // column 1; a NULL column gives a null key.
        return cursor.isNull(offset + Properties.PackageName.ordinal) ? null : cursor.getString((offset + Properties.PackageName.ordinal));
    }

    @Override
    public void readEntity(Cursor cursor, SandboxAppInfo entity, int offset) {
        // Columns are read at offset plus ordinal, so the cursor must list id, package, host
        // package and label in that order starting at offset.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.mPkgName = cursor.isNull(Properties.PackageName.ordinal+offset) ? null : cursor.getString((Properties.PackageName.ordinal+offset));
        entity.mHostPkgName = cursor.isNull(Properties.HostPackageName.ordinal+offset) ? null : cursor.getString((Properties.HostPackageName.ordinal+offset));
        entity.mAppLabel = cursor.isNull(Properties.SubAppLabel.ordinal+offset) ? null : cursor.getString((offset+Properties.SubAppLabel.ordinal));
    }

    @Override
    public SandboxAppInfo readEntity(Cursor cursor, int offset) {
        SandboxAppInfo info = new SandboxAppInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(Properties.PackageName.ordinal+offset) ? null : cursor.getString(Properties.PackageName.ordinal+offset),
                cursor.isNull(Properties.HostPackageName.ordinal+offset) ? null : cursor.getString(Properties.HostPackageName.ordinal+offset),
                cursor.isNull(Properties.SubAppLabel.ordinal+offset) ? null : cursor.getString((offset+Properties.SubAppLabel.ordinal))
        );
        return info;
    }

    @Override
    public String updateKeyAfterInsert(SandboxAppInfo entity, long rowId) {
        // The rowid SQLite assigned is kept on the entity, but it is not the key.
        entity.id = rowId;
        // The package name is returned because it, not the rowid, is this DAO's key.
        return entity.mPkgName;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SandboxAppInfo entity) {
        // Bindings are cleared first, so a null field leaves its parameter NULL instead of keeping
        // the previous entity's value. A null id then lets SQLite choose the rowid for the INTEGER
        // PRIMARY KEY column.
        stmt.clearBindings();
        Long id = entity.id;
        if(id != null){
            stmt.bindLong(1 , id);
        }
        if(entity.mPkgName != null){
            stmt.bindString(2 , entity.mPkgName);
        }
        if(entity.mHostPkgName != null){
            stmt.bindString(3 , entity.mHostPkgName);
        }
        if(entity.mAppLabel != null){
            stmt.bindString(4 , entity.mAppLabel);
        }
    }

    @Override
    public String getKey(SandboxAppInfo entity) {
        if(entity != null){
            return entity.mPkgName;
        }
        return null;
    }

    @Override
    public boolean hasKey(SandboxAppInfo entity) {
        // An empty package name counts as having no key, the same as null.
        return entity != null && !TextUtils.isEmpty(entity.mPkgName);
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }
}
