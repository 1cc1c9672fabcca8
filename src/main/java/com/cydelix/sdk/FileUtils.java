package com.cydelix.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Whole-file text reads and writes in a given charset.
 */
public class FileUtils {

    /**
     * @return the file's text, or null when the file does not exist
     */
    public static String readFile(String filePath, String charsetName) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charsetName)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }

    public static boolean writeFile(String filePath, String content, String charsetName, boolean overwrite) throws IOException {
        File file = new File(filePath);
        if (file.exists() && !overwrite) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), charsetName)) {
            writer.write(content);
        }
        return true;
    }
}
