/*
 * Holds the process-wide app lock state: an in-memory locked flag set through setLocked, and a
 * lock flag file under the sandbox files directory that clearLockFlag deletes. It also builds a
 * snapshot of the LockPrefs values, packed into a Bundle under short keys. The single instance is
 * created by the Holder class on the first call to getInstance.
 */
package com.gardatia.sandbox.controller.control.app;

import android.os.Bundle;

import com.gardatia.sandbox.controller.control.storage.LockPrefs;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class AppLockState {
    public String lockFlagPath;
    public File lockFlagFile;
    public boolean locked;

    private AppLockState() {
        lockFlagPath = AppEnv.getUUFilesDir() + "/lockFlagDir";
        lockFlagFile = new File(lockFlagPath);
    }

    public static AppLockState getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The argument means unlocked, so its negation is stored: setLocked(true) makes isLocked
     * return false.
     */
    public void setLocked(boolean isUnlocked) {
        locked = !isUnlocked;
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void clearLockFlag() {
        // A missing file is a no-op, and the result of the delete is ignored.
        if (lockFlagFile != null && lockFlagFile.exists()) {
            lockFlagFile.delete();
        }
    }

    public boolean isLocked(){
        return locked;
    }

    /**
     * Values are read fresh from LockPrefs on every call. AppLockController reads "s" for the
     * switch and "p" for the recorded app path; "s" and "s_login" are separate keys.
     */
    public static Bundle getStateBundle() {
        int onOff = LockPrefs.getSwitchState();
        String gestureKey = LockPrefs.getGestureKey();
        long currentTime = LockPrefs.getLastVerifyTime();

        int errorCount = LockPrefs.getErrorCount();
        int uploadTime = LockPrefs.getUploadTime();

        boolean firstStart = LockPrefs.getFirstStart();
        boolean firstStartFlag = LockPrefs.getFirstStartFlag();
        boolean autoStart = LockPrefs.getAutoStart();
        String appPath = LockPrefs.getAppPath();
        boolean isScreenBlockLock = LockPrefs.getScreenBlockLock();

        Bundle bundle = new Bundle();
        bundle.putInt("s", onOff);
        bundle.putString("k", gestureKey);
        bundle.putLong("t", currentTime);

        bundle.putInt("e", errorCount);
        bundle.putInt("u", uploadTime);

        bundle.putBoolean("f", firstStart);
        bundle.putBoolean("fp", firstStartFlag);
        bundle.putBoolean("b", autoStart);
        bundle.putString("p", appPath);
        bundle.putBoolean("s_login", isScreenBlockLock);
        return bundle;
    }

    public static class Holder {
        public static AppLockState INSTANCE = new AppLockState();
    }
}
