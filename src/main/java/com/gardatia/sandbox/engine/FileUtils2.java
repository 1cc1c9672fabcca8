/*
 * Small file helpers for the engine package: stream copying, quiet closing, recursive deletion,
 * asset copying, an exclusive lock on the first byte of a file, and whole-file text reads and
 * writes. copyAsset rethrows failures wrapped in RuntimeException. readText and writeText log
 * failures and carry on.
 */
package com.gardatia.sandbox.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Pair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileUtils2 {
    public static void closeQuietly(final Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable t) {}
        }
    }

    /**
     * Copies until read returns 0 or -1, then flushes. The caller owns both streams and must close
     * them.
     */
    public static void copyStream(final OutputStream os, final InputStream is, final byte[] buffer) throws IOException {
        int size = 0;
        while ((size = is.read(buffer)) > 0) {
            os.write(buffer, 0, size);
        }
        os.flush();
    }

    /**
     * listFiles returns null for a plain file, so a file is simply deleted. Children are removed
     * depth-first so each directory is empty when its own delete runs.
     */
    public static void deleteRecursively(final File file) {
        final File[] files = file.listFiles();
        if (null != files) {
            for (File f: files) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * Overwrites destFile with the named asset. Both streams are closed in finally before any
     * failure is rethrown.
     */
    public static void copyAsset(final Context context, final String assetName, final String destFile) {
        Throwable t = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            final AssetManager am = context.getAssets();
            final byte[] buffer = new byte[4 * 1024];
            in = am.open(assetName);
            final File file = new File(destFile);
            out = new FileOutputStream(file, false);
            copyStream(out, in, buffer);
            return;
        } catch (Throwable tr) {
            t = tr;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        throw new RuntimeException(t);
    }

    /**
     * Truncates the file, then takes an exclusive lock on byte range 0..1, blocking until it is
     * granted. The stream is returned with the lock because closing it would release the lock, so
     * callers must hand the pair to releaseLock.
     */
    public static Pair<FileLock, FileOutputStream> lockFile(final String filePath) throws Throwable {
        final File lock = new File(filePath);
        final FileOutputStream lockStream = new FileOutputStream(lock, false);
        final FileChannel lockFileChannel = lockStream.getChannel();
        return new Pair<FileLock, FileOutputStream>(lockFileChannel.lock(0, 1, false), lockStream);
    }

    /**
     * Null-safe. Releases the lock before closing its stream, and ignores errors from either step.
     */
    public static void releaseLock(final Pair<FileLock, FileOutputStream> l) {
        if (null == l) {
            return;
        }
        if (null != l.first) {
            try {
                l.first.release();
            } catch (Throwable t) {}
        }
        FileUtils2.closeQuietly(l.second);
    }

    /**
     * Returns null when the file is missing, when a single read returns fewer bytes than the file
     * length, or on any error. Bytes are decoded with the platform default charset. An empty file
     * reads 0 of 0 bytes and yields "".
     */
    public static String readText(final File f) {
        if (!f.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            int size = (int) f.length();
            final byte[] buffer = new byte[size];
            if (size == in.read(buffer, 0, size)) {
                return new String(buffer);
            }
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        } finally {
            FileUtils2.closeQuietly(in);
        }
        return null;
    }

    /**
     * Truncates and rewrites the file using the platform default encoding. Failures are only
     * logged.
     */
    public static void writeText(final File f, final String text) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(f);
            os.write(text.getBytes());
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        } finally {
            FileUtils2.closeQuietly(os);
        }
    }
}
