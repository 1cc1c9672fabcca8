/*
 * Extracts every regular file of a zip archive into a target directory. An IZipExtracter callback
 * can rename or skip each entry before it is written and sees it afterwards. Each entry's bytes
 * pass through ZipCipherStream.open on their way to disk. The first exception ends the whole run
 * with -10 and leaves the files already written in place.
 */
package com.gardatia.sandbox.controller.update;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipCipherStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtracter {
    /**
     * onExtractStart returns the name to write under, and an empty result skips the entry.
     * onExtractEnd gets that name, the written file and the entry's time. onError gets -10 and the
     * exception.
     */
    public interface IZipExtracter {
        String onExtractStart(String name);
        void onExtractEnd(String name, File oFile, long lTime);
        void onError(int error, Throwable tr);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "UnusedReturnValue"})
    public static int extract(String zipFile, String targetDir, IZipExtracter callback) {
        // Bad arguments throw instead of returning an error code, so onError is not called for
        // them.
        if (TextUtils.isEmpty(zipFile)
                || TextUtils.isEmpty(targetDir)
                || callback == null) {
            throw new RuntimeException("invalid arguments");
        }

        int error           = 0;
        ZipFile zipF        = null;
        String oFolder      = null;
        byte[] buffer       = null;
        InputStream iStream = null;
        FileOutputStream oStream = null;

        try {
            zipF = new ZipFile(new File(zipFile));

            buffer     = new byte[4096];
            oStream    = null;
            iStream    = null;
            Enumeration<? extends ZipEntry> entries = zipF.entries();

            String oName;
            File oFile;
            ZipEntry entry;
            for (; entries.hasMoreElements(); ) {
                entry = entries.nextElement();
                if (entry == null) continue;
                if (entry.isDirectory()) continue;
                oName = entry.getName();
                if (TextUtils.isEmpty(oName)) continue;
                // Entries whose names contain ".." anywhere are skipped, including a plain name
                // such as "a..b".
                if (oName.indexOf("..") >= 0) continue;
                oName = callback.onExtractStart(oName);
                if (TextUtils.isEmpty(oName)) continue;

                File parentPath = null;
                // For "lib/arm/x.so" the folder is "lib/arm" and targetDir/lib/arm is created. A
                // name with no slash, or only a leading one, falls back to targetDir itself.
                int index = oName.lastIndexOf("/");
                String folder = index > 0 ? oName.substring(0, index) : targetDir;
                // oFolder remembers the last folder created, so mkdirs runs only when the folder
                // differs from the previous entry's.
                if (!folder.equals(oFolder)) {
                    oFolder = folder;
                    parentPath = folder.equals(targetDir) ? new File(targetDir) : new File(targetDir + File.separator + oFolder);
                    FileUtils.mkdirs(parentPath, true);
                }

                iStream = ZipCipherStream.open(zipF.getInputStream(entry));

                oStream = null;
                oFile = new File(targetDir + File.separator + oName);
                oStream = new FileOutputStream(oFile);
                FileUtils.w2s(oStream, iStream, buffer);

                // Streams are closed and nulled per entry, so the catch block only closes the pair
                // that was open when a failure happened.
                iStream.close();
                iStream = null;
                oStream.close();
                oStream = null;

                callback.onExtractEnd(oName, oFile, entry.getTime());

            }
        } catch (Throwable tExp) {
            // One failing entry aborts all remaining entries; the return value stays 0 only when
            // the loop finishes.
            error = -10;
            FileUtils.closeQuietly(iStream);
            FileUtils.closeQuietly(oStream);
            callback.onError(error, tExp);
        } finally {
            if (zipF != null) {
                try {
                    // Close failures are ignored so they cannot change the returned code.
                    zipF.close();
                } catch (Throwable tExp) {
                    ;
                }
            }
        }

        return error;
    }
}
