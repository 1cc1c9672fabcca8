package com.gardatia.sandbox.controller.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the sandbox controller. Readers answer null and writers false when the file can't be
 * read or written; "rights" are the rwx-for-all bits that the engine processes of other apps need.
 */
public class FileUtils {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void w2s(OutputStream out, InputStream in, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        w2s(out, in, new byte[8192]);
        return out.toByteArray();
    }

    public static byte[] readBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readBytes(in);
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readBytes(String path) {
        return readBytes(new File(path));
    }

    public static byte[] readFileData(File file) {
        return readBytes(file);
    }

    public static String readStream(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static String readFile(File file) {
        byte[] data = readBytes(file);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readFile(String path) {
        return readFile(new File(path));
    }

    public static boolean writeBytes(File file, byte[] data, int offset, int length) {
        FileOutputStream out = null;
        try {
            mkdirsByFile(file, false);
            out = new FileOutputStream(file, false);
            out.write(data, offset, length);
            out.flush();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeBytes(String path, byte[] data, int offset, int length) {
        return writeBytes(new File(path), data, offset, length);
    }

    public static boolean writeBytes(File file, byte[] data) {
        return writeBytes(file, data, 0, data.length);
    }

    public static boolean writeBytes(String path, byte[] data) {
        return writeBytes(new File(path), data);
    }

    public static boolean writeToFile(File file, byte[] data) {
        return writeBytes(file, data);
    }

    public static boolean writeFile(File file, String text) {
        return text != null && writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeFile(String path, String text) {
        return writeFile(new File(path), text);
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        w2s(out, in, new byte[8192]);
    }

    public static void copyFile(File src, File dst) throws IOException {
        copyFile(src, dst, true, false);
    }

    /** mkParents makes the missing folders of dst; rights opens the copy to all (see setRights). */
    public static void copyFile(File src, File dst, boolean mkParents, boolean rights) throws IOException {
        if (mkParents) {
            mkdirsByFile(dst, rights);
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst, false);
            copyFile(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (rights) {
            setRights(dst);
        }
    }

    public static boolean copyDirectory(File src, File dst, boolean rights) {
        if (!src.isDirectory() || !mkdirs(dst, rights)) {
            return false;
        }
        File[] children = src.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                if (!copyDirectory(child, target, rights)) {
                    return false;
                }
            } else {
                try {
                    copyFile(child, target, false, rights);
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean copyDirectory(String src, String dst, boolean rights) {
        return copyDirectory(new File(src), new File(dst), rights);
    }

    public static boolean mkdirs(File dir, boolean rights) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (rights) {
            setRights(dir);
        }
        return dir.isDirectory();
    }

    public static boolean mkdirs(String dir, boolean rights) {
        return mkdirs(new File(dir), rights);
    }

    public static boolean mkdirsByFile(File file, boolean rights) {
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null || mkdirs(parent, rights);
    }

    public static void setRights(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    public static void setRights(String path) {
        setRights(new File(path));
    }

    public static void setAllFileRights(File file) {
        setRights(file);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                setAllFileRights(child);
            }
        }
    }

    public static void cleanDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static void cleanDirectory(String dir) {
        cleanDirectory(new File(dir));
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            cleanDirectory(file);
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    /** Renames first, so a half-deleted file never stands under its own name. */
    public static boolean deleteFileHard(File file) {
        File moved = new File(file.getPath() + ".del" + System.nanoTime());
        return (file.renameTo(moved) ? delete(moved) : delete(file)) && !file.exists();
    }

    public static boolean deleteDirectoryHard(File dir) {
        return deleteFileHard(dir);
    }
}
