package com.gardatia.sandbox.controller.control.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.model.ModuleConfig;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The WeChat custom values the controller keeps in its shared config: the account the user may act for,
 * the friend limit, the switches, the app-lock list and the temporary access flag. Older versions kept
 * the account and the limit in a preference file; the restore calls move them over.
 */
public class CustomConfig {
    public static final String KEY_ACCOUNT = "wx_account";
    public static final String KEY_FRIEND_MAX = "wx_afmaxc";
    public static final String KEY_SWITCHES = "wx_onoffs_v2";
    public static final String KEY_SWITCHES_V1 = "wx_onoffs";
    public static final String KEY_LOCK_APPS = "l_a";
    public static final String KEY_TEMP_ACCESS = "wac_t";
    public static final String KEY_CUSTOM_FLAGS = "custom_flags";

    private static SharedPreferences legacy() {
        return SandboxSharedPref.getSharedPref(AppEnv.getContext(), "custom_config");
    }

    public static String getAccountTargetText() {
        String account = ModuleConfig.pullSharedValue(KEY_ACCOUNT);
        return account == null ? "" : account;
    }

    public static int getFriendMaxCount() {
        try {
            return Integer.parseInt(ModuleConfig.pullSharedValue(KEY_FRIEND_MAX));
        } catch (Throwable t) {
            return -1;
        }
    }

    public static boolean setFriendMaxCount(String count) {
        try {
            Integer.parseInt(count);
        } catch (Throwable t) {
            return false;
        }
        return ModuleConfig.pushSharedValue(KEY_FRIEND_MAX, count);
    }

    public static String getLockAppList() {
        String list = ModuleConfig.pullSharedValue(KEY_LOCK_APPS);
        return list == null ? "" : list;
    }

    public static boolean setLockAppList(String list) {
        return ModuleConfig.pushSharedValue(KEY_LOCK_APPS, list == null ? "" : list);
    }

    public static boolean setSwitches(String switches) {
        return switches != null && ModuleConfig.pushSharedValue(KEY_SWITCHES, switches);
    }

    public static boolean updateTempAccess(boolean allow) {
        return ModuleConfig.pushSharedValue(KEY_TEMP_ACCESS, allow ? "1" : "0");
    }

    public static void restoreWxAccount() {
        String account = legacy().getString(KEY_ACCOUNT, null);
        if (!TextUtils.isEmpty(account)) {
            ModuleConfig.pushSharedValue(KEY_ACCOUNT, account);
        }
    }

    public static void restoreFriendLimit() {
        int count = legacy().getInt(KEY_FRIEND_MAX, -1);
        if (count >= 0) {
            setFriendMaxCount(String.valueOf(count));
        }
    }

    /** The first switch format: one value per switch, joined with commas in the second. */
    public static void importSwitchV2() {
        String legacySwitches = legacy().getString(KEY_SWITCHES_V1, null);
        if (!TextUtils.isEmpty(legacySwitches) && TextUtils.isEmpty(ModuleConfig.pullSharedValue(KEY_SWITCHES))) {
            setSwitches(legacySwitches.replace(';', ','));
        }
    }

    /** Writes the custom flags to the shared config (push) or the preference file (keep), then clears the other. */
    public static void syncCustomFlags(boolean keepLegacy, boolean push) {
        SharedPreferences prefs = legacy();
        String flags = prefs.getString(KEY_CUSTOM_FLAGS, null);
        if (push && flags != null) {
            ModuleConfig.pushSharedValue(KEY_CUSTOM_FLAGS, flags);
        }
        if (!keepLegacy) {
            prefs.edit().clear().apply();
        }
    }
}
