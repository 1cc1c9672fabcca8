/*
 * Maps SandboxAppCustomConfigEntity objects to the sandbox_custom_config table: an integer _id,
 * one config column and twenty-six reserved text columns. createSandboxConfigTable builds that
 * layout from the Properties column names. The two readEntity overloads differ in scope: the
 * in-place one fills all twenty-eight fields, while the constructing one and bindValues touch only
 * id and config. The numeric _id is the key throughout, so readKey, getKey, hasKey and
 * updateKeyAfterInsert all deal in the same Long.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppCustomConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class SandboxAppCustomConfigDao extends AbstractDao<SandboxAppCustomConfigEntity, Long> {

    public static final String TABLENAME = "sandbox_custom_config";


    /**
     * Ordinals 0 to 27 follow the column order of the CREATE statement, and readEntity relies on
     * offset plus ordinal to find each field. Adding a column therefore means adding a Property
     * with the next ordinal, a %s slot with its argument in createSandboxConfigTable, and a
     * matching read line.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as the key, matching the INTEGER PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name "SandboxCustom" differs from its column name sandbox_custom. The SQL
         * here only ever uses columnName, and the entity field it fills is config.
         */
        public final static Property SandboxGlobal = new Property(1, String.class, "SandboxCustom", false, "sandbox_custom");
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

    public static void createSandboxConfigTable(SQLiteDatabase db) {
        // The string holds 29 %s slots: one for the table name, then 28 for the columns. These are
        // _id as INTEGER PRIMARY KEY, sandbox_custom as INTEGER, and text1 to text26 as TEXT. IF
        // NOT EXISTS means an existing table is left as it is, even if its columns differ.
        String SQL_CREATE_SANDBOX_TABLE = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, " +
                "%s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT, %s TEXT, %s TEXT," +
                "%s TEXT, %s TEXT)";
        // The arguments must stay in ordinal order after TABLENAME, or the column names would land
        // in the wrong type slots.
        db.execSQL(String.format(SQL_CREATE_SANDBOX_TABLE, TABLENAME
                , Properties.Id.columnName
                , Properties.SandboxGlobal.columnName
                , Properties.SandboxReserved1.columnName
                , Properties.SandboxReserved2.columnName
                , Properties.SandboxReserved3.columnName
                , Properties.SandboxReserved4.columnName
                , Properties.SandboxReserved5.columnName
                , Properties.SandboxReserved6.columnName
                , Properties.SandboxReserved7.columnName
                , Properties.SandboxReserved8.columnName
                , Properties.SandboxReserved9.columnName
                , Properties.SandboxReserved10.columnName
                , Properties.SandboxReserved11.columnName
                , Properties.SandboxReserved12.columnName
                , Properties.SandboxReserved13.columnName
                , Properties.SandboxReserved14.columnName
                , Properties.SandboxReserved15.columnName
                , Properties.SandboxReserved16.columnName
                , Properties.SandboxReserved17.columnName
                , Properties.SandboxReserved18.columnName
                , Properties.SandboxReserved19.columnName
                , Properties.SandboxReserved20.columnName
                , Properties.SandboxReserved21.columnName
                , Properties.SandboxReserved22.columnName
                , Properties.SandboxReserved23.columnName
                , Properties.SandboxReserved24.columnName
                , Properties.SandboxReserved25.columnName
                , Properties.SandboxReserved26.columnName));
    }

    public SandboxAppCustomConfigDao(SQLiteDatabase db) {
        super(new DaoConfig(db, SandboxAppCustomConfigDao.class, new IdentityFixScope<>(1)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id value in the row's first column, and a NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public void readEntity(Cursor cursor, SandboxAppCustomConfigEntity entity, int offset) {
        // All twenty-eight columns are read, each at offset plus its ordinal. With offset 0,
        // column 1 fills config and column 27 fills reserved26, so the cursor must carry the full
        // layout in table order.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.config = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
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

    @Override
    public SandboxAppCustomConfigEntity readEntity(Cursor cursor, int offset) {
        // Only id and config are read here, unlike the in-place overload. The reserved fields of
        // the returned entity therefore hold whatever the two-argument constructor gives them.
        SandboxAppCustomConfigEntity item = new SandboxAppCustomConfigEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return item;
    }

    @Override
    public Long updateKeyAfterInsert(SandboxAppCustomConfigEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the new rowid is also the key. It is stored on
        // the entity and returned as is.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SandboxAppCustomConfigEntity entity) {
        // Only parameters 1 and 2 are ever bound here. After clearBindings, every other parameter
        // of the statement stays NULL, so the reserved fields are never written through this
        // method.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id stays unbound, so the INTEGER PRIMARY KEY receives NULL and SQLite assigns a
        // new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        if (entity.config != null) {
            stmt.bindString(2, entity.config);
        }
    }

    @Override
    public Long getKey(SandboxAppCustomConfigEntity entity) {
        if (entity != null) {
            return entity.id;
        }
        return null;
    }

    @Override
    public boolean hasKey(SandboxAppCustomConfigEntity entity) {
        // An entity counts as keyed only once id is set, for example by updateKeyAfterInsert or by
        // a row read back from the table.
        return entity != null && entity.id != null;
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }
}
