package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandbox.sdk.daemon.support.HttpClient;

import java.io.File;
import java.util.List;

public class CloudTasks {
    public static void login() {
        try {
            if (ServerConfig.isApiV3()) {
                MbsRemote.login();
            } else {
                ServerRequests.login();
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void uploadScreenShot(String mbsAppId, final File file, String title, boolean ignoreRecording, long duration, int action) {
        if (file == null || !file.exists() || TextUtils.isEmpty(title)) {
            DebugLog.logDebug("uploadScreenShotFile error, invalid params!");
            return;
        }

        try {
            String userId = GlobalConfig.getServerUid();
            String token = GlobalConfig.getToken();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                DebugLog.logDebug("uploadScreenShotFile error, invalid userId, token!");
                return;
            }
            if (ServerConfig.isApiV3()) {
                MbsRemote.uploadScreenShotFile(mbsAppId, userId, token, file, title, ignoreRecording, duration, action);
            } else {
                ServerRequests.uploadScreenShot(userId, token, file, title, ignoreRecording);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void reportErase(final String userId, final String token) {
        try {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                DebugLog.logDebug("reportErase error, invalid userId, token!");
                return;
            }

            if (ServerConfig.isApiV3()) {
                MbsRemote.reportErase(userId, token);
            } else {
                ServerRequests.reportErase(userId, token);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void downloadApps(List<String> list) {
        try {
            String userId = GlobalConfig.getServerUid();
            String token = GlobalConfig.getToken();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                DebugLog.logDebug("downloadApp error, invalid userId, token!");
                return;
            }
            if (ServerConfig.isApiV3()) {
                MbsRemote.downloadApps(userId, token, list);
            } else {
                ServerRequests.downloadApps(userId, token, list);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void getPermission() {
        try {
            String userId = GlobalConfig.getServerUid();
            String token = GlobalConfig.getToken();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                DebugLog.logDebug("getPermission error, invalid userId, token!");
                return;
            }
            if (ServerConfig.isApiV3()) {
                MbsRemote.getAppPolicy(userId, token);
            } else {
                ServerRequests.getPermission(userId, token);
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    public static void getPlatformPermission() {
        try {
            HttpClient.postHttps(ServerConfig.getServerHost() + "/gardatia/vsm/apprest/rest/getAppsInfo", null, ServerRequests.buildBody(5).getBytes(), new HttpClient.ResponseListener() {
                @Override
                public void onError(String msg) {
                    DebugLog.logDebug("getPlatformPermission onFail, " + msg);
                }

                @Override
                public void onSuccess(String response) {
                    ResponseParser.parsePlatformPermission(response);
                }
            });
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }
}
