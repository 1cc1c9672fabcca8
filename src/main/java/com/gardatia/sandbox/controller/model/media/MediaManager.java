/*
 * Decides on each refresh whether to wipe or rescan the isolated media area by comparing the
 * current session token with one saved in a marker file under the media directory. refresh maps
 * the marker result to an action: 1 clears the isolate directory, 2 scans media, and 0 does
 * nothing. initIsolate hands the encryption key bytes, the external volume paths and the media
 * directory to NativeCore, then caches the two returned names in static fields. clearIsolateDir,
 * scanMedia and isIsolateVisible read those fields, so each of them calls initIsolate or depends
 * on it having run first.
 */
package com.gardatia.sandbox.controller.model.media;

import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.usercase.ServiceUC;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class MediaManager {
    private static final String TAG = "MediaManager";
    /**
     * Set only by initIsolate, and only when both the key bytes and the native name array are
     * non-null; until then it stays null.
     */
    public static String isolateRootName;
    public static String isolateDirName;

    public static void refresh() {
        try {
            switch (checkMarkerFile()) {
                case 1:
                    clearIsolateDir();
                    return;
                case 2:
                    scanMedia();
                    return;
                default:
                    return;
            }
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        }
    }

    public static void clearIsolateDir() {
        try {
            initIsolate();
            // The directory is built under the fixed /sdcard/ prefix from the name cached just
            // above, not from the volume paths passed to native init.
            NativeCore.deleteDir("/sdcard/" + isolateDirName);
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        }
    }

    public static void scanMedia() {
        try {
            if (ServiceUC.hasToken()) {
                initIsolate();
                // If the isolate root is visible, non-whitelisted apps are quit instead of
                // scanning; external storage is scanned only when the root is not visible.
                if (isIsolateVisible()) {
                    AppActions.quitNonWhitelistedApps(SandboxManager.getInstance().getContext());
                } else {
                    MediaScannerService.scanExternalStorage();
                }
            }
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
        }
    }

    /**
     * Returns 1 when the marker was just written (first run or changed token), 2 when the saved
     * token equals the current one, and 0 for an empty saved token or any error.
     */
    public static int checkMarkerFile() {
        try {
            File file = new File(getMediaDir(), ".u.tk.1");
            if (!file.exists()) {
                // The media directory may not exist yet, so its parents are created before the
                // first token is written; the first run therefore always yields 1, which clears.
                file.getParentFile().mkdirs();
                FileUtils.writeFile(file, SandboxManager.getInstance().getSessionManager().getToken());
                return 1;
            }
            String savedToken = FileUtils.readFile(file);
            // An empty saved token returns 0 without rewriting the file, so later refreshes keep
            // returning 0 until the file changes.
            if (TextUtils.isEmpty(savedToken)) {
                return 0;
            }
            String currentToken = SandboxManager.getInstance().getSessionManager().getToken();
            if (savedToken.equals(currentToken)) {
                return 2;
            }
            // The new token is stored before returning 1, so the clear happens once per token
            // change and the next refresh with the same token returns 2.
            FileUtils.writeFile(file, currentToken);
            return 1;
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
            return 0;
        }
    }

    public static String getMediaDir() {
        return PathHelper.getRootDir(AppEnv.getContext()) + File.separator + "uu_media";
    }

    public static void initIsolate() {
        byte[] isolateData = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
        if (isolateData != null) {
            NativeCore.initIsolate(isolateData, StorageCompat.getExternalVolumePaths(), getMediaDir());
            Object[] isoRootNames = NativeCore.getIsoRootNames();
            if (isoRootNames != null) {
                // Index 0 is taken as the root name and index 1 as the directory name, so the
                // native array must have at least two String elements.
                isolateRootName = (String) isoRootNames[0];
                isolateDirName = (String) isoRootNames[1];
            }
        }
    }

    public static boolean isIsolateVisible() {
        try {
            // If initIsolate never set the names, java.io.File throws NullPointerException for a
            // null child, and the catch below returns false.
            File isolateRoot = new File("/sdcard/", isolateRootName);
            File isolateDir = new File("/sdcard/", isolateDirName);
            // An existing isolate directory wins: the result is false even when the root also
            // exists; only root-without-dir gives true.
            if (isolateDir.exists()) {
                return false;
            }
            if (isolateRoot.exists()) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
            return false;
        }
    }
}
