package com.gardatia.emm.uunetprotocol.base;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 此类为数据库对应的json结构导入导出提供实际操作API
 */
public class JsonDBer {

    public static int db2json(String dbPath, String jsonPath, IJsonDBer ber) {
        if (TextUtils.isEmpty(dbPath) || TextUtils.isEmpty(jsonPath) || ber == null) {
            throw new RuntimeException("invalid arguments");
        }


        int ret = 0;

        JsonWriter writer = null;
        JsonDBerExporter exporter = null;

        try {
            writer = new JsonWriter( new BufferedWriter(new FileWriter(jsonPath)));
            writer.beginObject();

            exporter = JsonDBerExporter.create(dbPath, ber);
            ret = exporter.exportToJson(writer, ber);

            writer.endObject();
        } catch (Throwable t) {
            t.printStackTrace();
            ret = -9;
            ber.onError(ret, t);
        } finally {
            // end writing
            if (null != exporter) {
                try {
                    exporter.close();
                } catch (Exception e) {

                }
            }

            IOUtils.closeQuietly(writer);
        }

        return ret;
    }

    public static int jsonFile2db(List<String> jsonDBPaths, String dbPath, IJsonDBer ber) {
        if (null == jsonDBPaths || jsonDBPaths.size() <= 0
                || TextUtils.isEmpty(dbPath) || ber == null) {
            throw new RuntimeException("invalid arguments");
        }

        int ret = 0;
        JsonDBerImporter importer = null;

        JsonReader reader = null;

        try {
            importer = JsonDBerImporter.create(dbPath, ber);
            for (String jsonPath : jsonDBPaths) {
                FileReader file = loadJsonFromFile(jsonPath, ber);
                if( null == file ) {
                    return -3;
                }

                try {
                    reader = new JsonReader(file);
                    Map<String, String> schemaMap = importer.getSchemaMap(reader, ber);
                    if (schemaMap.isEmpty()) {
                        ber.onError(0, new RuntimeException("no table schema!"));
                        return -2;
                    }

                    IOUtils.closeQuietly(reader);

                    file = loadJsonFromFile(jsonPath, ber);
                    if( null == file ) {
                        return -3;
                    }

                    reader = new JsonReader(file);
                    importer.jobject2db(reader, ber, schemaMap);

                } finally {
                    IOUtils.closeQuietly(reader);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ret = -9;
            ber.onError(-9, t);
        } finally {
            if (null != importer) {
                importer.close();
            }
        }

        return ret;
    }

    public static int jsonFile2db(String jsonPath, String dBPath, IJsonDBer ber) {
        if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(dBPath) || ber == null) {
            throw new RuntimeException("invalid arguments");
        }

        List<String> list = new ArrayList<String>(1);
        list.add(jsonPath);
        return jsonFile2db(list, dBPath, ber);
    }

    public static int json2db(String sjson, String dbPath, IJsonDBer ber) {
        if (TextUtils.isEmpty(sjson) || TextUtils.isEmpty(dbPath)
                || ber == null ) {
            return -1;
        }

        int ret = 0;
        JsonDBerImporter importer = null;

        JsonReader reader = null;

        try {
            reader = new JsonReader(new StringReader(sjson));
            importer = JsonDBerImporter.create(dbPath, ber);
            Map<String, String> schemaMap = importer.getSchemaMap(reader, ber);
            if (schemaMap.isEmpty()) {
                ber.onError(0, new RuntimeException("no table schema!"));
                return -2;
            }

            reader = new JsonReader(new StringReader(sjson));
            importer.jobject2db(reader, ber, schemaMap);
        } catch (Throwable t) {
            t.printStackTrace();
            ret = -140;
            ber.onError(ret, t);
        } finally {
            if (null != importer) {
                importer.close();
            }

            IOUtils.closeQuietly(reader);
        }

        return ret;
    }

    public static FileReader loadJsonFromFile(String filepath, IJsonDBer ber) {
        FileReader ret = null;

        File upath = new File(filepath);
        if (!upath.exists()) {
            ber.onError(-10, new RuntimeException("json not exist: " + filepath));
            return null;
        }

        try {
            ret = new FileReader(filepath);
        } catch (Throwable t) {
            t.printStackTrace();
            ber.onError(-11, t);
        }

        return ret;
    }

    public static int saveJsonToFile(String filepath, JSONObject json, IJsonDBer ber) {

        BufferedWriter writer = null;
        try {
            File upath = new File(filepath);
            writer = new BufferedWriter(new FileWriter(upath));
            writer.write(json.toString());

        } catch (Throwable t) {
            t.printStackTrace();
            ber.onError(-11, t);
            return -11;
        } finally {
            IOUtils.closeQuietly(writer);
        }

        return 0;
    }
}
