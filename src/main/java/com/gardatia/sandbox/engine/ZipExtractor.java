/*
 * Extracts zip file entries under a destination directory, letting a callback rename or skip each
 * entry and notifying it of every written file and of failure. Returns 0 on success or -10 on the
 * first error. Files already written before an error stay in place. Every output path is checked
 * to resolve inside the destination before anything is written.
 */
package com.gardatia.sandbox.engine;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {
    /**
     * mapEntryName returns a path relative to the destination, or null or empty to skip the entry.
     */
    public interface ExtractCallback {
        String mapEntryName(final String entry);

        void onExtracted(final String extractedEntry, final File extractedFile);

        void onError(final int error, final Throwable t);
    }

    private static final int ERR_OK = 0;
    private static final int ERR_UNZIP = -10;

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved. The separator is
     * appended so that a base of "/data/out" does not accept "/data/outside/x".
     */
    private static boolean isInside(final File base, final File file) throws IOException {
        final String basePath = base.getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    public static int unzip(final String zipPath, final String destPath, final ExtractCallback callback) {
        Throwable t = null;
        InputStream in = null;
        FileOutputStream out = null;
        ZipFile zipFile = null;
        File destFile = null;
        try {
            zipFile = new ZipFile(new File(zipPath));
            final byte[] buffer = new byte[8 * 1024];
            String entryName = null;
            String newEntryName = null;
            for (final Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
                final ZipEntry entry = e.nextElement();
                // Directory entries are skipped because parent directories are created on demand
                // for each file.
                if (null == entry || entry.isDirectory()) {
                    continue;
                }
                entryName = entry.getName();
                if (TextUtils.isEmpty(entryName)) {
                    continue;
                }
                if (TextUtils.isEmpty((newEntryName = callback.mapEntryName(entryName)))) {
                    continue;
                }
                destFile = new File(destPath + File.separator + newEntryName);
                // The check comes before any directory is created or byte written, so a rejected
                // entry leaves nothing behind.
                if (!isInside(new File(destPath), destFile)) {
                    throw new IOException("zip entry outside destination: " + entryName);
                }
                destFile.getParentFile().mkdirs();
                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(destFile, false);
                FileUtils2.copyStream(out, in, buffer);
                in.close();
                in = null;
                out.close();
                out = null;
                // The callback receives the mapped name, not the name stored in the zip.
                callback.onExtracted(newEntryName, destFile);
            }
            return ERR_OK;
        } catch (Throwable tr) {
            t = tr;
        } finally {
            FileUtils2.closeQuietly(in);
            FileUtils2.closeQuietly(out);
            // onError runs before the zip is closed, and the nested finally still closes the zip
            // if onError throws.
            try {
                if (null != t) {
                    callback.onError(ERR_UNZIP, t);
                }
            } finally {
                if (null != zipFile) {
                    try {
                        zipFile.close();
                    } catch (Throwable tr) {}
                }
            }
        }

        // Reached only after the catch block, because the success path returns inside the try.
        return ERR_UNZIP;
    }
}
