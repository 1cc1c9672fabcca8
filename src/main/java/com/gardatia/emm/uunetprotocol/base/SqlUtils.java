package com.gardatia.emm.uunetprotocol.base;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Collection;

/**
 * SQL helpers of the DAOs: "?" lists for IN clauses, and deleting or moving a database file with
 * its journal files.
 */
public class SqlUtils {

    /** "?,?,?" for count 3; "" for 0. */
    public static String makePlaceholders(int count) {
        StringBuilder sb = new StringBuilder(Math.max(0, count * 2 - 1));
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Appends one "?" per value, e.g. ?,? for two values; the caller binds the values themselves,
     * in the collection's iteration order, as arguments of the statement.
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, Collection<String> values) {
        return builder.append(makePlaceholders(values.size()));
    }

    public static boolean deleteDatabase(File file) {
        return file != null && SQLiteDatabase.deleteDatabase(file);
    }

    /** Moves src (and its -journal/-wal/-shm files) to dest, replacing what was there. */
    public static boolean moveDatabase(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        deleteDatabase(dest);
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        boolean ok = src.renameTo(dest);
        for (String suffix : new String[]{"-journal", "-wal", "-shm"}) {
            File side = new File(src.getPath() + suffix);
            if (side.exists()) side.renameTo(new File(dest.getPath() + suffix));
        }
        return ok;
    }
}
