/*
 * Maps rows of the table sandbox_global_config to SandboxAppGlobalConfigEntity objects for the
 * AbstractDao base class. The ordinals in Properties fix the column order:
 * createSandboxConfigTable lays the columns out in that order, readKey and both readEntity methods
 * read cursor column offset plus ordinal, and bindValues binds statement index ordinal plus one.
 * The in-place readEntity fills the id, config and twenty-six reserved strings, but the
 * constructor-based readEntity and bindValues handle only the id and config. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so getKey and hasKey then see it.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppGlobalConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

/** 
 * DAO for table "sandbox_global_config".
*/
public class SandboxAppGlobalConfigDao extends AbstractDao<SandboxAppGlobalConfigEntity, Long> {

    public static final String TABLENAME = "sandbox_global_config";

    /**
     * Builds the 28-column layout described by Properties; because of IF NOT EXISTS, calling it on
     * a database that already has the table changes nothing, so existing rows and columns stay as
     * they were.
     */
    public static void createSandboxConfigTable(SQLiteDatabase db) {
        // The format string has 29 placeholders, one for the table name and then one per column in
        // ordinal order, matched one to one by the arguments below; a missing argument makes
        // String.format throw MissingFormatArgumentException, while a surplus one is silently
        // ignored. _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid alias.
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (" +
                        "%s INTEGER PRIMARY KEY, " + // 0: id
                        "%s INTEGER, " + // 1: sandboxGlobal
                        "%s TEXT, " + // 2: reserved1
                        "%s TEXT, " + // 3: reserved2
                        "%s TEXT, " + // 4: reserved3
                        "%s TEXT," + // 5: reserved4
                        "%s TEXT, " + // 6: reserved5
                        "%s TEXT, " + // 7: reserved6
                        "%s TEXT, " + // 8: reserved7
                        "%s TEXT," + // 9: reserved8
                        "%s TEXT, " + // 10: reserved9
                        "%s TEXT, " + // 11: reserved10
                        "%s TEXT, " + // 12: reserved11
                        "%s TEXT," + // 13: reserved12
                        "%s TEXT, " + // 14: reserved13
                        "%s TEXT, " + // 15: reserved14
                        "%s TEXT, " + // 16: reserved15
                        "%s TEXT," + // 17: reserved16
                        "%s TEXT, " + // 18: reserved17
                        "%s TEXT, " + // 19: reserved18
                        "%s TEXT, " + // 20: reserved19
                        "%s TEXT," + // 21: reserved20
                        "%s TEXT, " + // 22: reserved21
                        "%s TEXT, " + // 23: reserved22
                        "%s TEXT, " + // 24: reserved23
                        "%s TEXT," + // 25: reserved24
                        "%s TEXT, " + // 26: reserved25
                        "%s TEXT)", // 27: reserved26

                TABLENAME,
                Properties.Id.columnName,
                Properties.SandboxGlobal.columnName,
                Properties.SandboxReserved1.columnName,
                Properties.SandboxReserved2.columnName,
                Properties.SandboxReserved3.columnName,
                Properties.SandboxReserved4.columnName,
                Properties.SandboxReserved5.columnName,
                Properties.SandboxReserved6.columnName,
                Properties.SandboxReserved7.columnName,
                Properties.SandboxReserved8.columnName,
                Properties.SandboxReserved9.columnName,
                Properties.SandboxReserved10.columnName,
                Properties.SandboxReserved11.columnName,
                Properties.SandboxReserved12.columnName,
                Properties.SandboxReserved13.columnName,
                Properties.SandboxReserved14.columnName,
                Properties.SandboxReserved15.columnName,
                Properties.SandboxReserved16.columnName,
                Properties.SandboxReserved17.columnName,
                Properties.SandboxReserved18.columnName,
                Properties.SandboxReserved19.columnName,
                Properties.SandboxReserved20.columnName,
                Properties.SandboxReserved21.columnName,
                Properties.SandboxReserved22.columnName,
                Properties.SandboxReserved23.columnName,
                Properties.SandboxReserved24.columnName,
                Properties.SandboxReserved25.columnName,
                Properties.SandboxReserved26.columnName));
    }

    /**
     * Each greenDAO Property holds its ordinal, Java type, property name, primary-key flag and SQL
     * column name. The ordinal doubles as the cursor offset and as the bind index minus one, so
     * reordering these lines without changing readEntity and bindValues would scramble columns.
     */
    public static class Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * This property is typed String, but the CREATE statement gives its column INTEGER affinity,
     * so SQLite may store numeric-looking text as a number; getString in readEntity returns it as
     * text again.
     */
    public final static Property SandboxGlobal = new Property(1, String.class, "SandboxGlobal", false, "sandbox_global");
    /**
     * The reserved properties map to the generic columns text1 to text26 at ordinals 2 to 27.
     */
    public final static Property SandboxReserved1 = new Property(2, String.class, "SandboxReserved1", false, "text1");
    public final static Property SandboxReserved2 = new Property(3, String.class, "SandboxReserved2", false, "text2");
    public final static Property SandboxReserved3 = new Property(4, String.class, "SandboxReserved3", false, "text3");
    public final static Property SandboxReserved4 = new Property(5, String.class, "SandboxReserved4", false, "text4");
    public final static Property SandboxReserved5 = new Property(6, String.class, "SandboxReserved5", false, "text5");
    public final static Property SandboxReserved6 = new Property(7, String.class, "SandboxReserved6", false, "text6");
    public final static Property SandboxReserved7 = new Property(8, String.class, "SandboxReserved7", false, "text7");
    public final static Property SandboxReserved8 = new Property(9, String.class, "SandboxReserved8", false, "text8");
    public final static Property SandboxReserved9 = new Property(10, String.class, "SandboxReserved9", false, "text9");
    public final static Property SandboxReserved10 = new Property(11, String.class, "SandboxReserved10", false, "text10");
    public final static Property SandboxReserved11 = new Property(12, String.class, "SandboxReserved11", false, "text11");
    public final static Property SandboxReserved12 = new Property(13, String.class, "SandboxReserved12", false, "text12");
    public final static Property SandboxReserved13 = new Property(14, String.class, "SandboxReserved13", false, "text13");
    public final static Property SandboxReserved14 = new Property(15, String.class, "SandboxReserved14", false, "text14");
    public final static Property SandboxReserved15 = new Property(16, String.class, "SandboxReserved15", false, "text15");
    public final static Property SandboxReserved16 = new Property(17, String.class, "SandboxReserved16", false, "text16");
    public final static Property SandboxReserved17 = new Property(18, String.class, "SandboxReserved17", false, "text17");
    public final static Property SandboxReserved18 = new Property(19, String.class, "SandboxReserved18", false, "text18");
    public final static Property SandboxReserved19 = new Property(20, String.class, "SandboxReserved19", false, "text19");
    public final static Property SandboxReserved20 = new Property(21, String.class, "SandboxReserved20", false, "text20");
    public final static Property SandboxReserved21 = new Property(22, String.class, "SandboxReserved21", false, "text21");
    public final static Property SandboxReserved22 = new Property(23, String.class, "SandboxReserved22", false, "text22");
    public final static Property SandboxReserved23 = new Property(24, String.class, "SandboxReserved23", false, "text23");
    public final static Property SandboxReserved24 = new Property(25, String.class, "SandboxReserved24", false, "text24");
    public final static Property SandboxReserved25 = new Property(26, String.class, "SandboxReserved25", false, "text25");
    public final static Property SandboxReserved26 = new Property(27, String.class, "SandboxReserved26", false, "text26");
    }

    /**
     * Gives DaoConfig the database, this DAO class and an IdentityFixScope built with 1, and
     * passes the result to the base class.
     */
    public SandboxAppGlobalConfigDao(SQLiteDatabase sqlite){super(new DaoConfig(sqlite,SandboxAppGlobalConfigDao.class,new IdentityFixScope<>(1)));
    }

    /**
     * The offset is the index of this entity's first column in the cursor; with offset 3, the id
     * comes from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than whatever getLong reports for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SandboxAppGlobalConfigEntity entity, int offset) {
        // Overwrites every field of an existing entity from columns offset to offset plus 27, and
        // turns each NULL column into null instead of a default value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // Column 1, described by the property SandboxGlobal, goes into the field config.
        entity.config = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Each reservedN comes from column offset plus N plus 1; for example, reserved26 is read
        // from offset plus 27.
        entity.reserved1 = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.reserved2 = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.reserved3 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.reserved4 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.reserved5 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.reserved6 = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.reserved7 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.reserved8 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.reserved9 = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.reserved10 = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.reserved11 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.reserved12 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.reserved13 = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.reserved14 = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.reserved15 = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.reserved16 = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.reserved17 = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.reserved18 = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.reserved19 = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.reserved20 = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.reserved21 = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.reserved22 = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.reserved23 = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.reserved24 = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.reserved25 = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.reserved26 = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
     }
    
    /** @inheritdoc */
    @Override
    public SandboxAppGlobalConfigEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from only the id and config columns and does not read the reserved
        // columns, so callers that need them must use the in-place readEntity.
        SandboxAppGlobalConfigEntity entity = new SandboxAppGlobalConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SandboxAppGlobalConfigEntity entity, long rowId) {
        // Stores the row id that the insert returned as the entity's key; because _id aliases the
        // rowid, this equals the stored _id.
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Only indices 1 (id) and 2 (config) receive values, so any other parameters in the statement
     * remain NULL.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SandboxAppGlobalConfigEntity entity) {
        // Drops the values left by a previous entity on a reused statement; without it, a null
        // field here would keep the last entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long sandboxAppConfigEntityId = entity.id;
        // A null id leaves index 1 NULL, which makes SQLite assign a new rowid on insert.
        if (sandboxAppConfigEntityId != null) {
            stmt.bindLong(1, sandboxAppConfigEntityId);
        }
 
        String config = entity.config;
        if (config != null) {
            stmt.bindString(2, config);
        }
    }

    /**
     * Returns null both for a null entity and for one whose id is not yet set.
     */
    @Override
    public Long getKey(SandboxAppGlobalConfigEntity entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * An entity built with a null id gives false until updateKeyAfterInsert fills the id.
     */
    @Override
    public boolean hasKey(SandboxAppGlobalConfigEntity entity) {
        return entity != null && entity.id != null;
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }
}
