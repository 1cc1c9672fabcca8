/*
 * Holds a non-blocking lock on a ".zfl.lc" file inside a directory. lock creates the directory if
 * needed, opens the file and tries to lock it, and unlock releases the lock and closes the stream.
 */
package com.gardatia.sandbox.controller.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

@SuppressWarnings("WeakerAccess")
public class ZFileLock {

    public FileLock sFL        = null;
    public FileOutputStream sFOS = null;
    public final String mPath;

    public ZFileLock(String path) {
        mPath = path;
    }

    public void lock() {
        // Does nothing while a lock is held. tryLock gives null when another process holds the
        // file, so sFL stays null and callers must test it. A later call retries and closes the
        // stream left open here first.
        if (sFL != null) return;
        try {
            File dir = new File(mPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, ".zfl.lc");
            FileUtils.closeQuietly(sFOS);
            sFOS = new FileOutputStream(file);
            FileChannel channel = sFOS.getChannel();
            sFL = channel.tryLock();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void unlock() {
        if (sFL != null) {
            try {
                sFL.release();
            } catch (Throwable tr) {
                // do nothing
            }
            sFL = null;
        }
        // Runs even when no lock was taken, so repeated calls just leave both fields null.
        FileUtils.closeQuietly(sFOS);
        sFOS = null;
    }

}
