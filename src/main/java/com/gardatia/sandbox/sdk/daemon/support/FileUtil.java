package com.gardatia.sandbox.sdk.daemon.support;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.app.CloudTasks;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The screen shots waiting for upload: files in the daemon's screen-shot folder. A file is handed to the
 * upload once; a failed upload puts it back in the queue, a finished one is removed.
 */
public class FileUtil {

    private static final Set<String> uploading = new HashSet<>();

    public static File getScreenShotDir() {
        return new File(AppEnv.getContext().getFilesDir(), ".uucache/screenshots");
    }

    public static void uploadScreenShots() {
        File[] files = getScreenShotDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            synchronized (uploading) {
                if (!file.isFile() || !uploading.add(file.getAbsolutePath())) {
                    continue;
                }
            }
            CloudTasks.uploadScreenShot(GlobalConfig.getServerAppKey(), file, file.getName(), false, 0, 1);
        }
    }

    /** The upload of the file ended: on failure it is queued again, on success it is done. */
    public static void markUploadState(File file, boolean success) {
        synchronized (uploading) {
            uploading.remove(file.getAbsolutePath());
        }
        DebugLog.logDebug("screen shot " + file.getName() + (success ? " uploaded" : " queued again"));
    }

    public static void finishUpload(File file, boolean success) {
        if (success) {
            file.delete();
        }
        markUploadState(file, success);
    }
}
