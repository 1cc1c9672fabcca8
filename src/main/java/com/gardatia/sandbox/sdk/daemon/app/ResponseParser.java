/*
 * Parses JSON replies from the control server for login, the downloadable app list, per-app
 * policies, platform policies and session reset. Each parser reads the integer "code" and branches
 * on it: code 10 handles the payload, code 93 calls EraseFlags.saveLoginInfoAndNotify, and codes
 * grouped by ResultCodes trigger re-login commands, erase requests or an erase with a message.
 * Both policy parsers hand every app entry to updatePermission, which stores the app name and
 * applies the policy JSON. parseAppListResponse builds download URLs from the file server and user
 * id that a code-10 parseLoginResponse stores in GlobalConfig. Every parser except
 * updatePermission catches all throwables and only logs them, so callers never see a failure.
 */
package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.EraseFlags;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandbox.sdk.daemon.support.HeaderBuilder;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * On code 10 the userID, token and fileServer values are stored before any header is pushed,
     * so a missing key throws before any of them is saved.
     */
    public static void parseLoginResponse(String result) {
        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (10 == code) {
                String userId = response.getString("userID");
                String token = response.getString("token");
                String fileServer = response.getString("fileServer");
                GlobalConfig.setServerUid(userId);
                GlobalConfig.setToken(token);
                GlobalConfig.setServerUrlAppDld(fileServer);
                // 登录成功，保存auth验证字段
                Map<String, String> headerMap =
                        HeaderBuilder.buildAuthHeaders(userId, token);
                // Headers whose names are not one of the four matched below keep a null headerCode
                // and are not stored.
                Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String name = entry.getKey();
                    String headerCode = null;
                    if ("Authorization".equals(name))
                        headerCode = "ctrlSvrHeaderAuth";
                    else if ("MOS".equals(name))
                        headerCode = "ctrlSvrHeaderProduct";
                    else if ("version".equals(name))
                        headerCode = "ctrlSvrHeaderVer";
                    else if ("MosLanguage".equals(name))
                        headerCode = "ctrlSvrHeaderLanguage";
                    // The stored value joins name and value with "=", e.g. an Authorization header
                    // with value abc is pushed under ctrlSvrHeaderAuth as "Authorization=abc".
                    if (headerCode != null)
                        GlobalConfig.pushItem(headerCode,
                                name + "=" + entry.getValue());
                }
            } else if (93 == code) {
                // This branch reads the key "userId", while the code-10 branch reads "userID";
                // getString throws when its key is absent, which ends in the catch below.
                String userId = response.getString("userId");
                String token = response.getString("token");
                EraseFlags.saveLoginInfoAndNotify(userId, token);
            } else if (ResultCodes.isServiceStopped(code)) {
                EraseFlags.markEraseRequested();
            } else if (ResultCodes.isAuthLimit(code)) {
                EraseFlags.eraseWithMessage(ResultCodes.getAuthErrorMessage(code));
            } else {
                DebugLog.logDebug("parseLoginResponse, failed: " + code);
            }
        } catch (Throwable t) {
            // Nothing is rolled back, so header items pushed before a failing step stay in
            // GlobalConfig.
            DebugLog.logThrowable(t);
        }
    }

    /**
     * Needs a non-empty pkg; otherwise it only logs, shows a toast and returns. A given appName is
     * saved for pkg, and an empty one is replaced by the saved name so that the result toast can
     * name the app.
     */
    public static void updatePermission(String appName, String pkg, long timestamp, String data, int appStatus) {
        if (TextUtils.isEmpty(pkg)) {
            DebugLog.logDebug("updatePermission: get permission failed, package name is empty");
            DebugLog.showDebugToast("获取策略错误:invalid package name");
            return;
        }
        if (!TextUtils.isEmpty(appName)) {
            GlobalConfig.setAppName(pkg, appName);
        } else {
            appName = GlobalConfig.getAppName(pkg);
        }
        // appStatus is checked only for this process's own package: 0 requests an erase and
        // returns before any policy is applied, and any other value calls unsetFlagFour. For other
        // packages appStatus is ignored.
        if (TextUtils.equals(AppEnv.getPackageName(), pkg)) {
            if (appStatus == 0) {
                DebugLog.logDebug("updatePermission: get permission failed, app not available");
                EraseFlags.markEraseRequested();
                return;
            }
            EraseFlags.unsetFlagFour();
        }
        if (TextUtils.isEmpty(data)) {
            DebugLog.logDebug("updatePermission:  json is empty");
            DebugLog.showDebugToast("获取策略错误：" + pkg + ":invalid json info");
            return;
        }
        DebugLog.logDebug("updatePermission: onSuccess: " + timestamp + ", " + data);
        // Only the exact text "type":"upn" with no spaces is rewritten to "gateway"; a form such
        // as "type": "upn" passes through unchanged.
        data = data.replace("\"type\":\"upn\"", "\"type\":\"gateway\"");
        // The toast falls back to pkg when both the argument and the saved app name are empty.
        if (UUSandboxSdk.Permissions.setAppPerm(data)) {
            DebugLog.showDebugToast("更新策略成功:" + (TextUtils.isEmpty(appName) ? pkg : appName));
        } else {
            DebugLog.showDebugToast("更新策略失败:" + (TextUtils.isEmpty(appName) ? pkg : appName));
        }
    }

    /**
     * Downloads are started only for listed apps whose pkgName appears in pkgNames; entries for
     * other packages are skipped.
     */
    public static void parseAppListResponse(List<String> pkgNames, String result) {
        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (10 == code) {
                JSONArray apps = response.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    String appPkg = app.getString("pkgName");
                    if (pkgNames.contains(appPkg)) {
                        // 只能下载指定应用列表
                        String appFid = app.getString("appFid");
                        String appName = app.getString("appName");
                        String md5 = app.getString("md5");
                        long size = app.getLong("appSize");
                        // With file server S, user id u1, company c1 and file id f1, the URL is
                        // "S?userId=u1&companyCode=c1&fId=f1". getCompanyCode throws when the
                        // company code is empty, which stops the loop, so no later app is
                        // downloaded.
                        String url = GlobalConfig.getServerUrlAppDld()
                                + "?userId=" + GlobalConfig.getServerUid() +
                                "&companyCode=" + ServerConfig.getCompanyCode() +
                                "&fId=" + appFid;
                        DownloadNotifier.downloadApp(
                                appPkg, url, appName, appFid, md5, size);
                    }
                }
            } else if (93 == code) {
                // Re-sends the user id and token already held in GlobalConfig, not values read
                // from this reply.
                EraseFlags.saveLoginInfoAndNotify(
                        GlobalConfig.getServerUid(), GlobalConfig.getToken());
            } else {
                if (ResultCodes.isLoginRequired(code)) {
                    // Command 4 is sent first, then the same package list is passed to
                    // sendAppDownloadCommand.
                    ZService.sendCommand(4);
                    ZService.sendAppDownloadCommand(pkgNames);
                } else if (ResultCodes.isServiceStopped(code)) {
                    EraseFlags.markEraseRequested();
                } else if (ResultCodes.isAuthLimit(code)) {
                    EraseFlags.eraseWithMessage(ResultCodes.getAuthErrorMessage(code));
                } else {
                    DebugLog.logDebug("parseAppListResponse failed: " + code);
                }
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void parsePermission(String result) {
        DebugLog.logDebug("parsePermission : " + result);
        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (10 == code) {
                JSONArray apps = response.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    String data = app.getString("appPolicyConfig");
                    // Strips every backslash, which turns escaped text such as {\"a\":1} into
                    // {"a":1}; any literal backslash inside the policy is removed too.
                    data = data.replace("\\", "");
                    String pkg = app.getString("pkgName");
                    String appName = app.getString("appName");
                    long timestamp = app.getLong("timestamp");
                    int appStatus = app.getInt("appStatus");
                    // A missing key in one entry throws and skips every entry after it, while the
                    // entries before it have already been applied.
                    ResponseParser.updatePermission(appName, pkg, timestamp, data, appStatus);
                }
            } else if (93 == code) {
                EraseFlags.saveLoginInfoAndNotify(
                        GlobalConfig.getServerUid(), GlobalConfig.getToken());
            } else if (ResultCodes.isLoginRequired(code)) {
                // The token is cleared before command 1 is sent, whereas the app-list path keeps
                // the token.
                GlobalConfig.clearToken();
                ZService.sendCommand(1);
            } else if (ResultCodes.isServiceStopped(code)) {
                EraseFlags.markEraseRequested();
            } else if (ResultCodes.isAuthLimit(code)) {
                EraseFlags.eraseWithMessage(ResultCodes.getAuthErrorMessage(code));
            } else {
                DebugLog.logDebug("parsePermission failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    /**
     * Handles code 10 the same way as parsePermission, but logs every other code without any
     * re-login or erase step.
     */
    public static void parsePlatformPermission(String result) {
        DebugLog.logDebug("parsePlatformPermission: " + result);
        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (10 == code) {
                JSONArray apps = response.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    String data = app.getString("appPolicyConfig");
                    data = data.replace("\\", "");
                    String pkg = app.getString("pkgName");
                    String appName = app.getString("appName");
                    long timestamp = app.getLong("timestamp");
                    int appStatus = app.getInt("appStatus");
                    ResponseParser.updatePermission(appName, pkg, timestamp, data, appStatus);
                }
            } else {
                DebugLog.logDebug("parsePlatformPermission failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    /**
     * Erase flags and login info are cleared only for code 10 or a login-required code; other
     * codes and parse failures leave both unchanged.
     */
    public static void handleSessionReset(String result) {
        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (10 == code || ResultCodes.isLoginRequired(code)) {
                EraseFlags.clearAll();
                GlobalConfig.clearLoginInfo();
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }
}
