/*
 * Holds the SDK's shared settings in one lazily created instance, which Apis reads when building
 * login parameters and auth headers. The init overloads or the setters fill it in. The server
 * address is not kept in the instance; it is written to the static Apis.SERVER_SURL, so every
 * caller sees the same value.
 */
package com.welnetra.net.sdk;

public class MBSConfig {
    public static final String LogTag = "MbsNetSdk";
    /**
     * Created on the first getInstance call and reused afterwards. Because the field is public, it
     * can also be replaced directly.
     */
    public static MBSConfig mbsConfig;
    public String appkey = "";
    public String secretkey = "";
    public String deviceUniqueId = "";
    public String orgCode = "";
    public String mdmType = "0";
    /**
     * With the default of 5, the login secret is the appkey||username||secretkey string. Type 0
     * sends the given password instead, and 8 the deviceid argument.
     */
    public int loginType = 5;
    public String sandboxVersion = "";
    public boolean logEnabled = false;
    /**
     * When non-empty, this overrides the host package name sent as pkgName at login.
     */
    public String pkgName = "";

    public static MBSConfig getInstance() {
        if (mbsConfig == null) {
            mbsConfig = new MBSConfig();
        }
        return mbsConfig;
    }

    /**
     * Sets the given login type but leaves appkey and secretkey unchanged, so a key-pair login
     * type keeps any earlier key values.
     */
    public void init(int type, String url, String orgCode, String deviceUniqueId) {
        this.loginType = type;
        Apis.SERVER_SURL = url;
        this.deviceUniqueId = deviceUniqueId;
        this.orgCode = orgCode;
    }

    /**
     * Forces login type 5 and stores the key pair, which that type puts into the login secret.
     */
    public void init(String url, String orgCode, String deviceUniqueId, String appkey, String secretkey) {
        this.loginType = 5;
        Apis.SERVER_SURL = url;
        this.deviceUniqueId = deviceUniqueId;
        this.orgCode = orgCode;
        this.appkey = appkey;
        this.secretkey = secretkey;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDeviceUniqueId() {
        return this.deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getAppkey() {
        return this.appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSecretkey() {
        return this.secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public void setServerUrl(String url) {
        Apis.SERVER_SURL = url;
    }

    public String getServerUrl() {
        return Apis.SERVER_SURL;
    }

    public String getMdmType() {
        return this.mdmType;
    }

    public void setMdmType(String mdmType) {
        this.mdmType = mdmType;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSandboxVersion() {
        return this.sandboxVersion;
    }

    public void setSandboxVersion(String sandboxVersion) {
        this.sandboxVersion = sandboxVersion;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
