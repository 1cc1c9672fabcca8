package com.gardatia.sandbox.controller.control.app;

import android.os.Parcel;

import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * A sandboxed app's file queries (Protocol.Client2Ctrl's file stat, exists, delete, copy and move: the path
 * "p", the other path "o_p"), answered through the engine's file calls.
 */
public class AppPathQuery {

    /** The file's stat as UUFileStat's parcel (mode, size, times), or null when the file does not exist. */
    public static byte[] readBytes(String pkg, String path) {
        if (!NativeCore.fileExist(path)) {
            return null;
        }
        long time = NativeCore.getFileLastModifyTime(path) / 1000;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeLong(0);
            parcel.writeLong(0);
            parcel.writeInt(NativeCore.isDirectory(path) ? 0040000 : 0100000);
            parcel.writeLong(1);
            parcel.writeInt(0);
            parcel.writeInt(0);
            parcel.writeLong(0);
            parcel.writeLong(NativeCore.readSize(path));
            parcel.writeLong(time);
            parcel.writeLong(time);
            parcel.writeLong(time);
            parcel.writeLong(0);
            parcel.writeLong(0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** Copies the file to the other path. */
    public static boolean checkWithOther(String pkg, String path, String otherPath) {
        try {
            FileUtils.copyFile(new File(path), new File(otherPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the file to the other path. */
    public static boolean checkWithOtherPath(String pkg, String path, String otherPath) {
        return new File(path).renameTo(new File(otherPath));
    }

    /** Whether the file exists. */
    public static boolean checkFlag(String pkg, String path) {
        return NativeCore.fileExist(path);
    }

    /** Deletes the file. */
    public static boolean checkSimpleFlag(String pkg, String path) {
        return NativeCore.deleteFile(path);
    }
}
