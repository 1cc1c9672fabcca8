/*
 * Reads every row of a SQLite database into JSON arrays, one array per row. open opens or creates
 * the file. exportAll lists tables from sqlite_master, skips empty tables and those
 * JsonDBerConst.isSystemTables accepts, and appends the rows of each remaining table to one shared
 * list; close releases the database. Failures go to the IJsonDBer callback with negative codes:
 * -100 on open, -10 on reading the schema, -40 for an unsupported column type.
 */
package com.gardatia.sandbox.controller.control.collector;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.JsonDBerConst;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SqliteJsonExporter {
    public SQLiteDatabase database = null;

    /**
     * On an open failure the exporter is still returned with database null; a later exportAll then
     * fails inside readTableSchemas and returns -10, and close does nothing.
     */
    public static SqliteJsonExporter open(String dbPath, IJsonDBer callback) {
        SqliteJsonExporter exporter = null;
        try {
            exporter = new SqliteJsonExporter();
            exporter.database = SQLiteDatabase.openOrCreateDatabase(new File(dbPath), null);
        } catch (Throwable th) {
            th.printStackTrace();
            callback.onError(-100, th);
        }
        return exporter;
    }

    // Maps each table name to the column definitions of its CREATE statement
    private int readTableSchemas(Map<String, String> schemas, IJsonDBer callback) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = this.database.rawQuery("select name, sql from sqlite_master where type=\"table\" ;", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String createSql = cursor.getString(1);
                    // For "CREATE TABLE collector (_id INTEGER ..., desc TEXT )" the stored value
                    // is the text between the first "(" and the last ")"; a statement without both
                    // is skipped.
                    int openParen = createSql.indexOf("(");
                    if (openParen > 0) {
                        int closeParen = createSql.lastIndexOf(")");
                        if (closeParen > 0) {
                            String tableName = cursor.getString(0);
                            schemas.put(tableName, createSql.substring(openParen + 1, closeParen));
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, including a null database, yields -10 and keeps whatever schemas were
            // read before it.
            result = -10;
            th.printStackTrace();
            callback.onError(-10, th);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return result;
    }

    private void putColumnValue(int column, Cursor cursor, JSONArray row, IJsonDBer callback) throws IOException {
        // NULL becomes an empty string, INTEGER a long and TEXT a string. A FLOAT or BLOB value is
        // reported as -40 and adds nothing, so the later values of that row shift one position
        // left.
        int type = cursor.getType(column);
        if (type != Cursor.FIELD_TYPE_NULL) {
            if (type != Cursor.FIELD_TYPE_INTEGER) {
                if (type != Cursor.FIELD_TYPE_STRING) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("invalid column data");
                    sb.append(cursor.getColumnName(column));
                    sb.append(cursor.getType(column));
                    callback.onError(-40, new RuntimeException(sb.toString()));
                    return;
                }
                row.put(cursor.getString(column));
                return;
            }
            row.put(cursor.getLong(column));
        } else {
            row.put("");
        }
    }

    private int readTableRows(String tableName, List<JSONArray> rows, IJsonDBer callback) throws IOException {
        Cursor cursor = null;
        try {
            cursor = this.database.query(tableName, null, null, null, null, null, null);
            if (cursor.getCount() == 0) {
                return 0;
            }
            int columnCount = -1;
            while (cursor.moveToNext()) {
                // The count is taken from the first row and kept, since every row of one query has
                // the same columns.
                if (columnCount <= 0) {
                    columnCount = cursor.getColumnCount();
                    if (columnCount <= 0) {
                        continue;
                    }
                }
                JSONArray row = new JSONArray();
                // A single column is exported as is; otherwise the first column is skipped
                if (1 == columnCount) {
                    putColumnValue(0, cursor, row, callback);
                } else {
                    // Starting at 1 skips the first column, which in the collector table is _id,
                    // so each collector row becomes [mode, mtype, time, mstatus, desc].
                    for (int column = 1; column < columnCount; column++) {
                        putColumnValue(column, cursor, row, callback);
                    }
                }
                // A row is empty only when every value had an unsupported type; such rows are
                // dropped.
                if (row.length() > 0) {
                    rows.add(row);
                }
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        // Always 0, and exportTable ignores it.
        return 0;
    }

    /**
     * columnDefs is not used; only the rows are read.
     */
    private void exportTable(String tableName, String columnDefs, List<JSONArray> rows, IJsonDBer callback) throws IOException {
        readTableRows(tableName, rows, callback);
    }

    /**
     * Runs a full query just to count rows; a null cursor counts as empty.
     */
    private boolean isTableEmpty(String tableName) {
        Cursor cursor = null;
        try {
            cursor = this.database.query(tableName, null, null, null, null, null, null);
            if (cursor == null) {
                return true;
            }
            if (cursor.getCount() == 0) {
                return true;
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return false;
    }

    public int exportAll(List<JSONArray> rows, IJsonDBer callback) throws IOException {
        Map<String, String> schemas = new HashMap<>();
        int result = readTableSchemas(schemas, callback);
        if (result == 0 && schemas.size() > 0) {
            // HashMap iteration gives no fixed table order, and all tables' rows go into the same
            // list with no table name attached.
            for (Map.Entry<String, String> entry : schemas.entrySet()) {
                String tableName = entry.getKey();
                if (!JsonDBerConst.isSystemTables(tableName) && !isTableEmpty(tableName)) {
                    exportTable(tableName, entry.getValue(), rows, callback);
                }
            }
        }
        // Only the schema-read result is returned, so it is 0 even when no table had rows.
        return result;
    }

    /**
     * Setting the field to null makes a second close do nothing.
     */
    public void close() {
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }
}
