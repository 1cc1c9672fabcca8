package com.gardatia.emm.uunetprotocol.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//感知安全中心的从json 反逆序列化到 DB 的实现  对象
public class ZipJson2DBImporter {
    public static final String TAG = "ZipDbImporter";
    public static final String VER = "ver";
    public static final String TYPE ="type";
    public static final int sVersion = 1;

    public SQLiteDatabase database;
    public File destDb;

    public long lastInsertId;

    public ZipJson2DBImporter(File dbFile){
        destDb=dbFile;
    }

    private boolean initDatabase() {
        if (database == null) {
            if (!destDb.getParentFile().isDirectory() && !destDb.getParentFile().mkdirs()) {
                return false;
            }
            database = SQLiteDatabase.openOrCreateDatabase(destDb, null);
        }

        return true;
    }

    public void closeImporter(){
        IOUtils.closeQuietly(database);
        database=null;
    }

    // The first array element holds the metadata, every following element is a table.
    public void readStream(JsonReader reader) throws IOException {
        initDatabase();
        reader.beginArray();
        boolean transaction=false;
        boolean readTransaction = false;
        try {
            while (reader.hasNext()) {
                if(!readTransaction){
                    readMetaData(reader);
                    readTransaction=true;
                }else{
                    if(!transaction) {
                        database.beginTransaction();
                        transaction=true;
                    }
                    readTable(reader);
                }
            }
            if(transaction){
                database.setTransactionSuccessful();
            }
        } finally {
            if(transaction){
                database.endTransaction();
            }
        }
        reader.endArray();
    }

    private void readMetaData(JsonReader reader) throws IOException {
         reader.beginObject();
        while(reader.hasNext()) {
            if (VER.equals(reader.nextName())) {
                int v = reader.nextInt();
                if (v > sVersion) {
                    throw new IOException("version not compatible");
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
    private void readTable(JsonReader reader) throws IOException {
        reader.beginArray();
        TableSchemaParser rs = new TableSchemaParser();
       boolean isSchema=false;
        try {
            while (reader.hasNext()) {
                if (!isSchema) {
                   isSchema=true;
                    processSchema(rs, reader.nextString());
                } else {
                    processField(rs, reader);
                }
            }
            reader.endArray();
        } finally {
            rs.close();
        }
    }

    private void processSchema(TableSchemaParser rs, String value) throws IOException {
        for (String s : value.split(";")) {
            database.execSQL(s);
            rs.doParse(database, s,lastInsertId);
        }
    }


    private void processField(TableSchemaParser rs, JsonReader reader) throws IOException {
        List<TableSchemaParser.Field> fields = new ArrayList<>(rs.fields.values());
        reader.beginArray();
        SQLiteStatement ss = rs.getInsertStatement(database);
        ss.clearBindings();
        int i = 0;
        while (reader.hasNext()) {
            bind(++i, reader, ss, fields.get(i - 1).type);
        }
        // Columns missing from the row get their default values.
        while (i < fields.size()) {
            bind(ss, fields.get(i).defValue, ++i);
        }
        reader.endArray();

        lastInsertId = ss.executeInsert();
    }

    public static boolean bind(int index, JsonReader reader, SQLiteStatement ss, int type) {
        try {
            JsonToken token = reader.peek();
            if (token == JsonToken.STRING) {
                ss.bindString(index, reader.nextString());
            } else if (token == JsonToken.NUMBER) {
                String value = reader.nextString();
                if (type == 2) {
                    ss.bindDouble(index, Double.valueOf(value));
                } else {
                    try {
                        ss.bindLong(index, Long.valueOf(value));
                    } catch (NumberFormatException nfe) {
                        ss.bindDouble(index, Double.valueOf(value));
                    }
                }
            } else {
                reader.skipValue();
                return false;
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public static void bind(SQLiteStatement ss,Object object, int index) {
        if (object instanceof String) {
            ss.bindString(index, (String)object);
        } else if (object instanceof Double) {
            ss.bindDouble(index, (Double)object);
        } else if (object instanceof byte[]) {
            ss.bindBlob(index, (byte[])object);
        } else if (object instanceof Long) {
            ss.bindLong(index, (Long)object);
        } else {
            ss.bindNull(index);
        }
    }
}
