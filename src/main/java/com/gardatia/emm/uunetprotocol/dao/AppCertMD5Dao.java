/*
 * Maps rows of the app_cert_md5 table, an integer _id primary key plus a text md5 column, to
 * AppCertMD5Entity objects for the AbstractDao base. The Properties ordinals, the cursor offsets
 * in readKey and readEntity, and the 1-based bind indexes in bindValues must stay aligned. Ordinal
 * 0 is offset+0 and bind index 1; ordinal 1 is offset+1 and bind index 2.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.AppCertMD5Entity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppCertMD5Dao extends AbstractDao<AppCertMD5Entity, Long> {
    public static final String TABLENAME = "app_cert_md5";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true
            , "_id");
        public final static Property MD5 = new Property(1, String.class, "MD5", false
            , "md5");
    }

    public static void createAppCertMD5Table(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call on an existing file a no-op. The column names come
        // from Properties, so renaming one there changes the schema created for new files.
        String ddl = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT)",
            TABLENAME, Properties.Id.columnName, Properties.MD5.columnName);
        db.execSQL(ddl);
    }

    public AppCertMD5Dao(SQLiteDatabase db) {
        super(new DaoConfig(db, AppCertMD5Dao.class, new IdentityFixScope<Long>(1)));
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    public void readEntity(Cursor cursor, AppCertMD5Entity entity, int offset) {
        // Both fields are overwritten, nulls included, so an entity reused for another row keeps
        // nothing from the previous one.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.md5 = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    public AppCertMD5Entity readEntity(Cursor cursor, int offset) {
        AppCertMD5Entity entity = new AppCertMD5Entity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // MD5
        );
        return entity;
    }

    public Long updateKeyAfterInsert(AppCertMD5Entity entity, long rowId) {
        // With an INTEGER PRIMARY KEY the SQLite rowid is the _id value, so getKey and hasKey
        // report it from now on.
        entity.id = rowId;
        return rowId;
    }

    public void bindValues(SQLiteStatement stmt, AppCertMD5Entity entity) {
        // Clearing first matters because a null field is simply not bound, and an unbound
        // parameter is NULL in SQLite. For the INTEGER PRIMARY KEY _id column, a NULL lets SQLite
        // pick the rowid.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String md5 = entity.md5;
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
    }

    public Long getKey(AppCertMD5Entity entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCertMD5Entity entity) {
        return entity != null && entity.id != null;
    }

    public boolean isEntityUpdatable() {
        return true;
    }

}
