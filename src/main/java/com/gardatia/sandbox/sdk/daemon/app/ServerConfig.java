/*
 * Holds process-wide static server settings that initConfig fills from values stored in
 * GlobalConfig, falling back to a bundled asset JSON when the current values fail isConfigValid.
 * Each setter writes the static field, saves the value in GlobalConfig and passes it to MBSConfig,
 * so the three copies stay in step. Getters for required strings throw instead of returning empty
 * values, so initConfig needs to run before code such as ResponseParser's download-URL builder
 * calls them. isConfigValid applies a different rule for each appType.
 */
package com.gardatia.sandbox.sdk.daemon.app;

import android.text.TextUtils;

import com.welnetra.net.sdk.MBSConfig;
import com.gardatia.portal.network.Apis;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.sdk.daemon.support.AppManager;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;
import com.gardatia.sandbox.sdk.daemon.support.DeviceInfo;
import com.gardatia.sandbox.sdk.daemon.support.GlobalConfig;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import org.json.JSONObject;

public class ServerConfig {
    /**
     * Starts at 2; only initConfig changes it, to 3, when api-version starts with "3", and nothing
     * here sets it back.
     */
    public static int apiMode = 2;
    public static String serverHost; // 后台域名
    public static String companyCode;
    public static String userName;
    public static String apiVersion; // 服务器的api版本
    public static String configVersion; // 配置版本号

    public static int appType;
    public static String appId;
    public static long expireTime;
    public static String[] appUrls;

    public static String appKey;
    public static String appSecret;

    public static boolean isTypeOne() {
        return 1 == appType;
    }

    public static boolean isTypeTwo() {
        return 2 == appType;
    }

    public static String getCompanyCode() throws Exception {
        if (TextUtils.isEmpty(companyCode)) {
            throw new Exception("company code is empty!");
        }
        return companyCode;
    }

    /**
     * Accepts only index 0 (the "doc" entry) or 1 (the "pdf" entry). The entry is returned only
     * when it is non-empty and AppManager.isPackageInstalled reports false for it; otherwise the
     * result is null.
     */
    public static String getAppUrl(int index) {
        if (index >= 0 && index < 2
                && null != appUrls && !TextUtils.isEmpty(appUrls[index])
                && !AppManager.isPackageInstalled(appUrls[index])) {
            return appUrls[index];
        }
        return null;
    }

