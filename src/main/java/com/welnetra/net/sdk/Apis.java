/*
 * Builds the request pieces for a REST backend: relative endpoint paths, an Authorization header,
 * and the JSON bodies or parameter maps for login, app list, version check, app policy, erase
 * report, screenshot, log and file transfer calls. The login and auth helpers read shared settings
 * from the MBSConfig singleton, so MBSConfig.init or its setters must run first. The upload
 * helpers call getAuthHeader and copy its single Authorization value into their own maps. The
 * paths hold no host; the server address is kept separately in SERVER_SURL.
 */
package com.welnetra.net.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.utils.Base64Utils;
import com.welnetra.net.sdk.utils.DeviceUtils;
import com.welnetra.net.sdk.utils.JsonUtil;
import com.welnetra.net.sdk.utils.ThreeDesUtil;
import com.welnetra.net.sdk.utils.UiUtil;
import com.gardatia.net.http.upload.UploadInfo;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Apis {
    /**
     * The final URL constants declared without an initializer are each assigned once, in the
     * static block, from the base prefixes.
     */
    public static final String APP_UPLOADBLOCKFILEOK;
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_AUTH_AGENT = "Android";
    public static final String SEPARATOR = "|";
    /**
     * Holds the server address, written by MBSConfig.init and setServerUrl. It stays null until
     * one of them runs.
     */
    public static String SERVER_SURL = null;
    public static final String URL_APPLIST;
    public static final String URL_APP_APPCHANGES;
    public static final String URL_APP_GETAPPPOLICY;
    public static final String URL_LOGIN;
    public static final String URL_SECURITY_SIGNAL_CALLBACK;
    public static final String URL_SECURITY_UPLOAD_LOG = "/uusafe/mos/client/rest/report/v1/uploadLog";
    public static final String URL_SECURITY_UPLOAD_SCREENSHOT;
    public static final String URL_UPLOADBLOCKFILE;
    public static final String URL_UPLOADFILE;
    /**
     * The base prefixes are public and non-final. The app and security prefixes are assigned in
     * the static block, and changing any prefix later does not rebuild URL constants that were
     * already computed.
     */
    public static String UUSAF_APP_EBASE;
    public static String UUSAF_EBASE = "/gardatia/mos/client/rest/base/";
    public static String UUSAF_SECURITY_EBASE;
    public static String UUSAF_TRANSFER_EBASE = "/gardatia/mos/transfer/rest/";
    public static final String VERSION = "v1";
    public static final String VERSION2 = "v1";

    /**
     * A plain holder for a package name with its version name and code. No method in this class
     * fills or reads it.
     */
    public static class AppInfo {
        public String mVersionName;
        public String pkgName;
        public String versionCode;
    }

    static {
        // Static field initializers and this block run in source order, so UUSAF_EBASE and
        // UUSAF_TRANSFER_EBASE already hold their values here. For example, URL_LOGIN becomes
        // /gardatia/mos/client/rest/base/v1/login.
        StringBuilder loginUrl = new StringBuilder();
        loginUrl.append(UUSAF_EBASE);
        loginUrl.append("v1/login");
        URL_LOGIN = loginUrl.toString();
        StringBuilder uploadFileUrl = new StringBuilder();
        uploadFileUrl.append(UUSAF_TRANSFER_EBASE);
        uploadFileUrl.append("v1/uploadMultipartFormFile");
        URL_UPLOADFILE = uploadFileUrl.toString();
        StringBuilder uploadBlockFileUrl = new StringBuilder();
        uploadBlockFileUrl.append(UUSAF_TRANSFER_EBASE);
        uploadBlockFileUrl.append("v1/uploadBlockFile");
        URL_UPLOADBLOCKFILE = uploadBlockFileUrl.toString();
        StringBuilder uploadBlockFileOkUrl = new StringBuilder();
        uploadBlockFileOkUrl.append(UUSAF_TRANSFER_EBASE);
        uploadBlockFileOkUrl.append("v1/uploadBlockFileComplete");
        APP_UPLOADBLOCKFILEOK = uploadBlockFileOkUrl.toString();
        // The app prefix must be assigned before the three app URLs below read it; otherwise
        // StringBuilder would append the text null in its place.
        UUSAF_APP_EBASE = "/gardatia/mos/client/rest/app/";
        StringBuilder appListUrl = new StringBuilder();
        appListUrl.append(UUSAF_APP_EBASE);
        appListUrl.append("v1/list");
        URL_APPLIST = appListUrl.toString();
        StringBuilder appChangesUrl = new StringBuilder();
        appChangesUrl.append(UUSAF_APP_EBASE);
        appChangesUrl.append("v1/versionCheck");
        URL_APP_APPCHANGES = appChangesUrl.toString();
        StringBuilder appPolicyUrl = new StringBuilder();
        appPolicyUrl.append(UUSAF_APP_EBASE);
        appPolicyUrl.append("v1/getAppConfig");
        URL_APP_GETAPPPOLICY = appPolicyUrl.toString();
        // The security prefix is likewise set just before the two security URLs that read it.
        UUSAF_SECURITY_EBASE = "/gardatia/mos/client/rest/security/";
        StringBuilder signalCallbackUrl = new StringBuilder();
        signalCallbackUrl.append(UUSAF_SECURITY_EBASE);
        signalCallbackUrl.append("v1/signalCallBack");
        URL_SECURITY_SIGNAL_CALLBACK = signalCallbackUrl.toString();
        StringBuilder uploadScreenshotUrl = new StringBuilder();
        uploadScreenshotUrl.append(UUSAF_SECURITY_EBASE);
        uploadScreenshotUrl.append("v1/uploadScreenShot");
        URL_SECURITY_UPLOAD_SCREENSHOT = uploadScreenshotUrl.toString();
    }

    /**
     * Builds a nine-field, pipe-separated value: user id, the agent Android, the device unique id,
     * the token, the current time in milliseconds, an empty app key, the org code, a device type
     * (2 when UiUtil.isPad is true, else 1) and a fixed 0. For user 42 and token abc on a non-pad
     * device it reads 42|Android|<device id>|abc|<millis>||<org code>|1|0. Because of the
     * timestamp, each call yields a different value.
     */
    public static Map<String, String> getAuthHeader(Context context, long userId, String token) throws Exception {
        // A null token becomes empty, so the token field is blank rather than the text null.
        if (token == null) {
            token = "";
        }
        String app_key = "";
        String secret_key = MBSConfig.getInstance().getDeviceUniqueId();
        String org_code = MBSConfig.getInstance().getOrgCode();
        String devtype = UiUtil.isPad(context) ? "2" : "1";
        String devuudid = "0";
        StringBuilder authorization = new StringBuilder();
        authorization.append(userId);
        authorization.append(SEPARATOR);
        authorization.append(HEADER_AUTH_AGENT);
        authorization.append(SEPARATOR);
        authorization.append(secret_key);
        authorization.append(SEPARATOR);
        authorization.append(token);
        authorization.append(SEPARATOR);
        authorization.append(System.currentTimeMillis());
        authorization.append(SEPARATOR);
        authorization.append(app_key);
        authorization.append(SEPARATOR);
        authorization.append(org_code);
        authorization.append(SEPARATOR);
        authorization.append(devtype);
        authorization.append(SEPARATOR);
        authorization.append(devuudid);
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_AUTHORIZATION, authorization.toString());
        return headers;
    }

    /**
     * Returns the login body as a JSON string, with account fields at the top level and device
     * facts in a nested deviceinfo object.
     */
    public static String getLoginRequestParam(Context context, String username, String password, String deviceid) {
        String sandboxVersion = MBSConfig.getInstance().getSandboxVersion();
        String orgcode = MBSConfig.getInstance().getOrgCode();
        String secretkey = MBSConfig.getInstance().getDeviceUniqueId();
        int logintype = MBSConfig.getInstance().getLoginType();
        // With the default loginType 5, the secret sent is appkey||username||secretkey, for
        // example k||user1||s.
        String loginKey = MBSConfig.getInstance().getAppkey() + "||" + username + "||" + MBSConfig.getInstance().getSecretkey();
        // login type 0 sends the given password, type 8 the third argument, any other type the app key pair
        if (logintype != 0) {
            if (logintype == 8) {
                password = deviceid;
            } else {
                password = loginKey;
            }
        }
        // Whichever secret was picked is passed through ThreeDesUtil.encode3DES, and only that
        // result is sent as password.
        String macStr = ThreeDesUtil.encode3DES(password);
        // terminalType is 2 when UiUtil.isPad reports a pad and 1 otherwise. The platform value in
        // deviceinfo is always 1.
        int terminaltype = UiUtil.isPad(context) ? 2 : 1;
        int devicetype = 1;
        String ip = DeviceUtils.getIPAddress(context);
        String packageName = context.getPackageName();
        // The configured package name wins when it is non-empty; otherwise the host app's own
        // package is reported.
        String pkgname = !TextUtils.isEmpty(MBSConfig.getInstance().getPkgName()) ? MBSConfig.getInstance().getPkgName()
                : packageName;
        String clientVersion = DeviceUtils.getVersion(context);
        String brand = Build.BRAND;
        String deviceType = DeviceUtils.getDeviceModel();
        int deviceRoot = DeviceUtils.isDeviceRooted() ? 1 : 0;
        String deviceOs = DeviceUtils.getDeviceSDKVersion();
        String deviceMac = DeviceUtils.getDeviceMac(context);
        Map<String, Object> params = new HashMap<>();
        params.put("orgCode", orgcode);
        params.put("loginName", username);
        params.put("password", macStr);
        params.put("loginType", Integer.valueOf(MBSConfig.getInstance().getLoginType()));
        params.put("terminalType", Integer.valueOf(terminaltype));
        params.put("ip", ip);
        params.put("pkgName", pkgname);
        params.put("clientVersion", clientVersion);
        params.put("sandboxVersion", sandboxVersion);
        params.put("mdmType", MBSConfig.getInstance().getMdmType());
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("brand", brand);
        deviceInfo.put("platform", Integer.valueOf(devicetype));
        deviceInfo.put("securityId", secretkey);
        deviceInfo.put("deviceType", deviceType);
        deviceInfo.put("isRoot", Integer.valueOf(deviceRoot));
        deviceInfo.put("osVersion", deviceOs);
        deviceInfo.put("mac", deviceMac);
        params.put("deviceinfo", deviceInfo);
        // org.json turns the nested deviceinfo map into a nested JSON object when it builds from
        // the outer map.
        JSONObject json = new JSONObject(params);
        return json.toString();
    }

    /**
     * Each app info is serialised with Gson and parsed back into an org.json object so it can go
     * into the org.json array. A null or empty list adds no entries.
     */
    public static String getApplistRequestParam(Context context, List<MBSAppInfo> appinfolist, int type) throws Exception {
        JSONObject jsobj = JsonUtil.string2JsonObject("");
        JSONArray mboapps = JsonUtil.string2JsonArray("");
        if (appinfolist != null && appinfolist.size() > 0) {
            for (MBSAppInfo mbsAppInfo : appinfolist) {
                String appInfoJson = new Gson().toJson(mbsAppInfo, MBSAppInfo.class);
                JSONObject mobj = new JSONObject(appInfoJson);
                mboapps.put(mobj);
            }
        }
        JsonUtil.putObject(jsobj, "installedAppInfo", mboapps);
        // index 0 and size -1 are fixed on every call; only type comes from the caller.
        jsobj.put("index", 0);
        jsobj.put("size", -1);
        jsobj.put("type", type);
        return jsobj.toString();
    }

    /**
     * Uses the same app list conversion as getApplistRequestParam, but the body holds only
     * installedAppInfo, with no paging or type fields.
     */
    public static String getAppChangesParam(Context context, List<MBSAppInfo> appinfolist) throws Exception {
        JSONObject jsobj = JsonUtil.string2JsonObject("");
        JSONArray mboapps = JsonUtil.string2JsonArray("");
        if (appinfolist != null && appinfolist.size() > 0) {
            for (MBSAppInfo mbsAppInfo : appinfolist) {
                String appInfoJson = new Gson().toJson(mbsAppInfo, MBSAppInfo.class);
                JSONObject mobj = new JSONObject(appInfoJson);
                mboapps.put(mobj);
            }
        }
        JsonUtil.putObject(jsobj, "installedAppInfo", mboapps);
        return jsobj.toString();
    }

    public static String getAppPolicyParam(Context context, List<MBSAppInfo> appinfolist) throws Exception {
        JSONObject jsobj = JsonUtil.string2JsonObject("");
        // pkgClient is always the host app's package name, not the configured pkgName used at
        // login.
        jsobj.put("pkgClient", context.getPackageName());
        JSONArray mboapps = JsonUtil.string2JsonArray("");
        if (appinfolist != null && appinfolist.size() > 0) {
            for (MBSAppInfo mbsAppInfo : appinfolist) {
                String appInfoJson = new Gson().toJson(mbsAppInfo, MBSAppInfo.class);
                JSONObject mobj = new JSONObject(appInfoJson);
                mboapps.put(mobj);
            }
        }
        // Here the list goes under appVersionInfos rather than installedAppInfo.
        JsonUtil.putObject(jsobj, "appVersionInfos", mboapps);
        return jsobj.toString();
    }

    /**
     * Builds a body with a fixed type of 2 and the device IP taken from DeviceUtils.
     */
    public static String getReportEraseParam(Context context) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("ip", DeviceUtils.getIPAddress(context));
        JSONObject json = new JSONObject(params);
        return json.toString();
    }

    /**
     * Returns a map rather than a JSON string, with boxed numbers and operateResult fixed at 0.
     * The device name comes from DeviceUtils, not from the arguments.
     */
    public static Map<String, Object> getUploadScreenshotParams(Context context, long fileId, String appName, long operateTime, String operateType) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", Long.valueOf(fileId));
        params.put("deviceName", DeviceUtils.getDeviceModel());
        params.put("operateType", operateType);
        params.put("operateTime", Long.valueOf(operateTime));
        params.put("appName", appName);
        params.put("operateResult", 0);
        return params;
    }

    /**
     * Wraps the three ids as Long values in a map, reading no config or context.
     */
    public static Map<String, Object> getUploadLogParams(long uploadType, long logFileId, long policyId) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("uploadType", Long.valueOf(uploadType));
        params.put("logFileId", Long.valueOf(logFileId));
        params.put("policyId", Long.valueOf(policyId));
        return params;
    }

    /**
     * Puts the Authorization value among the body parameters, not in headers, beside the file
     * facts from info. blockSize takes info.blockNum, and isAbort is fixed at 1.
     */
    public static Map<String, Object> getUploadComplete(Context context, UploadInfo info, long userId, String token) throws Exception {
        Map<String, String> authinfo = getAuthHeader(context, userId, token);
        String basicAuthentication = authinfo.get(HEADER_AUTHORIZATION);
        Map<String, Object> params = new HashMap<>();
        params.put(HEADER_AUTHORIZATION, basicAuthentication);
        params.put("fileMd5", info.fileMd5);
        params.put("fileName", info.fileName);
        params.put("fileSize", info.fileSize);
        params.put("fileCode", info.fileCode);
        params.put("blockSize", info.blockNum);
        params.put("isAbort", 1);
        return params;
    }

    /**
     * Returns headers: Authorization plus TransferParam. TransferParam is Base64 of a JSON object
     * holding the file's MD5, name and length, with its bytes taken in the platform default
     * charset.
     */
    public static Map<String, String> getFileUploadParam(Context context, File file, long userId, String token) throws Exception {
        Map<String, String> authinfo = getAuthHeader(context, userId, token);
        String basicAuthentication = authinfo.get(HEADER_AUTHORIZATION);
        Map<String, String> hs = new HashMap<>();
        hs.put(HEADER_AUTHORIZATION, basicAuthentication);
        JSONObject obj = new JSONObject();
        obj.put("fileMd5", DeviceUtils.getFileMD5(file));
        obj.put("fileName", file.getName());
        obj.put("fileSize", Long.valueOf(file.length()));
        String transferParam = obj.toString();
        hs.put("TransferParam", Base64Utils.encode(transferParam.getBytes()));
        return hs;
    }

    /**
     * Returns only the Authorization header, with no file details added.
     */
    public static Map<String, String> getBlockFileUploadParam(Context context, UploadInfo info, long userId, String token) throws Exception {
        Map<String, String> authinfo = getAuthHeader(context, userId, token);
        String basicAuthentication = authinfo.get(HEADER_AUTHORIZATION);
        Map<String, String> hs = new HashMap<>();
        hs.put(HEADER_AUTHORIZATION, basicAuthentication);
        return hs;
    }
}
