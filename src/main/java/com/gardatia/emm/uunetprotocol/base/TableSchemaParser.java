package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the columns of a table that a schema statement just created (through PRAGMA table_info)
 * so that rows can be inserted by position: each Field has the column's type affinity (1 integer,
 * 2 real, 3 text, 4 blob) and its default value.
 */
public class TableSchemaParser {
    private static final Pattern CREATE_TABLE = Pattern.compile(
            "^\\s*CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?[\"'`\\[]?([\\w.]+)[\"'`\\]]?",
            Pattern.CASE_INSENSITIVE);

    public final Map<String, Field> fields = new LinkedHashMap<>();
    public String table;
    public long lastInsertId;
    private SQLiteStatement insert;

    public static class Field {
        public final String name;
        public final int type;
        public final Object defValue;

        public Field(String name, int type, Object defValue) {
            this.name = name;
            this.type = type;
            this.defValue = defValue;
        }
    }

    /** Takes the columns of the table that sql creates; other statements are ignored. */
    public void doParse(SQLiteDatabase db, String sql, long lastInsertId) {
        Matcher m = CREATE_TABLE.matcher(sql);
        if (!m.find()) {
            return;
        }
        this.lastInsertId = lastInsertId;
        table = m.group(1);
        fields.clear();
        close();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            int nameIdx = c.getColumnIndex("name");
            int typeIdx = c.getColumnIndex("type");
            int defIdx = c.getColumnIndex("dflt_value");
            while (c.moveToNext()) {
                String name = c.getString(nameIdx);
                int type = affinity(c.getString(typeIdx));
                fields.put(name, new Field(name, type, defaultValue(c.isNull(defIdx) ? null : c.getString(defIdx), type)));
            }
        } finally {
            c.close();
        }
    }

    public SQLiteStatement getInsertStatement(SQLiteDatabase db) {
        if (insert == null) {
            StringBuilder sql = new StringBuilder("INSERT INTO \"").append(table).append("\" (");
            StringBuilder values = new StringBuilder();
            boolean first = true;
            for (String name : fields.keySet()) {
                if (!first) {
                    sql.append(',');
                    values.append(',');
                }
                sql.append('"').append(name).append('"');
                values.append('?');
                first = false;
            }
            insert = db.compileStatement(sql.append(") VALUES (").append(values).append(')').toString());
        }
        return insert;
    }

    public void close() {
        IOUtils.closeQuietly(insert);
        insert = null;
    }

    /** SQLite's affinity rules. */
    private static int affinity(String declared) {
        String t = declared == null ? "" : declared.toUpperCase();
        if (t.contains("INT")) return 1;
        if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) return 3;
        if (t.isEmpty() || t.contains("BLOB")) return 4;
        return 2;
    }

    private static Object defaultValue(String literal, int type) {
        if (literal == null || "NULL".equalsIgnoreCase(literal)) {
            return null;
        }
        if (literal.length() >= 2 && literal.startsWith("'") && literal.endsWith("'")) {
            return literal.substring(1, literal.length() - 1).replace("''", "'");
        }
        try {
            return type == 2 ? (Object) Double.valueOf(literal) : (Object) Long.valueOf(literal);
        } catch (NumberFormatException e) {
            return literal;
        }
    }
}
