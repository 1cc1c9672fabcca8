/*
 * Imports a JSON stream into a SQLite database file. readStream walks one top-level array: its
 * first element is a metadata object carrying a version check, and each later element is a table
 * array of schema SQL followed by row arrays. The schema text runs as SQL and goes to a
 * TableSchemaParser, which supplies the field list and insert statement for the rows. The database
 * opens on the first readStream and is shared by any later calls until closeImporter releases it.
 */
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
    /**
     * Highest metadata version accepted, so a stream with ver 2 is rejected by readMetaData.
     */
    public static final int sVersion = 1;

    public SQLiteDatabase database;
    public File destDb;

    /**
     * Row ID from the most recent insert, or -1 if it failed. It carries across tables and is
     * passed into each schema parse.
     */
    public long lastInsertId;

    public ZipJson2DBImporter(File dbFile){
        destDb=dbFile;
    }

    private boolean initDatabase() {
        if (database == null) {
            // Parent folders are made before SQLite opens the file. If they can't be made, nothing
            // is opened and false is returned.
            if (!destDb.getParentFile().isDirectory() && !destDb.getParentFile().mkdirs()) {
                return false;
            }
            database = SQLiteDatabase.openOrCreateDatabase(destDb, null);
        }

        return true;
    }

    public void closeImporter(){
        IOUtils.closeQuietly(database);
        // Cleared so that the next readStream opens the file again.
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
                    // One transaction spans every table and starts only when the first table
                    // appears, so a metadata-only stream opens none. If any table throws,
                    // endTransaction runs without setTransactionSuccessful and everything done
                    // inside it rolls back.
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
                int version = reader.nextInt();
                // Versions up to 1 pass, and keys other than ver are skipped.
                if (version > sVersion) {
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
        TableSchemaParser schemaParser = new TableSchemaParser();
       boolean isSchema=false;
        try {
            while (reader.hasNext()) {
                // The first element of a table array is its schema text, and every later element
                // is one row.
                if (!isSchema) {
                   isSchema=true;
                    processSchema(schemaParser, reader.nextString());
                } else {
                    processField(schemaParser, reader);
                }
            }
            reader.endArray();
        } finally {
            schemaParser.close();
        }
    }

    private void processSchema(TableSchemaParser schemaParser, String value) throws IOException {
        // split drops trailing empty pieces, so "CREATE TABLE t(a);" runs as one statement. Each
        // statement is parsed right after it runs, with the current lastInsertId.
        for (String sql : value.split(";")) {
            database.execSQL(sql);
            schemaParser.doParse(database, sql,lastInsertId);
        }
    }


    private void processField(TableSchemaParser schemaParser, JsonReader reader) throws IOException {
        List<TableSchemaParser.Field> fields = new ArrayList<>(schemaParser.fields.values());
        reader.beginArray();
        SQLiteStatement statement = schemaParser.getInsertStatement(database);
        // Clears values from the previous row, so a value that bind skips stays null.
        statement.clearBindings();
        int i = 0;
        // Values fill parameters 1, 2 and so on, in the order of the parser's field list, each
        // bound by that field's type.
        while (reader.hasNext()) {
            bind(++i, reader, statement, fields.get(i - 1).type);
        }
        // Columns missing from the row get their default values.
        while (i < fields.size()) {
            bind(statement, fields.get(i).defValue, ++i);
        }
        reader.endArray();

        lastInsertId = statement.executeInsert();
    }

    public static boolean bind(int index, JsonReader reader, SQLiteStatement statement, int type) {
        // Any error while reading or binding is caught and reported as false.
        try {
            // Numbers are read as text so the numeric type is chosen here. Any other token, such
            // as null, boolean, object or array, is skipped, and false is returned with the
            // parameter left null.
            JsonToken token = reader.peek();
            if (token == JsonToken.STRING) {
                statement.bindString(index, reader.nextString());
            } else if (token == JsonToken.NUMBER) {
                String value = reader.nextString();
                if (type == 2) {
                    statement.bindDouble(index, Double.valueOf(value));
                } else {
                    try {
                        statement.bindLong(index, Long.valueOf(value));
                    } catch (NumberFormatException nfe) {
                        statement.bindDouble(index, Double.valueOf(value));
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

    /**
     * Binds a default value by its Java type, and null or any unlisted type binds SQL NULL.
     */
    public static void bind(SQLiteStatement statement,Object object, int index) {
        if (object instanceof String) {
            statement.bindString(index, (String)object);
        } else if (object instanceof Double) {
            statement.bindDouble(index, (Double)object);
        } else if (object instanceof byte[]) {
            statement.bindBlob(index, (byte[])object);
        } else if (object instanceof Long) {
            statement.bindLong(index, (Long)object);
        } else {
            statement.bindNull(index);
        }
    }
}
