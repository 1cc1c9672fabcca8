/*
 * Maps rows of the seven-column app_downloads table to AppDownloadsEntity objects for the
 * AbstractDao base. The columns are _id, package name, URL, file path, encrypt, download id and
 * status. readKey and both readEntity methods read by cursor offset, and bindValues writes by
 * 1-based index. Both follow the Properties ordinal order, so adding or reordering a column means
 * changing Properties, the DDL, both readers and bindValues together.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.AppDownloadsEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppDownloadsDao extends AbstractDao<AppDownloadsEntity, Long> {
    public static final String TABLENAME = "app_downloads";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true
            , "_id");
        /**
         * Declared as String, matching the TEXT column and the entity, which reads and binds it
         * as a String.
         */
        public final static Property PkgName = new Property(1, String.class, "PkgName", false
            , "pkgname");
        public final static Property Url = new Property(2, String.class, "Url", false
            , "url");
        public final static Property FilePath = new Property(3, String.class, "FilePath", false
            , "file_path");
        public final static Property Encrypt = new Property(4, String.class, "Encrypt", false
            , "encrypt");
        public final static Property DownloadId = new Property(5, Long.class, "DownloadId", false
            , "download_id");
        public final static Property Status = new Property(6, Integer.class, "Status", false
            , "status");
    }

    public static void createAppDownloadsTable(SQLiteDatabase db) {
        // These types are SQLite affinities, not strict types. The encrypt and status columns are
        // INTEGER while encrypt travels as a String. A numeric-looking string is therefore stored
        // as an integer, and getString reads it back as decimal text. IF NOT EXISTS makes a repeat
        // call a no-op.
        String ddl = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s INTEGER," +
                " %s INTEGER, %s INTEGER)",
            TABLENAME, Properties.Id.columnName, Properties.PkgName.columnName, Properties.Url.columnName, Properties.FilePath.columnName
            , Properties.Encrypt.columnName, Properties.DownloadId.columnName, Properties.Status.columnName);
        db.execSQL(ddl);
    }

    public AppDownloadsDao(SQLiteDatabase db) {
        // The DaoConfig ties this DAO to the given connection, which AppDaoMaster shares among all
        // its DAOs.
        super(new DaoConfig(db, AppDownloadsDao.class, new IdentityFixScope<Long>(1)));
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every field is overwritten, nulls included, so a reused entity keeps nothing from an earlier
     * row. encrypt goes through setEncrypt rather than the field, so whatever that setter does
     * also runs on load.
     */
    public void readEntity(Cursor cursor, AppDownloadsEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.pkgName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.filePath = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.setEncrypt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.downloadId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.status = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
    }

    /**
     * Argument order must match the AppDownloadsEntity constructor, which follows the same column
     * order as the offsets.
     */
    public AppDownloadsEntity readEntity(Cursor cursor, int offset) {
        AppDownloadsEntity entity = new AppDownloadsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkgName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // encrypt
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // downloadId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(AppDownloadsEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    public void bindValues(SQLiteStatement stmt, AppDownloadsEntity entity) {
        // Null fields are skipped, and clearing first makes them NULL instead of leftovers from
        // the previous entity. A null id leaves _id NULL, so SQLite assigns the rowid.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.pkgName;
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(3, url);
        }

        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        // The null check reads the field, but the bound text comes from getEncrypt(), so whatever
        // that getter returns for a non-null field is what gets stored.
        String encrypt = entity.encrypt;
        if (encrypt != null) {
            stmt.bindString(5, entity.getEncrypt());
        }

        Long downloadId = entity.downloadId;
        if (downloadId != null) {
            stmt.bindLong(6, downloadId);
        }

        Integer status = entity.status;
        if (status != null) {
            // status is bound as decimal text, e.g. 3 becomes "3". The INTEGER column affinity
            // stores it as the integer 3, which getInt reads back.
            stmt.bindString(7, status.toString());
        }
    }

    @Override
    public Long getKey(AppDownloadsEntity entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppDownloadsEntity entity) {
        // A null id marks the entity as not yet inserted, and a null entity counts the same way.
        return entity != null && entity.id != null;
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }

}
