/*
 * Keeps upgrade-check state (new-version and force-version flags, a download URL, a postponed
 * flag, the last check time and a dialog-shown flag) in app-wide shared storage through
 * SharedUtils. Each setter writes one key with the application context from TangSdkApp, and each
 * getter reads it back with a default, so an unset value reads as false, "" or 0. Because nothing
 * is held in memory, the values survive restarts and every caller of the static instance sees the
 * same data.
 */
package com.cydelix.tangmeeting.state;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.SharedUtils;

/**
 * tang版本升级处理
 */
public class UpgradeContext {

    /**
     * Eagerly created shared instance returned by getInstance; it holds only key names, and all
     * data lives in storage.
     */
    public static UpgradeContext instance = new UpgradeContext();

    /**
     * Storage keys are non-final instance fields, so reassigning one moves where both its setter
     * and getter read and write.
     */
    public String KEY_HAS_VERSION = "tang_new_version";
    public String KEY_HAS_FORCE_VERSION = "tang_force_version";
    public String KEY_IGNORE_VERSION = "ignore_version";
    public String KEY_VERSION_URL = "version_url";
    public String KEY_NOT_NOW_UPGRADE = "un_upgrade";
    public String KEY_LAST_UPGRADE_TIME = "upgrade_last_time";
    public String KEY_CURRENT_VERSION = "tang_current_version";

    public static UpgradeContext getInstance() {
        return instance;
    }

    public void setNewVersion(boolean hasNewVersion) {
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_HAS_VERSION, hasNewVersion);
    }

    public boolean hasNewVersion() {
        // The cast unboxes whatever is stored under the key, so the stored value must be a Boolean
        // or this throws.
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), KEY_HAS_VERSION, false);
    }

    public void setNewForceVersion(boolean hasNewForceVersion) {
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_HAS_FORCE_VERSION, hasNewForceVersion);
    }

    public boolean hasNewForceVersion() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), KEY_HAS_FORCE_VERSION, false);
    }

    public void setVersionUrl(String url) {
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_VERSION_URL, url);
    }

    public String getVersionUrl() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), KEY_VERSION_URL, "");
    }

    public void setUnUpgrade(boolean hasUnUpgrade) {
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_NOT_NOW_UPGRADE, hasUnUpgrade);
    }

    public boolean hasUnUpgrade() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), KEY_NOT_NOW_UPGRADE, false);
    }

    /**
     * Stores epoch milliseconds; getLastTime returns 0 until this runs, and again after clear.
     */
    public void saveLastTime() {
        long currentTime = System.currentTimeMillis();
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_LAST_UPGRADE_TIME, currentTime);
    }

    public long getLastTime() {
        return (long) SharedUtils.get(TangSdkApp.getAppContext(), KEY_LAST_UPGRADE_TIME, 0L);
    }

    public void setDialogStatus(boolean isShow) {
        // The dialog-shown flag is stored under KEY_CURRENT_VERSION.
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_CURRENT_VERSION, isShow);
    }

    public boolean isDialogShow() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), KEY_CURRENT_VERSION, false);
    }

    public void clear() {
        // Resets six keys to the same defaults the getters use, and also writes
        // KEY_IGNORE_VERSION; the dialog flag under KEY_CURRENT_VERSION is left as it is.
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_HAS_VERSION, false);
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_HAS_FORCE_VERSION, false);
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_IGNORE_VERSION, "");
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_VERSION_URL, "");
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_NOT_NOW_UPGRADE, false);
        SharedUtils.put(TangSdkApp.getAppContext(), KEY_LAST_UPGRADE_TIME, 0L);
    }
}
