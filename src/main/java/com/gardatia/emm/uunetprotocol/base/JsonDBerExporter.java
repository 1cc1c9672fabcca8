package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonWriter;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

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
            Set<Map.Entry<String, String>> enset = tables.entrySet();
            for (Map.Entry<String, String> en : enset) {
                String name = en.getKey();
                if (JsonDBerConst.isSystemTables(name) || isNullTable(name)) {
                    continue;
                }

                exportContent(name,
                        en.getValue(),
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
        Cursor c = null;
        try {
            c = mSqlDB.rawQuery(JsonDBerConst.sSqlTable, null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String sql = c.getString(1);
                    int idx1 = sql.indexOf("(");
                    if (idx1 <= 0) {
                        continue;
                    }

                    int idx2 = sql.lastIndexOf(")");
                    if (idx2 <= 0) {
                        continue;
                    }

                    tables.put(c.getString(0), sql.substring(idx1 + 1, idx2));
                }
            }
        } catch (Throwable t) {
            ret = -10;
            t.printStackTrace();
            ber.onError(ret, t);
        } finally {
            IOUtils.closeQuietly(c);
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
        Cursor c = null;
        try {
            String sql = String.format(JsonDBerConst.sSqlFmtQuery, tableName);

            c = mSqlDB.rawQuery(sql, null);
            if (c != null) {
                if (0 == c.getCount()) {
                    empty = true;
                }
            } else {
                empty = true;
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return empty;
    }

    private int queryContent(String table, JsonWriter writer, IJsonDBer ber) throws IOException {
        Cursor c = null;
        try {
            c = mSqlDB.query(table, null,
                    null, null, null, null, null);
            if (0 == c.getCount()) {
                return 0;
            }

            int count = 0;
            while (c.moveToNext()) {
                if (!(count > 0)) {
                    count = c.getColumnCount();
                    if (count <= 0) continue;
                }

                if (1 == count) {
                    putObject(0, c, writer, ber);
                } else {
                    writer.beginArray();
                    for (int i = 0; i < count; i++) {
                        putObject(i, c, writer, ber);
                    }
                    writer.endArray();
                }
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return 0;
    }

    private void putObject(int index, Cursor c, JsonWriter writer, IJsonDBer ber) throws IOException {
        int type = c.getType(index);

        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                writer.value("");
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                writer.value(c.getLong(index));
                break;
            case Cursor.FIELD_TYPE_STRING:
                writer.value(c.getString(index));
                break;
            default:
                ber.onError(-40, new RuntimeException("invalid column data" +
                        c.getColumnName(index) + c.getType(index)));
        }
    }

}
