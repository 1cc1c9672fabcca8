package com.gardatia.emm.uunetprotocol.base;

import java.util.Locale;

public class JsonDBerConst {

    public static final String[] sSysTables = {"android_metadata", "sqlite_sequence"};
    public static final String sSqlTable = "select name, sql from sqlite_master where type=\"table\" ;";

    public static final String sSqlFmtQuery = "select * from %s ;";

    public static final String sJsonKey_Column = "column";
    public static final String sJsonKey_Schema = "schema";

    public static final String sJsonKey_PrimaryKey = "primary key";
    public static final String sJsonKey_ForeighKey = "foreign key";
    public static final String sJsonKey_AutoInc = "autoincrement";

    public static boolean isSystemTables(String tablename) {
        for (String sysTabName : sSysTables) {
            if (sysTabName.equals(tablename)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAutoInc(String column) {
        String lower = column.toLowerCase(Locale.US);
        return lower.contains(sJsonKey_AutoInc);
    }

    public static boolean isForeignKey(String column) {
        String lower = column.toLowerCase(Locale.US);
        return lower.contains(sJsonKey_ForeighKey);
    }

    public static boolean isPrimaryKey(String column) {
        String lower = column.toLowerCase(Locale.US);
        return lower.contains(sJsonKey_PrimaryKey);
    }
}
