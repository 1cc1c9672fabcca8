package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonWriter;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JsonDBerExporter {
    public SQLiteDatabase mSqlDB = null;

    public static JsonDBerExporter create(String dbpath, IJsonDBer ber) {
        JsonDBerExporter ret = null;

        try {
            ret = new JsonDBerExporter();
            File dbFile = new File(dbpath);
            ret.mSqlDB = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

        } catch (Throwable t) {
            t.printStackTrace();
            ber.onError(-100, t);
        }

        return ret;
    }

    public int exportToJson(JsonWriter jwriter, IJsonDBer ber) throws IOException {
        Map<String, String> tables = new HashMap();
        int err = exportTables(tables, ber);
        if (0 == err && tables.size() > 0) {
            UUSandboxLog.e("ChatCollector", "JsonDBerExporter exportToJson tables:" + tables.size());
            for (Map.Entry<String, String> table : tables.entrySet()) {
                String name = table.getKey();
                if (JsonDBerConst.isSystemTables(name) || isNullTable(name)) {
                    continue;
                }

                exportContent(name,
                        table.getValue(),
                        jwriter,
                        ber);
            }
        }
        return err;
    }

    public void close() {
        if (mSqlDB != null) {
            mSqlDB.close();
            mSqlDB = null;
        }
    }

    private int exportTables(Map<String, String> tables, IJsonDBer ber) {
        int ret = 0;
        Cursor cursor = null;
        try {
            cursor = mSqlDB.rawQuery(JsonDBerConst.sSqlTable, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String sql = cursor.getString(1);
                    int idx1 = sql.indexOf("(");
                    if (idx1 <= 0) {
                        continue;
                    }

                    int idx2 = sql.lastIndexOf(")");
                    if (idx2 <= 0) {
                        continue;
                    }

                    tables.put(cursor.getString(0), sql.substring(idx1 + 1, idx2));
                }
            }
        } catch (Throwable t) {
            ret = -10;
            t.printStackTrace();
            ber.onError(ret, t);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return ret;
    }

    private void exportContent(String table, String schema, JsonWriter writer, IJsonDBer ber) throws IOException {

        writer.name(table);
        writer.beginObject();
        writer.name(JsonDBerConst.sJsonKey_Column);
        writer.beginArray();

        queryContent(table, writer, ber);

        writer.endArray();
        writer.endObject();
    }

    private boolean isNullTable(String tableName) {
        boolean empty = false;
        Cursor cursor = null;
        try {
            String sql = String.format(JsonDBerConst.sSqlFmtQuery, tableName);

            cursor = mSqlDB.rawQuery(sql, null);
            if (cursor != null) {
                if (0 == cursor.getCount()) {
                    empty = true;
                }
            } else {
                empty = true;
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return empty;
    }

    private int queryContent(String table, JsonWriter writer, IJsonDBer ber) throws IOException {
        Cursor cursor = null;
        try {
            cursor = mSqlDB.query(table, null,
                    null, null, null, null, null);
            if (0 == cursor.getCount()) {
                return 0;
            }

            int count = 0;
            while (cursor.moveToNext()) {
                if (!(count > 0)) {
                    count = cursor.getColumnCount();
                    if (count <= 0) continue;
                }

                if (1 == count) {
                    putObject(0, cursor, writer, ber);
                } else {
                    writer.beginArray();
                    for (int i = 0; i < count; i++) {
                        putObject(i, cursor, writer, ber);
                    }
                    writer.endArray();
                }
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return 0;
    }

    private void putObject(int index, Cursor cursor, JsonWriter writer, IJsonDBer ber) throws IOException {
        int type = cursor.getType(index);

        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                writer.value("");
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                writer.value(cursor.getLong(index));
                break;
            case Cursor.FIELD_TYPE_STRING:
                writer.value(cursor.getString(index));
                break;
            default:
                ber.onError(-40, new RuntimeException("invalid column data" +
                        cursor.getColumnName(index) + cursor.getType(index)));
        }
    }

}
