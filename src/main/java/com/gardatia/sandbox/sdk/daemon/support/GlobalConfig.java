/*
 * Wraps the sandbox SDK's global key-value config with named getters and setters for login state,
 * server settings and per-app names. pullItem turns a null value or any error into "", and push
 * and remove errors are only logged, so callers never see exceptions. User name, password and app
 * names pass through ValueCodec when stored and read. The token and server uid are also copied to
 * "_last" keys that the clear methods leave in place.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.binder.PackageManagerClient;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

public final class GlobalConfig {
    /**
     * Both a missing value and an SDK error come back as "". The key and value are written to the
     * debug log.
     */
    public static String pullItem(String key) {
        String result = "";
        try {
            String value = UUSandboxSdk.Config.pullGlobal(key);
            DebugLog.logDebug("getItem: " + key + ", " + value);
            return value != null ? value : result;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return result;
        }
    }

    public static void pushItem(String key, String value) {
        try {
            DebugLog.logDebug("setItem: " + key + ", " + value);
            UUSandboxSdk.Config.pushGlobal(key, value);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void removeItem(String key) {
        try {
            DebugLog.logDebug("removeItem: " + key);
            UUSandboxSdk.Config.removeGlobal(key);
        } catch (Throwable throwable) {
            DebugLog.logThrowable(throwable);
        }
    }

    // 是否登录
    public static boolean isLoggedIn() {
        // Being logged in requires both a non-empty token and a non-empty server uid.
        try {
            return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getServerUid());
        } catch (Throwable throwable) {
            DebugLog.logThrowable(throwable);
            return false;
        }
    }

    public static void setDeviceUniqueId(String deviceUniqueId) {
        pushItem("ctrlDeviceUniqueId", deviceUniqueId);
    }

    public static String getDeviceUniqueId() {
        return pullItem("ctrlDeviceUniqueId");
    }

    public static void setUserName(String userName) {
        pushItem("user_name", ValueCodec.encode(userName));
    }

    public static String getUserName() {
        return ValueCodec.decode(pullItem("user_name"));
    }

    public static void setUserPasswd(String password) {
        pushItem("user_passwd", ValueCodec.encode(password));
    }

    /**
     * The second write keeps getTokenLast working after clearToken or clearLoginInfo, which remove
     * only "token".
     */
    public static void setToken(String token) {
        pushItem("token", token);
        pushItem("token_last", token);
    }

    /**
     * Removes the token, server uid and download URL, but not their "_last" copies or the stored
     * credentials.
     */
    public static void clearToken() {//清楚token相关数据
        removeItem("token");
        removeItem("ctrlSvrUid");
        removeItem("ctrlSvrUrlAppDld");
    }

    public static String getToken() {
        return pullItem("token");
    }

    public static String getTokenLast() {
        return pullItem("token_last");
    }

    public static void setServerUrlAppDld(String serverUrlAppDld) {
        pushItem("ctrlSvrUrlAppDld", serverUrlAppDld);
    }

    public static String getServerUrlAppDld() {
        return pullItem("ctrlSvrUrlAppDld");
    }

    public static void setServerUrlPerm(String serverUrlAppPerm) {
        pushItem("ctrlSvrUrlPerm", serverUrlAppPerm);
    }

    public static String getServerUrlPerm() {
        return pullItem("ctrlSvrUrlPerm");
    }

    public static void setServerCompanyCode(String serverCompanyCode) {
        pushItem("ctrlSvrCompanyCode", serverCompanyCode);
    }

    public static String getServerCompanyCode() {
        return pullItem("ctrlSvrCompanyCode");
    }

    public static void setServerUid(String serverUid) {
        pushItem("ctrlSvrUid", serverUid);
        pushItem("ctrlSvrUid_last", serverUid);
    }

    public static String getServerUid() {
        return pullItem("ctrlSvrUid");
    }

    public static String getServerUidLast() {
        return pullItem("ctrlSvrUid_last");
    }

    public static void setServerAppKey(String appKey) {
        pushItem("ctrlSvrAppKey", appKey);
    }

    public static String getServerAppKey() {
        return pullItem("ctrlSvrAppKey");
    }

    public static void setServerSecretKey(String secretKey) {
        pushItem("ctrlSvrSecretKey", secretKey);
    }

    public static String getServerSecretKey() {
        return pullItem("ctrlSvrSecretKey");
    }

    /**
     * Removes the same keys as clearToken, plus the stored user name and password.
     */
    public static void clearLoginInfo() {
        removeItem("user_name");
        removeItem("user_passwd");
        removeItem("token");
        removeItem("ctrlSvrUid");
        removeItem("ctrlSvrUrlAppDld");
    }

    public static void setAppName(String pkgName, String appName) {
        pushItem(pkgName + "_app_name", ValueCodec.encode(appName));
    }

    /**
     * When no name is stored, this app's own package returns null without a label lookup. For
     * other packages the label is loaded from the package manager and saved through setAppName, so
     * the next call reads it from config.
     */
    public static String getAppName(String pkgName) {
        String appName = ValueCodec.decode(pullItem(pkgName + "_app_name"));
        if (TextUtils.isEmpty(appName)) {
            try {
                if (TextUtils.equals(AppEnv.getPackageName(), pkgName)) {
                    return null;
                }

                PackageInfo packageInfo = AppManager.getPackageInfo3(pkgName, 0);
                if (packageInfo != null) {
                    appName = packageInfo.applicationInfo.loadLabel(PackageManagerClient.getInstance().getPackageManager3()).toString();
                    if (!TextUtils.isEmpty(appName)) {
                        setAppName(pkgName, appName);
                    }
                }
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }
        return appName;
    }
}
