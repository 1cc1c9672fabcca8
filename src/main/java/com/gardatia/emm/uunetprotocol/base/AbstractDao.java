package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.dao.DaoConfig;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the entity DAOs over one SQLiteDatabase (greenDAO's model: the subclass maps an entity
 * to the columns of its Properties class, this class runs the SQL that greenDAO's SqlUtils builds).
 * Rows are found by the Property flagged primaryKey. AppDaoMaster hands a DAO out with
 * acquireReference; the caller gives it back with releaseReference.
 */
public abstract class AbstractDao<T, K> {
    public final DaoConfig config;
    public final SQLiteDatabase db;
    public final IdentityFixScope<K> identityScope;
    private int references;

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config) {
        this.config = config;
        this.db = config.db;
        this.identityScope = (IdentityFixScope<K>) config.identityScope;
    }

    public abstract K readKey(Cursor cursor, int offset);

    public abstract T readEntity(Cursor cursor, int offset);

    public abstract void readEntity(Cursor cursor, T entity, int offset);

    public abstract void bindValues(SQLiteStatement stmt, T entity);

    public abstract K updateKeyAfterInsert(T entity, long rowId);

    public abstract K getKey(T entity);

    public abstract boolean hasKey(T entity);

    public abstract boolean isEntityUpdatable();

    public synchronized void acquireReference() {
        references++;
    }

    public synchronized void releaseReference() {
        if (references > 0) {
            references--;
        }
    }

    public synchronized int getReferenceCount() {
        return references;
    }

    public String getTablename() {
        return config.tablename;
    }

    public T load(K key) {
        if (key == null || config.pkProperty == null) {
            return null;
        }
        if (identityScope != null) {
            @SuppressWarnings("unchecked")
            T cached = (T) identityScope.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Cursor cursor = db.rawQuery(config.selectAll + "WHERE T.\"" + config.pkProperty.columnName + "\"=?",
                new String[]{key.toString()});
        try {
            return cursor.moveToFirst() ? loadCurrent(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<T> loadAll() {
        Cursor cursor = db.rawQuery(config.selectAll, null);
        try {
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** A raw query over this DAO's database; the caller closes the cursor. */
    public Cursor queryRaw(String sql, String... selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public long insert(T entity) {
        SQLiteStatement stmt = db.compileStatement(config.insertSql);
        try {
            return executeInsert(stmt, entity);
        } finally {
            stmt.close();
        }
    }

    public void insertInTx(Iterable<T> entities) {
        SQLiteStatement stmt = db.compileStatement(config.insertSql);
        db.beginTransaction();
        try {
            for (T entity : entities) {
                executeInsert(stmt, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stmt.close();
        }
    }

    private long executeInsert(SQLiteStatement stmt, T entity) {
        bindValues(stmt, entity);
        long rowId = stmt.executeInsert();
        if (rowId != -1) {
            K key = updateKeyAfterInsert(entity, rowId);
            attach(key, entity);
        }
        return rowId;
    }

    public void update(T entity) {
        K key = getKey(entity);
        if (key == null) {
            throw new IllegalArgumentException("Cannot update entity without key - was it inserted before?");
        }
        SQLiteStatement stmt = db.compileStatement(config.updateSql);
        try {
            bindValues(stmt, entity);
            bindKey(stmt, config.allColumns.length + 1, key);
            stmt.executeUpdateDelete();
            attach(key, entity);
        } finally {
            stmt.close();
        }
    }

    public void delete(T entity) {
        deleteByKey(getKey(entity));
    }

    public void deleteByKey(K key) {
        if (key == null) {
            return;
        }
        SQLiteStatement stmt = db.compileStatement(config.deleteSql);
        try {
            bindKey(stmt, 1, key);
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public long count() {
        return android.database.DatabaseUtils.queryNumEntries(db, config.tablename);
    }

    private T loadCurrent(Cursor cursor) {
        K key = readKey(cursor, 0);
        if (identityScope != null && key != null) {
            @SuppressWarnings("unchecked")
            T cached = (T) identityScope.get(key);
            if (cached != null) {
                readEntity(cursor, cached, 0);
                return cached;
            }
        }
        T entity = readEntity(cursor, 0);
        attach(key, entity);
        return entity;
    }

    private void attach(K key, T entity) {
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
    }

    private static void bindKey(SQLiteStatement stmt, int index, Object key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }
}
