package com.gardatia.emm.uunetprotocol.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base of the list DAOs (black/white lists, URL categories): one database file at destFile, opened
 * lazily by the subclass into sqliteDatabase with a compiled sqlStatement. setDaoFile installs a
 * new database file (copied over destFile), clearDaoFile removes it, setPath moves to another file;
 * each drops the open database first. Hosts are looked up by the two hashes of each domain suffix
 * (hashC, hashJ), which the list databases store in their c and j columns.
 */
public abstract class AbstractQueryDao implements MutableDao {
    /** The verdict when a list can't answer. */
    public static final BlockType DEFAULT_CONTROL = BlockType.None;

    public File destFile;
    public SQLiteDatabase sqliteDatabase;
    public SQLiteStatement sqlStatement;

    public abstract BlockType getBlockType(Context context, Object data);

    @Override
    public void setPath(String path) {
        synchronized (this) {
            releaseDbLock();
            destFile = path == null ? null : new File(path);
        }
    }

    @Override
    public boolean setDaoFile(File source) {
        synchronized (this) {
            if (destFile == null || source == null || !source.isFile()) {
                return false;
            }
            releaseDbLock();
            if (source.getAbsoluteFile().equals(destFile.getAbsoluteFile())) {
                return true;
            }
            File parent = destFile.getParentFile();
            if (parent != null) parent.mkdirs();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(destFile);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return true;
            } catch (Exception e) {
                destFile.delete();
                return false;
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }
    }

    @Override
    public boolean clearDaoFile() {
        synchronized (this) {
            releaseDbLock();
            return destFile == null || !destFile.exists() || SqlUtils.deleteDatabase(destFile);
        }
    }

    /** Closes the statement and the database; the next lookup opens them again. */
    public void releaseDbLock() {
        synchronized (this) {
            IOUtils.closeQuietly(sqlStatement);
            sqlStatement = null;
            IOUtils.closeQuietly(sqliteDatabase);
            sqliteDatabase = null;
        }
    }

    /** ELF hash of the domain (28 bits). */
    public static long hashC(String s) {
        long h = 0;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            h = (h << 4) + (b & 0xff);
            long x = h & 0xF0000000L;
            if (x != 0) {
                h ^= x >> 24;
            }
            h &= ~x;
        }
        return h;
    }

    /** JS hash of the domain over 64 bits. */
    public static long hashJ(String s) {
        long h = 1315423911L;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            h ^= (h << 5) + (b & 0xff) + (h >>> 2);
        }
        return h;
    }
}
