package com.gardatia.sandbox.sdk.daemon.device.util;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * A lock file shared by the app's processes, so only one of them reads or writes the device-info cache at a
 * time.
 */
public class DevInfoStorage {
    public final File file;
    public RandomAccessFile raf;
    public FileLock lock;

    public DevInfoStorage(Context context, String name) {
        this.file = new File(context.getFilesDir(), name + ".lock");
    }

    /** Blocks until the lock is held; false when the lock file can't be opened. */
    public synchronized boolean lock(long position, long size, boolean shared) {
        try {
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().lock(position, size == 0 ? Long.MAX_VALUE : size, shared);
            return true;
        } catch (Throwable t) {
            unlock();
            return false;
        }
    }

    public synchronized void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (raf != null) {
                raf.close();
            }
        } catch (Throwable ignore) {
        }
        lock = null;
        raf = null;
    }
}
