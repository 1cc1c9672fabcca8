/*
 * Describes one app by package name, platform, version text, engine version, name and dlpType, as
 * a mutable bean built either empty or from all seven values at once.
 */
package com.welnetra.net.sdk.bean;

public class MBSAppInfo {
    public String pkgName;
    /**
     * The no-argument constructor leaves platform at 1 and dlpType at 0. The seven-argument
     * constructor overwrites the 1 with whatever is passed, so new MBSAppInfo() and new
     * MBSAppInfo(null, 0, null, null, null, null, 0) differ only in platform.
     */
    public int platform = 1;
    public String versionName;
    /**
     * Text like versionName, never checked to be numeric.
     */
    public String versionCode;
    public String engineVersion;
    public String appname;
    public int dlpType;

    public MBSAppInfo() {
    }

    public MBSAppInfo(String pkgName, int platform, String versionName, String versionCode, String engineVersion, String appname, int dlpType) {
        this.pkgName = pkgName;
        this.platform = platform;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.engineVersion = engineVersion;
        this.appname = appname;
        this.dlpType = dlpType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getDlpType() {
        return dlpType;
    }

    public void setDlpType(int dlpType) {
        this.dlpType = dlpType;
    }


}
