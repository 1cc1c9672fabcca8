package com.gardatia.emm.uunetprotocol.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "data": the policy of one app a row, keyed by package name. Each permission type
 * has its own column, "text" + its value (text1 autostart ... text50 sdp), holding the
 * permission's JSON; a type without a column value is not set for the app.
 */
public class AppPermissionDao extends AbstractDao<AppStrategy, String> {
    public static final String TABLENAME = "data";
    /** text1 has ordinal 3: a permission column's ordinal is its type value plus this. */
    public static final int PERMISSION_OFFSET = 2;

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        public final static Property PackageName = new Property(1, String.class, "pkgName", true, "pkg");
        public final static Property Version = new Property(2, Integer.class, "version", false, "version");
        public final static Property Text1 = new Property(3, String.class, "text1", false, "text1");
        public final static Property Text2 = new Property(4, String.class, "text2", false, "text2");
        public final static Property Text3 = new Property(5, String.class, "text3", false, "text3");
        public final static Property Text4 = new Property(6, String.class, "text4", false, "text4");
        public final static Property Text5 = new Property(7, String.class, "text5", false, "text5");
        public final static Property Text6 = new Property(8, String.class, "text6", false, "text6");
        public final static Property Text7 = new Property(9, String.class, "text7", false, "text7");
        public final static Property Text8 = new Property(10, String.class, "text8", false, "text8");
        public final static Property Text9 = new Property(11, String.class, "text9", false, "text9");
        public final static Property Text10 = new Property(12, String.class, "text10", false, "text10");
        public final static Property Text11 = new Property(13, String.class, "text11", false, "text11");
        public final static Property Text12 = new Property(14, String.class, "text12", false, "text12");
        public final static Property Text13 = new Property(15, String.class, "text13", false, "text13");
        public final static Property Text14 = new Property(16, String.class, "text14", false, "text14");
        public final static Property Text15 = new Property(17, String.class, "text15", false, "text15");
        public final static Property Text16 = new Property(18, String.class, "text16", false, "text16");
        public final static Property Text17 = new Property(19, String.class, "text17", false, "text17");
        public final static Property Text18 = new Property(20, String.class, "text18", false, "text18");
        public final static Property Text19 = new Property(21, String.class, "text19", false, "text19");
        public final static Property Text20 = new Property(22, String.class, "text20", false, "text20");
        public final static Property Text21 = new Property(23, String.class, "text21", false, "text21");
        public final static Property Text22 = new Property(24, String.class, "text22", false, "text22");
        public final static Property Text23 = new Property(25, String.class, "text23", false, "text23");
        public final static Property Text24 = new Property(26, String.class, "text24", false, "text24");
        public final static Property Text25 = new Property(27, String.class, "text25", false, "text25");
        public final static Property Text26 = new Property(28, String.class, "text26", false, "text26");
        public final static Property Text27 = new Property(29, String.class, "text27", false, "text27");
        public final static Property Text28 = new Property(30, String.class, "text28", false, "text28");
        public final static Property Text29 = new Property(31, String.class, "text29", false, "text29");
        public final static Property Text30 = new Property(32, String.class, "text30", false, "text30");
        public final static Property Text31 = new Property(33, String.class, "text31", false, "text31");
        public final static Property Text32 = new Property(34, String.class, "text32", false, "text32");
        public final static Property Text33 = new Property(35, String.class, "text33", false, "text33");
        public final static Property Text34 = new Property(36, String.class, "text34", false, "text34");
        public final static Property Text35 = new Property(37, String.class, "text35", false, "text35");
        public final static Property Text36 = new Property(38, String.class, "text36", false, "text36");
        public final static Property Text37 = new Property(39, String.class, "text37", false, "text37");
        public final static Property Text38 = new Property(40, String.class, "text38", false, "text38");
        public final static Property Text39 = new Property(41, String.class, "text39", false, "text39");
        public final static Property Text40 = new Property(42, String.class, "text40", false, "text40");
        public final static Property Text41 = new Property(43, String.class, "text41", false, "text41");
        public final static Property Text42 = new Property(44, String.class, "text42", false, "text42");
        public final static Property Text43 = new Property(45, String.class, "text43", false, "text43");
        public final static Property Text44 = new Property(46, String.class, "text44", false, "text44");
        public final static Property Text45 = new Property(47, String.class, "text45", false, "text45");
        public final static Property Text46 = new Property(48, String.class, "text46", false, "text46");
        public final static Property Text47 = new Property(49, String.class, "text47", false, "text47");
        public final static Property Text48 = new Property(50, String.class, "text48", false, "text48");
        public final static Property Text49 = new Property(51, String.class, "text49", false, "text49");
        public final static Property Text50 = new Property(52, String.class, "text50", false, "text50");
    }

    public static void createDataTable(SQLiteDatabase db) {
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLENAME)
                .append(" (_id INTEGER PRIMARY KEY, pkg TEXT UNIQUE, version INTEGER");
        for (int n = 1; n <= 50; n++) {
            ddl.append(", text").append(n).append(" TEXT");
        }
        db.execSQL(ddl.append(')').toString());
    }

    /** The column of a permission type, e.g. "text26" for Vpn. */
    public static String getColumnName(PermissionType type) {
        return "text" + type.value;
    }

    public AppPermissionDao(SQLiteDatabase db) {
        super(new DaoConfig(db, AppPermissionDao.class, new IdentityFixScope<String>(16)));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public AppStrategy readEntity(Cursor cursor, int offset) {
        AppStrategy entity = new AppStrategy(null, null, null);
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppStrategy entity, int offset) {
        SandboxPermission permission = new SandboxPermission(readKey(cursor, offset));
        Integer version = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        permission.setVersion(version);
        for (PermissionType type : PermissionType.values()) {
            int column = offset + PERMISSION_OFFSET + type.value;
            if (type.value <= 0 || column >= cursor.getColumnCount() || cursor.isNull(column)) {
                continue;
            }
            try {
                permission.addPermissions(PermissionManager.parseJson(type, cursor.getString(column)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setVersion(version);
        entity.setPermission(permission);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, AppStrategy entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        SandboxPermission permission = entity.getPermission();
        if (permission == null) {
            return;
        }
        if (permission.getPkgName() != null) {
            stmt.bindString(2, permission.getPkgName());
        }
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(3, version);
        }
        for (PermissionBase item : permission.getPermissions()) {
            if (item.type.value > 0) {
                stmt.bindString(PERMISSION_OFFSET + item.type.value + 1, item.writeJson().toString());
            }
        }
    }

    @Override
    public String updateKeyAfterInsert(AppStrategy entity, long rowId) {
        entity.setId(rowId);
        return getKey(entity);
    }

    @Override
    public String getKey(AppStrategy entity) {
        return entity != null && entity.getPermission() != null ? entity.getPackageName() : null;
    }

    @Override
    public boolean hasKey(AppStrategy entity) {
        return getKey(entity) != null;
    }

    @Override
    public boolean isEntityUpdatable() {
        return true;
    }
}
