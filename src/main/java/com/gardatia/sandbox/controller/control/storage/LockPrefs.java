/*
 * Reads and writes the lock screen's settings as separate keys in one SharedPreferences file,
 * obtained again from SandboxSharedPref with the app context on every call. Each getter supplies
 * its own default when its key is absent. Each setter writes one key with apply(), which updates
 * the in-memory values at once and saves to disk in the background. Nothing is cached or validated
 * here, so callers see whatever was last stored. setLastVerifyTime is the one setter that alters
 * its input, storing zero while AppLockState reports locked.
 */
package com.gardatia.sandbox.controller.control.storage;

import android.content.SharedPreferences;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.app.AppLockState;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class LockPrefs {
    public static final String TAG = "b";

    /**
     * Every accessor uses this file name; values stored under a previous name would no longer be
     * read.
     */
    private static final String PREF_NAME = "a_lk_pref";
    /**
     * The key strings are what is persisted; each key must be read with the type it was written
     * with, since SharedPreferences throws ClassCastException when a key holds another type.
     */
    private static final String FIELD_SWITCH = "a_lk_lk_s";
    private static final String FIELD_BLOCK = "a_lk_s_b_l";
    private static final String FIELD_LAST_VERIFY_TIME2 = "a_lk_lst_vt2";
    private static final String FIELD_ERROR_COUNT = "a_lk_ec";
    private static final String FIELD_FIRST_START = "a_lk_f_s";
    private static final String FIELD_FIRST_START_FLAG = "a_lk_f_s_f";
    private static final String FIELD_GESTURE_KEY = "a_lk_ges_key";
    private static final String FIELD_MAX_ENTER_TIMES = "a_lk_m_e_t";
    private static final String FIELD_APP_PATH = "a_lk_a_p";
    private static final String FIELD_LOCK_UPLOAD_TIME = "a_lc_ul_tm";
    private static final String FIELD_AUTO_START = "a_lk_a_s";

    /**
     * False until setLockSwitch stores a value; this boolean is separate from the int read by
     * getSwitchState, and setting one leaves the other unchanged.
     */
    public static boolean getLockSwitch() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_SWITCH, false);
    }

    /**
     * False when setScreenBlockLock has never been called.
     */
    public static boolean getScreenBlockLock() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_BLOCK, false);
    }

    /**
     * 获取解锁成功的时间戳（即登录成功的时间）
     */
    public static long getLastVerifyTime() {
        // Zero both when never set and after setLastVerifyTime was called while locked, so callers
        // cannot tell these cases apart.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getLong(FIELD_LAST_VERIFY_TIME2, 0);
    }

    /**
     * Starts at zero; this class never increments or resets it, so callers write each new count
     * through setErrorCount.
     */
    public static int getErrorCount() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getInt(FIELD_ERROR_COUNT, 0);
    }

    /**
     * True by default, so it reads as a first start until setFirstStart stores false.
     */
    public static boolean getFirstStart() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_FIRST_START, true);
    }

    /**
     * 首次进入沙盒标记位，标记位默认值为true
     */
    public static boolean getFirstStartFlag() {
        // Separate from getFirstStart despite the similar name: it has its own key and setter, and
        // it is also true by default.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_FIRST_START_FLAG, true);
    }

    /**
     * Returned exactly as setGestureKey stored it; no hashing or checking happens in this class.
     */
    public static String getGestureKey() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getString(FIELD_GESTURE_KEY, "");
    }

    /**
     * Five when no limit has been stored through setMaxEnterTimes.
     */
    public static int getMaxEnterTimes() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getInt(FIELD_MAX_ENTER_TIMES, 5);
    }

    /**
     * Falls back to an empty string when setAppPath has never been called.
     */
    public static String getAppPath() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getString(FIELD_APP_PATH, "");
    }

    /**
     * Stored as an int, so a value passed to setUploadTime must fit in 32 bits; zero when unset.
     */
    public static int getUploadTime() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getInt(FIELD_LOCK_UPLOAD_TIME, 0);
    }

    /**
     * False until setAutoStart stores true.
     */
    public static boolean getAutoStart() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_AUTO_START, false);
    }

    /**
     * Replaces any previous key; putting null removes the entry, after which getGestureKey returns
     * its default.
     */
    public static void setGestureKey(String key) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FIELD_GESTURE_KEY, key);
        editor.apply();
    }

    /**
     * Overwrites the count as given; increments and resets are computed by callers.
     */
    public static void setErrorCount(int times) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FIELD_ERROR_COUNT, times);
        editor.apply();
    }

    /**
     * While AppLockState reports locked, the given time is replaced by zero and logged, so a time
     * passed in then reads back as 0 from getLastVerifyTime.
     */
    public static void setLastVerifyTime(long lastTime) {
        if (AppLockState.getInstance().isLocked()) {
            UUSandboxLog.d(TAG, "isScreenOff: lastTime = 0");
            lastTime = 0;
        }
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(FIELD_LAST_VERIFY_TIME2, lastTime);
        editor.apply();
    }

    /**
     * Writes only the flag read by getFirstStart; getFirstStartFlag keeps its own value.
     */
    public static void setFirstStart(boolean isFirst) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIELD_FIRST_START, isFirst);
        editor.apply();
    }

    /**
     * 设置首次进入沙盒标记位
     */
    public static void setFirstStartFlag(boolean isFirst) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIELD_FIRST_START_FLAG, isFirst);
        editor.apply();
    }

    /**
     * Overwrites the int read by getUploadTime.
     */
    public static void setUploadTime(int time) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FIELD_LOCK_UPLOAD_TIME, time);
        editor.apply();
    }

    public static void setAutoStart(boolean start) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIELD_AUTO_START, start);
        editor.apply();
    }

    /**
     * A null path removes the key, after which getAppPath returns its default.
     */
    public static void setAppPath(String path) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FIELD_APP_PATH, path);
        editor.apply();
    }

    /**
     * No range check; zero or negative limits are stored as given.
     */
    public static void setMaxEnterTimes(int times) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FIELD_MAX_ENTER_TIMES, times);
        editor.apply();
    }

    public static void setScreenBlockLock(boolean block) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIELD_BLOCK, block);
        editor.apply();
    }

    /**
     * Writes only the boolean switch; the int read by getSwitchState is untouched.
     */
    public static void setLockSwitch(boolean open) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIELD_SWITCH, open);
        editor.apply();
    }

    /**
     * A separate int key, distinct from FIELD_SWITCH; its state numbers are not interpreted in
     * this class.
     */
    private final static String FIELD_LOCK_SWITCH = "a_lk_swc";
    /**
     * Zero when setSwitchState has never been called.
     */
    public static int getSwitchState () {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getInt(FIELD_LOCK_SWITCH, 0);
    }
    public static void setSwitchState (int state) {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FIELD_LOCK_SWITCH, state);
        editor.apply();
    }

    /**
     * These keys follow the same file and type rules; the setters below chain edit, put and apply
     * in one expression, with the same effect as the longer form above.
     */
    private static final String FIELD_UNLOCK_INTERVAL = "a_lk_u_i";
    private static final String FIELD_FEATURE = "a_lk_fe";
    private static final String FIELD_FINGERPRINT = "a_lk_fp";
    private static final String FIELD_APP_FG = "a_lk_a_fg";
    private static final String FIELD_APP_PKG = "a_lk_a_pkg";
    private static final String FIELD_SHOW_LOGIN = "a_lk_s_lg";
    private static final String FIELD_LOCK_STATUS = "a_lk_l_st";

    /** Seconds in the background after which the app locks again. */
    public static int getUnlockInterval() {
        // Sixty when no interval has been stored.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getInt(FIELD_UNLOCK_INTERVAL, 60);
    }

    /**
     * No range check; the value is stored as given.
     */
    public static void setUnlockInterval(int seconds) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putInt(FIELD_UNLOCK_INTERVAL, seconds).apply();
    }

    /**
     * True by default, unlike several flags here, so the feature counts as on until it is set
     * false.
     */
    public static boolean isFeatureEnabled() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_FEATURE, true);
    }

    public static void setFeatureEnabled(boolean enabled) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putBoolean(FIELD_FEATURE, enabled).apply();
    }

    /**
     * Also true when unset.
     */
    public static boolean isFingerprintEnabled() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_FINGERPRINT, true);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putBoolean(FIELD_FINGERPRINT, enabled).apply();
    }

    /** Whether the app named by getPattern() is the one in the foreground. */
    public static boolean isBackgroundLock() {
        // Reads the boolean written by setBackgroundLock and is false by default; no comparison
        // with getPattern's package is made here.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_APP_FG, false);
    }

    /**
     * Stores the flag as given; the package from getPattern is not consulted.
     */
    public static void setBackgroundLock(boolean foreground) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putBoolean(FIELD_APP_FG, foreground).apply();
    }

    /** The package last marked as the current app. */
    public static String getPattern() {
        // Holds whatever package name setPattern last stored, and an empty string before that.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getString(FIELD_APP_PKG, "");
    }

    /**
     * A null name removes the key, so getPattern falls back to its default.
     */
    public static void setPattern(String pkgName) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putString(FIELD_APP_PKG, pkgName).apply();
    }

    /** Whether the user is logged in to the sandbox SDK; without it there is nothing to lock. */
    public static boolean isShowLogin() {
        // False when never set.
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_SHOW_LOGIN, false);
    }

    /**
     * Stored as given; nothing in this class clears it.
     */
    public static void setShowLogin(boolean loggedIn) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putBoolean(FIELD_SHOW_LOGIN, loggedIn).apply();
    }

    /**
     * False by default; this stored flag is separate from AppLockState, which setLastVerifyTime
     * consults instead.
     */
    public static boolean getLockStatus() {
        SharedPreferences pref = SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME);
        return pref.getBoolean(FIELD_LOCK_STATUS, false);
    }

    /**
     * Changes only the stored flag; AppLockState is not updated.
     */
    public static void setLockStatus(boolean locked) {
        SandboxSharedPref.getSharedPref(AppEnv.getContext(), PREF_NAME).edit().putBoolean(FIELD_LOCK_STATUS, locked).apply();
    }
}
