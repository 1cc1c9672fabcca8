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

    public static SqliteJsonExporter open(String str, IJsonDBer iJsonDBer) {
        SqliteJsonExporter sqliteJsonExporter = null;
        try {
            sqliteJsonExporter = new SqliteJsonExporter();
            // If opening fails, the exporter is still returned but database is null, and exportAll
            // then fails when reading the schema and reports -10.
            sqliteJsonExporter.database = SQLiteDatabase.openOrCreateDatabase(new File(str), null);
        } catch (Throwable th) {
            th.printStackTrace();
            iJsonDBer.onError(-100, th);
        }
        return sqliteJsonExporter;
    }

    // Maps each table name to the column definitions of its CREATE statement
    private int readTableSchemas(Map<String, String> map, IJsonDBer iJsonDBer) {
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = this.database.rawQuery("select name, sql from sqlite_master where type=\"table\" ;", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String string = cursor.getString(1);
                    int indexOf = string.indexOf("(");
                    if (indexOf > 0) {
                        int lastIndexOf = string.lastIndexOf(")");
                        if (lastIndexOf > 0) {
                            String string2 = cursor.getString(0);
                            int i2 = indexOf + 1;
                            map.put(string2, string.substring(i2, lastIndexOf));
                        }
                    }
                }
            }
        } catch (Throwable th) {
            i = -10;
            th.printStackTrace();
            iJsonDBer.onError(-10, th);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return i;
    }

    private void putColumnValue(int i, Cursor cursor, JSONArray jSONArray, IJsonDBer iJsonDBer) throws IOException {
        // Type codes: 0 is null, written as an empty string; 1 is integer; 3 is text. Floats and
        // blobs are reported as -40 and skipped, which leaves the row short.
        int type = cursor.getType(i);
        if (type != 0) {
            if (type != 1) {
                if (type != 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("invalid column data");
                    sb.append(cursor.getColumnName(i));
                    sb.append(cursor.getType(i));
                    iJsonDBer.onError(-40, new RuntimeException(sb.toString()));
                    return;
                }
                jSONArray.put(cursor.getString(i));
                return;
            }
            jSONArray.put(cursor.getLong(i));
        } else {
            jSONArray.put("");
        }
    }

    private int readTableRows(String str, List<JSONArray> list, IJsonDBer iJsonDBer) throws IOException {
        Cursor cursor = null;
        try {
            cursor = this.database.query(str, null, null, null, null, null, null);
            if (cursor.getCount() == 0) {
                return 0;
            }
            int i = -1;
            while (cursor.moveToNext()) {
                // The column count is read once, on the first row. If it is 0, every row is
                // skipped.
                if (i <= 0) {
                    i = cursor.getColumnCount();
                    if (i <= 0) {
                        continue;
                    }
                }
                JSONArray jSONArray = new JSONArray();
                // A single column is exported as is; otherwise the first column is skipped
                if (1 == i) {
                    putColumnValue(0, cursor, jSONArray, iJsonDBer);
                } else {
                    for (int i2 = 1; i2 < i; i2++) {
                        putColumnValue(i2, cursor, jSONArray, iJsonDBer);
                    }
                }
                // Empty arrays, such as rows where every column was skipped, are not added.
                if (jSONArray.length() > 0) {
                    list.add(jSONArray);
                }
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return 0;
    }

    private void exportTable(String str, String str2, List<JSONArray> list, IJsonDBer iJsonDBer) throws IOException {
        readTableRows(str, list, iJsonDBer);
    }

    /**
     * A null cursor is treated as empty, so that table is skipped.
     */
    private boolean isTableEmpty(String str) {
        Cursor cursor = null;
        try {
            cursor = this.database.query(str, null, null, null, null, null, null);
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

    public int exportAll(List<JSONArray> list, IJsonDBer iJsonDBer) throws IOException {
        Map<String, String> hashMap = new HashMap<>();
        int readTableSchemas = readTableSchemas(hashMap, iJsonDBer);
        if (readTableSchemas == 0 && hashMap.size() > 0) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String str = entry.getKey();
                // JsonDBerConst system tables, and tables with no rows, are never exported.
                if (!JsonDBerConst.isSystemTables(str) && !isTableEmpty(str)) {
                    exportTable(str, entry.getValue(), list, iJsonDBer);
                }
            }
        }
        return readTableSchemas;
    }

    public void close() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
            this.database = null;
        }
    }
}
