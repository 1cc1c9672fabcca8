package com.gardatia.emm.uunetprotocol.base;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatatypeMismatchException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Pair;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JsonDBerImporter {


    public static final String TAG = "JsonDBerImporter";
    public static final List<String> floatType = new ArrayList<>();
    public static final List<String> integerType = new ArrayList<>();

    static {
        floatType.add("real");
        floatType.add("double");
        floatType.add("double precision");
        floatType.add("float");

        integerType.add("int");
        integerType.add("integer");
        integerType.add("tinyint");
        integerType.add("smallint");
        integerType.add("mediumint");
        integerType.add("bigint");
        integerType.add("unsigned bigint");
        integerType.add("int2");
        integerType.add("int8");
        integerType.add("long");
    }

    public SQLiteDatabase mSqlDB = null;

    public static JsonDBerImporter create(String dbpath, IJsonDBer ber) {
        JsonDBerImporter ret = null;

        try {
            ret = new JsonDBerImporter();
            ret.mSqlDB = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.CREATE_IF_NECESSARY, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ret.mSqlDB.isWriteAheadLoggingEnabled()) {
                UUSandboxLog.w(TAG, "write ahead log is enable");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ber.onError(-100, t);
        }
        return ret;
    }

    public Map<String, String> getSchemaMap(JsonReader reader, IJsonDBer ber) {
        Map<String, String> retMap = new HashMap();

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                String schema = getScheme(reader);
                if (!TextUtils.isEmpty(schema)) {
                    retMap.put(name, schema);
                }
            }

            reader.endObject();
        } catch (IOException ie) {
            // json format wrong
            ber.onError(-12, ie);
        }
        return retMap;
    }

    public void jobject2db(JsonReader reader, IJsonDBer ber, Map<String, String> schemaMap) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // no schema for this table
            if ((TextUtils.isEmpty(schemaMap.get(name)))) {
                reader.skipValue();
                continue;
            }

            addDB(name, schemaMap.get(name), reader, ber);
        }
        reader.endObject();
    }

    private String getScheme(JsonReader reader) {
        String ret = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (JsonDBerConst.sJsonKey_Schema.equals(name)) {
                    ret = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Throwable e) {
            ret = null;
        }

        return ret;
    }

    private void addDB(String tabName, String schemaContent, JsonReader reader, IJsonDBer ber) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            if (JsonDBerConst.sJsonKey_Column.equals(name)) {
                Pair<String, List<String>> insertSchema  = createTable(tabName, schemaContent);
                int[] autoAffinity = new int[insertSchema.second.size()];
                for(int i = 0; i < insertSchema.second.size(); i++){
                    autoAffinity[i] = getAffinity(insertSchema.second.get(i));
                }
                //add record
                addContent(mSqlDB, insertSchema.first, reader, ber, autoAffinity);
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }

    public void close() {
        if (mSqlDB != null) {
            mSqlDB.close();
            mSqlDB = null;
        }
    }

    public static Pair<String, List<String>> parseSchema(String tabName, String schemaContent){
        StringBuilder sbColumn = new StringBuilder();
        StringBuilder sbValue = new StringBuilder();
        final List<String> type = new ArrayList<String>();
        sbColumn.append("INSERT INTO ").append(tabName).append(" (");
        sbValue.append("VALUES (");
        int sbValueSize = sbValue.length();
        String[] record = schemaContent.split(",");
        for (String col : record){
            String column = col.trim();
            if (JsonDBerConst.isAutoInc(column)) {
                continue;
            }
            int wordEnd = column.indexOf(' ');
            if (wordEnd == -1) {
                wordEnd = column.length();
                column = column + " ";
            }
            type.add(getDataType(column.substring(wordEnd+1)));
            column = column.substring(0, wordEnd);
            if(sbValueSize < sbValue.length()){
                sbColumn.append(",");
                sbValue.append(",");
            }
            sbColumn.append(column);
            sbValue.append("?");
        }

        sbColumn.append(") ").append(sbValue.toString()).append(")");

        return new Pair<>(sbColumn.toString(), type);
    }

    public Pair<String, List<String>> createTable(String tableName, String tableContent) {
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s)", tableName, tableContent);
        if(UUSandboxLog.DEBUG){
            UUSandboxLog.w(TAG, sql);
        }
        mSqlDB.execSQL(sql);

        // create content Index
        createContentIndex(mSqlDB, tableName, tableContent);


        return parseSchema(tableName, tableContent);
    }

    public static String getDataType(String column){
        column = column.trim();
        int endIndex = column.indexOf(' ');
        if(endIndex != -1){
            column = column.substring(0, endIndex);
        }
        return column.toLowerCase();
    }

    public void createContentIndex(SQLiteDatabase db, String tableName, String tableContent){
        if(!"content".equals(tableName)){
            return;
        }
        String[] split = tableContent.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++){
            String column = split[i].trim();
            if(JsonDBerConst.isAutoInc(column)){
                continue;
            }
            int endColumn = column.indexOf(' ');
            if (endColumn == -1) {
                endColumn = column.length();
            }
            column = column.substring(0, endColumn);
            builder.append(column);
            if(i < split.length -1){
                builder.append(",");
            }

        }

        String sql = "CREATE INDEX IF NOT EXISTS content_index" + " ON " + tableName + " (" + builder.toString() + ");";
        db.execSQL(sql);

    }

    public static void addContent(SQLiteDatabase db, String sql,
                           JsonReader reader, IJsonDBer ber, int[] customerColumnAffinity) throws IOException {
        if(UUSandboxLog.DEBUG){
            UUSandboxLog.w(TAG, "addContent: " + sql);
        }
        long record = 0L;
        reader.beginArray();

        SQLiteStatement sqlStatement = db.compileStatement(sql);
        try {
        JsonToken peek;
        while (reader.hasNext()) {
            db.beginTransaction();
            try {
                int size = 0;
                while (reader.hasNext()) {
                    sqlStatement.clearBindings();
                    boolean result;
                    peek = reader.peek();
                    if (peek == JsonToken.BEGIN_ARRAY) {
                        result = binds(reader, sqlStatement, customerColumnAffinity);
                    } else {
                        result = bind(1, reader, sqlStatement, customerColumnAffinity[0]);
                    }
                    if (result) {
                        try {
                            sqlStatement.executeInsert();
                        } catch (SQLiteConstraintException | SQLiteDatatypeMismatchException e) {
                            // only this row fails; the batch's other rows stay in the transaction
                            ber.onError(-131, e);
                        }
                    } else {
                        ber.onError(-130, new RuntimeException("insert error:"));
                    }
                    // commit in batches of about 2000 records
                    if(size++ > 2000){
                        break;
                    }
                }

                record += size;
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ber.onError(-131, e);
            } finally {
                db.endTransaction();
            }
        }
        } finally {
            sqlStatement.close();
        }
        if(UUSandboxLog.DEBUG) {
            UUSandboxLog.w(TAG, "addContent: end" + record);
        }

        reader.endArray();
    }

    public static boolean bind(int columnIndex, JsonReader reader, SQLiteStatement sqlStatement, int autoAffinity) {
        try {
            JsonToken peek = reader.peek();
            if (peek == JsonToken.STRING) {
                sqlStatement.bindString(columnIndex, reader.nextString());
            } else if (peek == JsonToken.NUMBER) {
                String number = reader.nextString();
                if (autoAffinity != 2 && number.indexOf('.') == -1 && number.indexOf('e') == -1 && number.indexOf('E') == -1) {
                    sqlStatement.bindLong(columnIndex, Long.valueOf(number));
                } else {
                    sqlStatement.bindDouble(columnIndex, Double.valueOf(number));
                }
            } else {
                reader.skipValue();
                return false;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean binds(JsonReader reader, SQLiteStatement sqlStatement, int[] customerColumnAffinity) {
        boolean result = true;
        try {
            int index = 0;
            reader.beginArray();
            while (reader.hasNext()) {
                index = index + 1;
                if (index > customerColumnAffinity.length) {
                    reader.skipValue();
                    result = false;
                    continue;
                }
                result = bind(index, reader, sqlStatement, customerColumnAffinity[index - 1]) && result;
            }
            reader.endArray();
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    // 1: integer type, 2: float type, 0: other
    public static int getAffinity(String type){
        try {
            if (integerType.contains(type)) {
                return 1;
            }else if(floatType.contains(type)){
                return 2;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private Object readLiteral(String value) throws JSONException {
        if (value.indexOf('.') == -1) {
            int radix = 10;
            String input = value;
            if (input.startsWith("0x") || input.startsWith("0X")) {
                radix = 16;
                input = input.substring(2);
            } else if (input.startsWith("0") && input.length() > 1) {
                radix = 8;
                input = value.substring(1);
            }
            try {
                long longValue = Long.parseLong(input, radix);
                if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
                    return Integer.valueOf((int) longValue);
                }
                return Long.valueOf(longValue);
            } catch (NumberFormatException e) {
            }
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
