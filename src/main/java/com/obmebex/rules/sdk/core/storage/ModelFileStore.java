/*
 * Persists model configuration entries and the raw rule JSON in dir, under file names ending in
 * prd or stg according to the formal flag. Entries are stored one per line as
 * id;name;md5;regex;append, written by saveConfigs and parsed back by readConfigs. saveConfigs
 * writes to a temporary file and renames it over the config file. Every method except
 * hasConfigFile is synchronized, so one instance serialises its file access across threads.
 */
package com.obmebex.rules.sdk.core.storage;

import android.text.TextUtils;

import com.obmebex.rules.sdk.core.model.ConfigItem;
import com.obmebex.rules.sdk.core.log.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ModelFileStore {
    public final File dir;
    public final String modelFileName;
    public final String jsonFileName;
    /**
     * readConfigs splits each line on this delimiter, so a value containing it would shift the
     * fields that follow.
     */
    public final String separator = ";";

    public ModelFileStore(File dir, boolean formal) {
        this.dir = dir;
        // formal true gives model_file_prd and model_json_prd; false gives the _stg names.
        this.modelFileName = "model_file_" + (formal ? "prd" : "stg");
        this.jsonFileName = "model_json_" + (!formal ? "stg" : "prd");
    }

    /**
     * Drains the stream as UTF-8 text and returns null on a read error; the stream is not closed
     * here.
     */
    public synchronized String readStream(InputStream inputStream) {
        String result;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n;
            while ((n = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, n);
            }
            result = outputStream.toString("UTF-8");
        } catch (Exception e) {
            Logger2.error("loadOrigin", e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when the file is missing or unreadable; entries parsed
     * before an error are kept.
     */
    public synchronized List<ConfigItem> readConfigs() {
        long startTime = System.currentTimeMillis();
        List<ConfigItem> configItems = new ArrayList<>();

        File configFile = new File(dir, modelFileName);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(configFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    // String.split drops trailing empty strings, so a saved line "1;a;m;r;" with
                    // an empty append yields four fields and append becomes "".
                    String[] split = line.split(separator);
                    // Lines with fewer than four fields are skipped, and any fields after the
                    // fifth are ignored.
                    if (split.length >= 4) {
                        ConfigItem item = new ConfigItem();
                        item.id = split[0];
                        item.name = split[1];
                        item.md5 = split[2];
                        item.regex = split[3];
                        item.append = split.length >= 5 ? split[4] : "";
                        configItems.add(item);
                        Logger2.info("loadConfig", item.md5 + "; " + item.id + "; " + item.name);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("loadConfig", e.getMessage());
        }
        Logger2.info("loadConfig", "耗时: " + (System.currentTimeMillis() - startTime));
        return configItems;
    }

    /**
     * Overwrites the JSON file with the string encoded in the platform default charset; errors are
     * only logged.
     */
    public synchronized void saveJson(String json) {
        File jsonFile = new File(dir, jsonFileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(jsonFile);
            outputStream.write(json.getBytes());
            outputStream.close();
        } catch (Exception e) {
            Logger2.error("saveOrigin", e.getMessage());
        }
    }

    /**
     * Returns true only when the new file was renamed into place; an empty list writes nothing and
     * returns false.
     */
    public synchronized boolean saveConfigs(List<ConfigItem> configItemList) {
        long startTime = System.currentTimeMillis();
        long writtenTime = -1;

        boolean success = false;
        if (!configItemList.isEmpty()) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for (ConfigItem item : configItemList) {
                try {
                    // String concatenation writes a null field as the text "null", which reads
                    // back as that text.
                    outputStream.write((item.id + separator).getBytes());
                    outputStream.write((item.name + separator).getBytes());
                    outputStream.write((item.md5 + separator).getBytes());
                    outputStream.write((item.regex + separator).getBytes());
                    outputStream.write((item.append + "\n").getBytes());
                } catch (IOException e) {
                    Logger2.error("saveConfig", "1 " + e.getMessage());
                }

                Logger2.info("name", item.name);
                Logger2.info("id  ", item.id);
                Logger2.info("md5 ", item.md5);
                Logger2.info("regex ", item.regex);
                Logger2.error("append", item.append);
            }

            if (outputStream.size() > 0) {
                File tempFile = new File(dir, modelFileName + "_tmp");
                File configFile = new File(dir, modelFileName);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    // the last byte is the trailing newline and is left out
                    fileOutputStream.write(outputStream.toByteArray(), 0, outputStream.size() - 1);
                    fileOutputStream.close();
                    // Marks the end of the write, so the log below can report the remaining step
                    // separately.
                    writtenTime = System.currentTimeMillis();
                    configFile.deleteOnExit();
                    // success depends only on the rename; if it fails, false is returned and the
                    // temp file is left in dir.
                    success = tempFile.renameTo(configFile);
                } catch (Exception e) {
                    Logger2.error("saveConfig", "2 " + e.getMessage());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // Logs the total time and, when the write completed, the time spent after it.
        Logger2.info("saveConfig", "耗时: " + (endTime - startTime) + " " + (writtenTime == -1 ? "" : endTime - writtenTime));
        return success;
    }

    /**
     * True only for an existing regular file of at least one byte; this method is not
     * synchronized, so it can run during a save.
     */
    public boolean hasConfigFile() {
        File modelFile = new File(dir, modelFileName);
        return modelFile.exists() && modelFile.isFile() && modelFile.length() > 0;
    }
}