    public static String getAppId() throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("app id is empty!");
        }
        return appId;
    }

    public static String getServerHost() throws Exception {
        if (TextUtils.isEmpty(serverHost)) {
            throw new Exception("server host is empty!");
        }
        return serverHost;
    }

    /**
     * Also pushes a version-check URL made of the host followed by the fixed getNewVersion path,
     * and updates MBSConfig's server URL.
     */
    public static void setServerHost(String serverHost) {
        ServerConfig.serverHost = serverHost;
        GlobalConfig.setServerUrlPerm(serverHost);
        GlobalConfig.pushItem("ctrlSvrUrlVerChk",
                ServerConfig.serverHost + "/gardatia/mos/app/rest/getNewVersion");
        MBSConfig.getInstance().setServerUrl(serverHost);
    }

    public static String getUserName() throws Exception {
        if (TextUtils.isEmpty(userName)) {
            throw new Exception("user name is empty!");
        }
        return userName;
    }

    public static String getApiVersion() throws Exception {
        if (TextUtils.isEmpty(apiVersion)) {
            throw new Exception("server version is empty!");
        }
        return apiVersion;
    }

    public static boolean isApiV3() {
        return 3 == apiMode;
    }

    /**
     * Every app type except 2 counts as not expired; type 2 compares the current epoch
     * milliseconds with expireTime.
     */
    public static boolean isNotExpired() {
        if (!isTypeTwo()) {
            return true;
        }
        return System.currentTimeMillis() <= expireTime;
    }

    /**
     * A non-empty userName that differs from the saved one clears the stored login info, saves the
     * new credentials and marks the VPN config for update. An empty userName takes the saved one
     * instead.
     */
    public static boolean initConfig(String userName, String userPasswd) {
        boolean isVpnCfgChanged = false;
        if (!TextUtils.isEmpty(userName)) {
            ServerConfig.userName = userName;
            if (!TextUtils.equals(userName, GlobalConfig.getUserName())) {
                // 登录用户名变更，清空登录信息
                GlobalConfig.clearLoginInfo();
                if (TextUtils.isEmpty(userPasswd)) {
                    // An empty password falls back to the user name itself.
                    userPasswd = userName;
                }
                GlobalConfig.setUserName(userName);
                GlobalConfig.setUserPasswd(userPasswd);
                isVpnCfgChanged = true;
            }
        } else {
            ServerConfig.userName = GlobalConfig.getUserName();
        }
        // 非法配置时尝试资源文件恢复
        if (!ServerConfig.isConfigValid()) {
            // Fallback from the bundled asset JSON, run only while the current settings are
            // invalid; an empty asset string leaves every field as it was.
            ZAssetsExportor assetsExportor = new ZAssetsExportor();
            String configStr = assetsExportor.getJsonUdbServer();
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(configStr);
                    configVersion = jsonObject.getString("ver");
                    // Saved values in GlobalConfig take priority over the asset for company code,
                    // host, app key and secret, and only the company code from the asset is
                    // written back. configVersion, apiVersion, appId, appType and expireTime
                    // always come from the asset.
                    if (TextUtils.isEmpty(companyCode = GlobalConfig.getServerCompanyCode())) {
                        companyCode = jsonObject.getString("code");
                        GlobalConfig.setServerCompanyCode(companyCode);
                    }
                    if (TextUtils.isEmpty(serverHost = GlobalConfig.getServerUrlPerm())) {
                        // A host taken from the asset is not saved to GlobalConfig and does not go
                        // through setServerHost; MBSConfig receives it only through init at the
                        // end.
                        serverHost = jsonObject.getString("url");
                    }
                    apiVersion = jsonObject.getString("api-version");
                    if (!TextUtils.isEmpty(apiVersion) && apiVersion.startsWith("3")) {
                        apiMode = 3;
                    }
                    appId = jsonObject.optString("appid");
                    // optInt and optLong return 0 for a missing key, so appType 0 uses the
                    // five-field rule and expireTime 0 fails the type-2 check.
                    appType = jsonObject.optInt("app-type");
                    expireTime = jsonObject.optLong("expire-time");
                    JSONObject appsObject = jsonObject.optJSONObject("apps");
                    if (null != appsObject) {
                        // optString returns "" for a missing key, and getAppUrl treats an empty
                        // entry as absent.
                        appUrls = new String[2];
                        appUrls[0] = appsObject.optString("doc");
                        appUrls[1] = appsObject.optString("pdf");
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("ServerConfig init, app config: " +
                                    DebugLog.nullToString(appUrls[0]) + ", " + appUrls[1]);
                        }
                    }
                    if (TextUtils.isEmpty(appKey = GlobalConfig.getServerAppKey())) {
                        appKey = jsonObject.optString("uu-svr-appkey");
                    }
                    if (TextUtils.isEmpty(appSecret = GlobalConfig.getServerSecretKey())) {
                        appSecret = jsonObject.optString("uu-svr-appscret");
                    }
                    if (TextUtils.isEmpty(ServerConfig.userName)) {
                        ServerConfig.userName = jsonObject.optString("uu-svr-defuser");
                    }
                    GlobalConfig.pushItem("ctrlSvrUrlVerChk",
                            ServerConfig.serverHost + "/gardatia/mos/app/rest/getNewVersion");
                    if (!isApiV3()) {
                        UUSandboxSdk.Vpn.setClientCfg(new String[]{
                                companyCode, "1"}, 2);
                    }
                } catch (Throwable t) {
                    // Fields assigned before the failing key keep their new values, and the steps
                    // after the try block still run with them.
                    DebugLog.logThrowable(t);
                }
            }
        }
        // The base URL is set even when the configuration is still invalid, in which case
        // serverHost may be null or empty.
        Apis.setBaseUrl(ServerConfig.serverHost);
        // The VPN credentials are pushed only when this call changed the user name and the API
        // mode is not 3.
        if (isVpnCfgChanged && !isApiV3()) {
            UUSandboxSdk.Vpn.setVpnConfig(ServerConfig.userName, userPasswd, "gateway");
        }
        DebugLog.logDebug("ServerConfig init:" + companyCode + ", " + serverHost + ", " + ServerConfig.userName
                + ", " + appId+ ", " + appType + ", " + expireTime + ", "+ appKey + ", "
                + (TextUtils.isEmpty(appSecret) ? "" : "******"));
        // Returns true only when the settings are valid after any fallback; only then is MBSConfig
        // initialised with the device id and the key pair.
        if (ServerConfig.isConfigValid()) {
            MBSConfig.getInstance().init(ServerConfig.serverHost, companyCode,
                    DeviceInfo.getDeviceId(), appKey, appSecret);
            return true;
        }
        return false;
    }

    /**
     * Also passes the code to MBSConfig and, unless the API mode is 3, to the VPN client config,
     * as the asset fallback in initConfig does.
     */
    public static void setCompanyCode(String companyCode) {
        ServerConfig.companyCode = companyCode;
        GlobalConfig.setServerCompanyCode(companyCode);
        MBSConfig.getInstance().setOrgCode(companyCode);
        if (!isApiV3()) {
            UUSandboxSdk.Vpn.setClientCfg(new String[] {
                    ServerConfig.companyCode, "1"}, 2);
        }
    }

    /**
     * Type 1 needs a host and an app id, type 2 only a positive expireTime, and every other type
     * needs all five strings below to be non-empty.
     */
    public static boolean isConfigValid() {
        if (ServerConfig.isTypeOne()) {
            return !TextUtils.isEmpty(ServerConfig.serverHost) &&
                    !TextUtils.isEmpty(ServerConfig.appId);
        } else if (ServerConfig.isTypeTwo()) {
            return ServerConfig.expireTime > 0;
        }
        return !TextUtils.isEmpty(ServerConfig.companyCode) &&
                !TextUtils.isEmpty(ServerConfig.userName) &&
                !TextUtils.isEmpty(ServerConfig.serverHost) &&
                !TextUtils.isEmpty(ServerConfig.apiVersion) &&
                !TextUtils.isEmpty(ServerConfig.configVersion);
    }

    public static void setAppKey(String appKey) {
        ServerConfig.appKey = appKey;
        GlobalConfig.setServerAppKey(appKey);
        MBSConfig.getInstance().setAppkey(appKey);
    }

    public static void setAppSecret(String appSecret) {
        ServerConfig.appSecret = appSecret;
        GlobalConfig.setServerSecretKey(appSecret);
        MBSConfig.getInstance().setSecretkey(appSecret);
    }
}
