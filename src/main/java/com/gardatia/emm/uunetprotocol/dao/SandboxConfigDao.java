/*
 * Maps rows of the table sandbox_config to SandboxConfigEntity objects for the AbstractDao base
 * class, with the ordinals in Properties fixing the column order. createSandboxConfigTable lays
 * out 22 columns in that order; readKey and both readEntity methods read cursor offset plus
 * ordinal, and bindValues writes to bind index ordinal plus one. Two columns are converted along
 * the way: column 20 holds a list joined into one string by CmnUtils, and column 21 holds bytes
 * written and parsed by ClientCfg. updateKeyAfterInsert copies the new row id into the entity for
 * getKey and hasKey.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import org.greenrobot.greendao.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;
import com.gardatia.sandbox.controller.util.CmnUtils;

/**
 * DAO for table "sandbox_config".
 */

public class SandboxConfigDao extends AbstractDao<SandboxConfigEntity, Long> {

    public static final String TABLENAME = "sandbox_config";

    /**
     * With IF NOT EXISTS, a database that already has this table keeps its rows and its existing
     * columns unchanged.
     */
    public static void createSandboxConfigTable(SQLiteDatabase db) {
        // There are 23 placeholders: the table name first, then one per column in ordinal order.
        // Column 21 is declared TEXT but written with bindBlob; SQLite keeps a blob as a blob
        // whatever the declared type, and readEntity reads it back with getBlob.
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (" +
                        "%s INTEGER PRIMARY KEY, " + // 0: id
                        "%s INTEGER, " + // 1: config
                        "%s TEXT, " + // 2: sandboxEncryptKey
                        "%s TEXT, " + // 3: sandboxUserName
                        "%s TEXT, " + // 4: sandboxPassword
                        "%s TEXT," + // 5: sandboxEncryptMode
                        "%s TEXT, " + // 6: sandboxKeywordToken
                        "%s TEXT, " + // 7: sandboxVpnEnable
                        "%s TEXT, " + // 8: sandboxReserved1
                        "%s TEXT," + // 9: sandboxReserved2
                        "%s TEXT, " + // 10: sandboxReserved3
                        "%s TEXT, " + // 11: sandboxReserved4
                        "%s TEXT, " + // 12: sandboxUpnUserName
                        "%s TEXT," + // 13: sandboxUpnPassword
                        "%s TEXT, " + // 14: sandboxClientId
                        "%s TEXT, " + // 15: usage
                        "%s TEXT, " + // 16: watermarkText
                        "%s TEXT," + // 17: watermarkName
                        "%s TEXT, " + // 18: watermarkUserGroup
                        "%s TEXT, " + // 19: watermarkPhoneNumber
                        "%s TEXT, " + // 20: strVpnWhiteList->VpnServiceWhiteList
                        "%s TEXT)", // 21:configData

                TABLENAME,
                Properties.Id.columnName,
                Properties.SandboxConfig.columnName,
                Properties.SandboxEncryptKey.columnName,
                Properties.SandboxUserName.columnName,
                Properties.SandboxPassword.columnName,
                Properties.SandboxEncryptMode.columnName,
                Properties.SandboxKeywordToken.columnName,
                Properties.SandboxVpnEnable.columnName,
                Properties.SandboxReserved1.columnName,
                Properties.SandboxReserved2.columnName,
                Properties.SandboxReserved3.columnName,
                Properties.SandboxReserved4.columnName,
                Properties.SandboxUpnUserName.columnName,
                Properties.SandboxUpnPassword.columnName,
                Properties.SandboxClientId.columnName,
                Properties.SandboxAppsUsage.columnName,
                Properties.SandboxWatermarkText.columnName,
                Properties.SandboxWatermarkName.columnName,
                Properties.SandboxWatermarkUserGroup.columnName,
                Properties.SandboxWatermarkPhoneNumber.columnName,
                Properties.VpnServiceWhiteList.columnName,
                Properties.getSandboxConfig.columnName));
    }

    /**
     * Most column names are generic (text1 to text20), so what a column holds is set by the entity
     * field that readEntity and bindValues pair with its ordinal. The ordinal is both the cursor
     * offset and the bind index minus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SandboxConfig = new Property(1, String.class, "SandboxConfig", false, "sandbox_config");
        public final static Property SandboxEncryptKey = new Property(2, String.class, "SandboxEncryptKey", false, "text1");
        public final static Property SandboxUserName = new Property(3, String.class, "SandboxUserName", false, "text2");
        public final static Property SandboxPassword = new Property(4, String.class, "SandboxPassword", false, "text3");
        public final static Property SandboxEncryptMode = new Property(5, String.class, "SandboxEncryptMode", false, "text4");
        public final static Property SandboxKeywordToken = new Property(6, String.class, "SandboxKeywordToken", false, "text5");
        /**
         * Column text6 at ordinal 7 is read through setUrlLoggable and written from the field
         * strLogEnable.
         */
        public final static Property SandboxVpnEnable = new Property(7, String.class, "SandboxVpnEnable", false, "text6");
        /**
         * Column text7 at ordinal 8 is read through setUrlBlockable and written from
         * strUrlBlockable; text8 to text10 at ordinals 9 to 11 hold protector, protectAction and
         * logFlags.
         */
        public final static Property SandboxReserved1 = new Property(8, String.class, "SandboxReserved1", false, "text7");
        public final static Property SandboxReserved2 = new Property(9, String.class, "SandboxReserved2", false, "text8");
        public final static Property SandboxReserved3 = new Property(10, String.class, "SandboxReserved3", false, "text9");
        public final static Property SandboxReserved4 = new Property(11, String.class, "SandboxReserved4", false, "text10");
        public final static Property SandboxUpnUserName = new Property(12, String.class, "SandboxUpnUserName", false, "text11");
        public final static Property SandboxUpnPassword = new Property(13, String.class, "SandboxUpnPassword", false, "text12");
        public final static Property SandboxClientId = new Property(14, String.class, "SandboxClientId", false, "text13");
        /**
         * Column text14 at ordinal 15 is read through setAppsUsage and written from the field
         * usage.
         */
        public final static Property SandboxAppsUsage = new Property(15, String.class, "SandboxAppsUsage", false, "text14");
        public final static Property SandboxWatermarkText = new Property(16, String.class, "SandboxWatermarkText", false, "text15");
        public final static Property SandboxWatermarkName = new Property(17, String.class, "SandboxWatermarkName", false, "text16");
        public final static Property SandboxWatermarkUserGroup = new Property(18, String.class, "SandboxWatermarkUserGroup", false, "text17");
        public final static Property SandboxWatermarkPhoneNumber = new Property(19, String.class, "SandboxWatermarkPhoneNumber", false, "text18");
        /**
         * Column text19 stores strVpnWhiteList as a single string produced by
         * CmnUtils.listToString and split again by CmnUtils.stringToList.
         */
        public final static Property VpnServiceWhiteList = new Property(20, String.class, "VpnServiceWhiteList", false, "text19");
        /**
         * Column text20 at ordinal 21 holds the configData bytes.
         */
        public final static Property getSandboxConfig = new Property(21, String.class, "SandboxReserved14", false, "text20");
    }

    /**
     * Gives DaoConfig the database, this DAO class and an IdentityFixScope built with 1, and
     * passes the result to the base class.
     */
    public SandboxConfigDao(SQLiteDatabase sqlite) {
        super(new DaoConfig(sqlite, SandboxConfigDao.class,new IdentityFixScope<>(1)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null; with offset 4, for example, the key is read from cursor column
        // 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SandboxConfigEntity entity, int offset) {
        // Overwrites an existing entity from columns offset to offset plus 21, turning each NULL
        // into null. Some columns go through setters rather than direct field assignment, and
        // columns 20 and 21 are decoded.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.setConfig(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.encryptKey = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.userName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.password = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.encryptMode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.keyworkToken = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Column 7 goes to setUrlLoggable and column 8 to setUrlBlockable, while bindValues fills
        // these positions from strLogEnable and strUrlBlockable.
        entity.setUrlLoggable(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrlBlockable(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.protector = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.protectAction = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.logFlags = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.upnUserName = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.upnPassword = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.clientId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.setAppsUsage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.watermarkText = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.watermarkName = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.watermarkUserGroup = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.watermarkPhoneNumber = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        // A NULL column passes null into CmnUtils.stringToList, and the field takes whatever that
        // returns.
        entity.strVpnWhiteList = CmnUtils.stringToList(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Column 21 is read as raw bytes and decoded by ClientCfg.getEntry; a NULL column passes
        // null into it.
        entity.configData = ClientCfg.getEntry(cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21));
    }
    
    /** @inheritdoc */
    @Override
    public SandboxConfigEntity readEntity(Cursor cursor, int offset) {
        // Passes all 22 columns to the constructor in ordinal order. Unlike the in-place
        // readEntity, column 20 goes in as the stored string and column 21 as the raw byte array.
        SandboxConfigEntity entity = new SandboxConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21)
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SandboxConfigEntity entity, long rowId) {
        // Because _id aliases SQLite's rowid, the rowId returned by the insert equals the stored
        // _id.
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Binds the fields to indices 1 to 22, one per column in ordinal order, and skips each null
     * field so its column is stored as NULL.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SandboxConfigEntity entity) {
        // Drops values left by a previous entity on a reused statement; without it, a null field
        // would keep the earlier entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves index 1 NULL, which makes SQLite assign a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String config = entity.config;
        if (config != null) {
            stmt.bindString(2, config);
        }
 
        String sandboxEncryptKey = entity.encryptKey;
        if (sandboxEncryptKey != null) {
            stmt.bindString(3, sandboxEncryptKey);
        }
 
        String sandboxUserName = entity.userName;
        if (sandboxUserName != null) {
            stmt.bindString(4, sandboxUserName);
        }
 
        String sandboxPassword = entity.password;
        if (sandboxPassword != null) {
            stmt.bindString(5, sandboxPassword);
        }
 
        String sandboxEncryptMode = entity.encryptMode;
        if (sandboxEncryptMode != null) {
            stmt.bindString(6, sandboxEncryptMode);
        }
 
        String sandboxKeywordToken = entity.keyworkToken;
        if (sandboxKeywordToken != null) {
            stmt.bindString(7, sandboxKeywordToken);
        }
 
        // Index 8 is filled from strLogEnable; readEntity passes this column to setUrlLoggable.
        String strLogEnable = entity.strLogEnable;
        if (strLogEnable != null) {
            stmt.bindString(8, strLogEnable);
        }
 
        // Index 9 is filled from strUrlBlockable; readEntity passes this column to
        // setUrlBlockable.
        String strUrlBlockable = entity.strUrlBlockable;
        if (strUrlBlockable != null) {
            stmt.bindString(9, strUrlBlockable);
        }
 
        String protector = entity.protector;
        if (protector != null) {
            stmt.bindString(10, protector);
        }
 
        String protectAction = entity.protectAction;
        if (protectAction != null) {
            stmt.bindString(11, protectAction);
        }
 
        String logFlags = entity.logFlags;
        if (logFlags != null) {
            stmt.bindString(12, logFlags);
        }
 
        String sandboxUpnUserName = entity.upnUserName;
        if (sandboxUpnUserName != null) {
            stmt.bindString(13, sandboxUpnUserName);
        }
 
        String sandboxUpnPassword = entity.upnPassword;
        if (sandboxUpnPassword != null) {
            stmt.bindString(14, sandboxUpnPassword);
        }
 
        String sandboxClientId = entity.clientId;
        if (sandboxClientId != null) {
            stmt.bindString(15, sandboxClientId);
        }
 
        // Index 16 comes from the field usage; readEntity passes this column back through
        // setAppsUsage.
        String usage = entity.usage;
        if (usage != null) {
            stmt.bindString(16, usage);
        }
 
        String watermarkText = entity.watermarkText;
        if (watermarkText != null) {
            stmt.bindString(17, watermarkText);
        }
 
        String watermarkName = entity.watermarkName;
        if (watermarkName != null) {
            stmt.bindString(18, watermarkName);
        }
 
        String watermarkUserGroup = entity.watermarkUserGroup;
        if (watermarkUserGroup != null) {
            stmt.bindString(19, watermarkUserGroup);
        }
 
        String watermarkPhoneNumber = entity.watermarkPhoneNumber;
        if (watermarkPhoneNumber != null) {
            stmt.bindString(20, watermarkPhoneNumber);
        }
 
        // The list is joined into one string by CmnUtils.listToString; a null list leaves index 21
        // NULL, and stringToList then receives null when the row is read.
        if (entity.strVpnWhiteList != null) {
            stmt.bindString(21, CmnUtils.listToString(entity.strVpnWhiteList));
        }

        if (entity.configData != null) {
            // ClientCfg.setEntry turns configData into bytes bound as a blob, which is the form
            // ClientCfg.getEntry decodes in readEntity.
            stmt.bindBlob(22, ClientCfg.setEntry(entity.configData));
        }
    }

    /**
     * Returns null both for a null entity and for one whose id is not yet set.
     */
    @Override
    public Long getKey(SandboxConfigEntity entity) {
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
    public boolean hasKey(SandboxConfigEntity entity) {
        return entity != null && entity.id != null;
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }
}
