/*
 * Merges permissions read from the bundled asset "magpermission" into a sandbox permission object,
 * at most once per APK modification time. mergeMagPermission checks an in-memory merging flag,
 * compares the APK file's last-modified time with the one saved in the "c_cg_pref" preferences,
 * and requires a logged-in session. It then saves the time, loads the asset through
 * getMagPermission and folds its permissions into origin. The asset is parsed once per instance
 * and cached in magPermission and jsonData, and after a merge the raw JSON is also passed to
 * ServiceDispatcher.
 */
package com.gardatia.sandbox.controller.model;

import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.util.AssetsUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class MagPermissionManager {

    public static MagPermissionManager instance;
    public final String assetName = "magpermission";
    public boolean loaded;
    public SandboxPermission magPermission = null;
    public String jsonData = null;
    public boolean merging = false;
    /**
     * -1 means not read yet; getCurrentApkTime fills it on first use and reuses it afterwards.
     */
    public long cachedApkTime = -1;


    public MagPermissionManager() {

    }

    public static MagPermissionManager getInstance() {
        if (instance == null) {
            synchronized (MagPermissionManager.class) {
                if (instance == null) {
                    instance = new MagPermissionManager();
                }
            }
        }
        return instance;
    }

    private void saveApkModifyTime(long time) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), "c_cg_pref").edit().putLong("apk_modify_time", time).apply();
    }

    private boolean isMerged() {
        long apkModifyTime = getSavedApkTime();

        if (UUSandboxLog.INFO) UUSandboxLog.i("MagPermissionManager",
                "checkMerged sp apkModifyTime:" + apkModifyTime);

        // Example: if the APK file was last modified at 1700000000000 ms and an earlier merge
        // saved that value, this is true and the merge is skipped, even in a new process. A
        // different file time makes it false. Before any save, the stored default of -1 does not
        // match the time read from the file.
        return getCurrentApkTime() == apkModifyTime;
    }

    private long getCurrentApkTime() {
        if (-1 == cachedApkTime) {
            cachedApkTime = new File(AppEnv.getSourceDir()).lastModified();

            if (UUSandboxLog.INFO) UUSandboxLog.i("MagPermissionManager", "mCurrentApkTime:" + cachedApkTime);
        }

        return cachedApkTime;
    }

    private long getSavedApkTime() {
        return SandboxSharedPref.getSharedPref(AppEnv.getContext(), "c_cg_pref").getLong("apk_modify_time", -1);
    }

    public SandboxPermission mergeMagPermission(SandboxPermission origin) {

        try {
            // merging is reset only when the user is not logged in yet, so once a call finds this APK
            // merged or gets past the login check, every later call in a process returns origin unchanged.
            if (merging) {
                return origin;
            }
            merging = true;
            if (isMerged()) {
                return origin;
            }

            if (!SandboxManager.getInstance().getSessionManager().isLoggedIn()) {
                merging = false;
                return origin;
            }

            // The time is saved after the login check and before the asset check, so a run where
            // the asset is absent still marks this APK as merged.
            saveApkModifyTime(getCurrentApkTime());

            SandboxPermission magPermission = getMagPermission();
            if (magPermission == null) {
                return origin;
            }

            if (origin == null) {
                // With no origin, the whole asset permission object becomes the result. Otherwise
                // only its Vpn and Gateway permissions are added to origin.
                origin = magPermission;
            } else {
                origin.addPermissions(magPermission.getPermission(PermissionType.Vpn));
                origin.addPermissions(magPermission.getPermission(PermissionType.Gateway));
            }

            if (UUSandboxLog.INFO) UUSandboxLog.i("MagPermissionManager", "after mergeMagPermission origin:" + origin);
            // Reached only when asset permissions were merged. Passes this process id, the code 3
            // and the raw asset JSON.
            ServiceDispatcher.dispatch(android.os.Process.myPid(), 3, jsonData, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return origin;
    }

    public SandboxPermission getMagPermission() {
        if (!loaded) {
            // Set before reading, so a missing or unreadable asset is not read again.
            // magPermission then stays null, and mergeMagPermission returns origin unchanged.
            loaded = true;
            byte[] assetBytes = AssetsUtil.readAssets(assetName);
            if (assetBytes != null) {
                try {
                    jsonData = new String(assetBytes, "UTF-8");
                } catch (Throwable ignored) {

                }
            }

            if (!TextUtils.isEmpty(jsonData)) {
                magPermission = ProtocolManager.createFromJson(jsonData);
            }

            if (UUSandboxLog.INFO) UUSandboxLog.i("MagPermissionManager", "getMagPermission jsonData:" +
                    (jsonData != null ? jsonData : "(= null)"));
            if (UUSandboxLog.INFO) UUSandboxLog.i("MagPermissionManager", "getMagPermission mMagPermission:" +
                    (magPermission != null ? magPermission.toString() : "(= null)"));
        }

        return magPermission;
    }

}
