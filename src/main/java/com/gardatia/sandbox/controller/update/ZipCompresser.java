/*
 * Packs a file or directory tree into a zip. zip takes the length of the root's absolute path
 * once, and doZip recurses, naming each entry by its absolute path with that prefix removed. A
 * root of /a/b and a file /a/b/c/d.txt therefore give the entry /c/d.txt. Empty directories get an
 * entry ending in the separator, and one 8 KB buffer is shared by all file copies.
 */
package com.gardatia.sandbox.controller.update;

import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipCompresser {

    public static boolean zip(String srcRootDir, String dstZipFile) {
        return zip(new File(srcRootDir), new File(dstZipFile));

    }

    /**
     * Returns true only when the whole tree was written. On any error the partial zip is deleted
     * and false returned, and the stream is closed in both cases.
     */
    public static boolean zip(File srcRootDir, File dstZipFile) {

        boolean result = false;
        ZipOutputStream zos = null;
        int offset;
        byte[] buffer;

        try {
            offset = srcRootDir.getAbsolutePath().length();
            buffer = new byte[8192];
            zos = new ZipOutputStream(new FileOutputStream(dstZipFile));
            doZip(srcRootDir, zos, buffer, offset);
            zos.finish();
            result = true;
        } catch (Throwable t) {
            t.printStackTrace();
            dstZipFile.delete();
        } finally {
            FileUtils.closeQuietly(zos);
        }

        return result;
    }

    public static void doZip(File srcZipRootDir, ZipOutputStream zos, byte[] buffer, int offset) throws Throwable {
        if (srcZipRootDir.isFile()) {
            doZipFile(srcZipRootDir, srcZipRootDir.getAbsolutePath().substring(offset), zos, buffer);
        } else {

            String[] fileNames = srcZipRootDir.list();

            if (null != fileNames && 0 < fileNames.length) {
                for (String fileName : fileNames) {
                    doZip(new File(srcZipRootDir, fileName), zos, buffer, offset);
                }
            } else {
                doZipDir(srcZipRootDir.getAbsolutePath().substring(offset), zos);
            }
        }
    }

    /**
     * closeEntry runs in finally so the stream is ready for the next entry.
     */
    public static void doZipDir(String dirName, ZipOutputStream zos) throws Throwable {
        try {
            ZipEntry entry = new ZipEntry(dirName + File.separator);
            zos.putNextEntry(entry);
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        } finally {
            zos.closeEntry();
        }
    }

    /**
     * Streams the file through the shared buffer into a new entry; the file stream and the entry
     * are closed even when reading fails.
     */
    public static void doZipFile(File file, String entryName, ZipOutputStream zos, byte[] buffer) throws Throwable {

        FileInputStream fis = null;
        int count;
        ZipEntry entry;

        try {

            fis = new FileInputStream(file);
            entry = new ZipEntry(entryName);
            zos.putNextEntry(entry);
            while ((count = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, count);
            }
        } catch (Throwable t) {
            // A read error is logged and rethrown so that the whole zip fails.
            t.printStackTrace();
            throw t;
        } finally {

            FileUtils.closeQuietly(fis);
            zos.closeEntry();
        }
    }
}
