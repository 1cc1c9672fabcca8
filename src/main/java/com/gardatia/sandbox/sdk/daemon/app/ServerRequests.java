package com.gardatia.sandbox.sdk.daemon.app;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.MD5Util;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.AppManager;
import com.gardatia.sandbox.sdk.daemon.support.DeviceInfo;
import com.gardatia.sandbox.sdk.daemon.support.FileUtil;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandbox.sdk.daemon.support.HeaderBuilder;
import com.gardatia.sandbox.sdk.daemon.support.HttpClient;
import com.gardatia.sandbox.sdk.daemon.support.SystemUtils2;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequests {

    public static String buildBody(int type) throws Exception {
        if (!ServerConfig.isConfigValid()) {
            throw new Exception("invalid config!");
        }
        JSONObject jsonObject = null;
        // request types: 0 login, 1 app changes, 3 erase callback, 4 app list, 5 platform app info
        switch (type) {
            case 0:
                jsonObject = buildLoginJson();
                break;
            case 1:
                jsonObject = buildAppChangeJson();
                break;
            case 3:
                jsonObject = buildReportEraseJson();
                break;
            case 4:
                jsonObject = buildAppListJson();
                break;
            case 5:
                jsonObject = buildPlatformAppsJson();
                break;
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }

    public static JSONObject addAppInfo(final JSONObject json) {
        if (json == null) return null;
        try {
            json.put("pkg", AppEnv.getPackageName());
            PackageInfo packageInfo = AppManager.getPackageInfo3(AppEnv.getPackageName(), 0);
            if (packageInfo != null) {
                json.put("versionName", packageInfo.versionName);
                json.put("versionCode", packageInfo.versionCode);
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
        return json;
    }

    public static void login() {
        try {
            HttpClient.postHttps(ServerConfig.getServerHost() + "/gardatia/mos/base/rest/login",
                    HeaderBuilder.buildAuthHeaders("", ""), buildBody(0).getBytes(),
                    new HttpClient.ResponseListener() {
                @Override
                public void onError(String error) {
                    DebugLog.logDebug("login onFail, " + error);
                }

                @Override
                public void onSuccess(String response) {
                    DebugLog.logDebug("login onSuccess, " + response);
                    ResponseParser.parseLoginResponse(response);
                }
            });
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void getPermission(final String uidHeader, final String tokenHeader) {
        try {
            HttpClient.postHttps(ServerConfig.getServerHost() + "/gardatia/mos/app/rest/v1/changes",
                    HeaderBuilder.buildAuthHeaders(uidHeader, tokenHeader), buildBody(1).getBytes(),
                    new HttpClient.ResponseListener() {
                @Override
                public void onError(String error) {
                    DebugLog.logDebug("getPermission onFail, " + error);
                }

                @Override
                public void onSuccess(String response) {
                    ResponseParser.parsePermission(response);
                }
            });
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void uploadScreenShot(final String uidHeader, final String tokenHeader, final File file,
                                        final String fileParamName, final boolean deleteWhenSuccess) {
        try {
            final String url = buildScreenShotUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HttpClient.uploadFile(url, HeaderBuilder.buildAuthHeaders(uidHeader, tokenHeader), file, fileParamName,
                    new HttpClient.UploadListener() {
                @Override
                public void onProgress(long current, long total) {
                    DebugLog.logDebug("uploadScreenShotFile, onProgress:" + current + ", " + total);
                }

                @Override
                public void onError(String error) {
                    DebugLog.logDebug("uploadScreenShotFile, onFail:" + error);
                    FileUtil.markUploadState(file, false);
                }

                @Override
                public void onSuccess(String response) {
                    DebugLog.logDebug("uploadScreenShotFile, onSuccess:" + response);
                    if (deleteWhenSuccess) {
                        if (response.contains("\"code\":10")) {
                            DebugLog.logDebug("uploadScreenShotFile, onSuccess, delete: " + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                    FileUtil.markUploadState(file, true);
                }
            });
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static void downloadApps(final String uidHeader, final String tokenHeader, final List<String> pkgs) {
        try {
            HttpClient.postHttps(ServerConfig.getServerHost() + "/gardatia/mos/app/rest/list",
                    HeaderBuilder.buildAuthHeaders(uidHeader, tokenHeader), buildBody(4).getBytes(),
                    new HttpClient.ResponseListener() {
                @Override
                public void onError(String error) {
                    DebugLog.logDebug("downloadApp onFail, " + error);
                }

                @Override
                public void onSuccess(String response) {
                    DebugLog.logDebug("downloadApp onSuccess, " + response);
                    ResponseParser.parseAppListResponse(pkgs, response);
                }
            });
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static String buildScreenShotUrl() {
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Screen.OperateType", "screenshot");
            jsonObject.put("Screen.DeviceName", String.format("%s_%s", GlobalConfig.getUserName(), DeviceInfo.getModel()));
            jsonObject.put("Screen.Securityid", DeviceInfo.getDeviceId());
            jsonObject.put("ip", DeviceInfo.getServerHost());
            addAppInfo(jsonObject);
            url = String.format("%s?attrValArr=%s", ServerConfig.getServerHost() + "/gardatia/mos/device/rest/saveScreenShot", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
        return url;
    }

    public static void reportErase(final String uidHeader, final String tokenHeader) {
        try {
            HttpClient.postHttps(ServerConfig.getServerHost() + "/gardatia/mos/device/rest/appDeviceCallBack",
                    HeaderBuilder.buildAuthHeaders(uidHeader, tokenHeader), buildBody(3).getBytes(),
                    new HttpClient.ResponseListener() {
                @Override
                public void onError(String error) {
                    DebugLog.logDebug("reportErase onFail, " + error);
                }

                @Override
                public void onSuccess(String response) {
                    DebugLog.logDebug("reportErase onSuccess, " + response);
                    ResponseParser.handleSessionReset(response);
                }
            });
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }

    public static JSONObject buildLoginJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgCode", ServerConfig.getCompanyCode());
            jsonObject.put("loginName", ServerConfig.getUserName());
            String secId = DeviceInfo.getDeviceId();
            jsonObject.put("securityID", secId);
            String pwd = ServerConfig.getUserName() + secId;
            jsonObject.put("loginPass", MD5Util.getMd5(pwd));
            jsonObject.put("platform", "Android");
            // terminal type: 2 for large screens, 1 otherwise
            jsonObject.put("terminalType", SystemUtils2.isLargeScreen(AppEnv.getContext()) ? 2 : 1);
            JSONObject deviceObject = new JSONObject();
            deviceObject.put("MAC", DeviceInfo.getSecondaryIdentifier());
            deviceObject.put("name", ServerConfig.getUserName() + "_" + DeviceInfo.getModel());
            deviceObject.put("isRoot", DeviceInfo.isRooted() ? 1 : 0);
            deviceObject.put("OSVersion", DeviceInfo.getOsVersion());
            deviceObject.put("ip", DeviceInfo.getHostAddress(AppEnv.getContext()));
            deviceObject.put("deviceType", DeviceInfo.getModel());
            deviceObject.put("clientVersion", ServerConfig.getApiVersion());
            deviceObject.put("sandboxVersion", UUSandboxSdk.Sandbox.getSdkVersion());
            jsonObject.put("device", deviceObject);
            addAppInfo(jsonObject);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("getLoginJson: " + jsonObject.toString());
            }
            return jsonObject;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
        return null;
    }

    public static JSONObject buildAppChangeJson() {
        try {
            List<AppManager.AppInfo> list = AppManager.getAppInfoList();
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (AppManager.AppInfo info : list) {
                    JSONObject item = new JSONObject();
                    item.put("timestamp", "0");
                    item.put("versionName", info.versionName);
                    item.put("versionCode", info.versionCode);
                    item.put("appID", 0);
                    item.put("pkgName", info.packageName);
                    array.put(item);
                }
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("getAppChangeJson: " + array.toString());
                }
                JSONObject object = new JSONObject().put("apps", array);
                return addAppInfo(object);
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
        return null;
    }

    public static JSONObject buildReportEraseJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callbackCode", 2);
            jsonObject.put("deviceName", DeviceInfo.getModel());
            jsonObject.put("clientIP", DeviceInfo.getHostAddress(AppEnv.getContext()));
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("getReportEraseJson: " + jsonObject.toString());
            }
            return jsonObject;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    public static JSONObject buildAppListJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageSize", 100);
            jsonObject.put("pageNo", 1);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("getAppListJson: " + jsonObject.toString());
            }
            return jsonObject;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    public static JSONObject buildPlatformAppsJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgCode", ServerConfig.getCompanyCode());
            JSONArray jsonArray = new JSONArray();
            JSONObject appId = new JSONObject();
            appId.put("appId", ServerConfig.getAppId());
            jsonArray.put(appId);
            jsonObject.put("apps", jsonArray);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("getPlatformAppsInfoJson: " + jsonObject.toString());
            }
            return jsonObject;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }
}
