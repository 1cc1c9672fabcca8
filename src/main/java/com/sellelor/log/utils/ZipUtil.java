package com.sellelor.log.utils;

import com.sellelor.log.upload.ZipCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips files into one archive, each entry under its file name. */
public class ZipUtil {

    /** Zips the newest maxCount files of the log folder, reporting the start and each file done. */
    public static boolean zipLogFiles(String logPath, String zipFile, int maxCount, ZipCallback callback) {
        File[] files = new File(logPath).listFiles(File::isFile);
        if (files == null || files.length == 0) return false;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        List<File> list = new ArrayList<>(Arrays.asList(files).subList(0, Math.min(maxCount, files.length)));
        if (callback != null) callback.onZipStart(list.size());
        return zip(list, zipFile, callback);
    }

    public static boolean zipFiles(List<File> files, String zipFile, int maxCount) {
        return zipFiles(files.subList(0, Math.min(maxCount, files.size())), zipFile);
    }

    /** Zips the files that exist; null entries are skipped. */
    public static boolean zipFiles(List<File> files, String zipFile) {
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f != null && f.exists()) list.add(f);
        }
        return !list.isEmpty() && zip(list, zipFile, null);
    }

    private static boolean zip(List<File> files, String zipFile, ZipCallback callback) {
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                out.closeEntry();
                if (callback != null) callback.onProgress(files.size(), i + 1);
            }
            return true;
        } catch (IOException e) {
            new File(zipFile).delete();
            return false;
        }
    }
}
