/*
 * Holds a response that carries, under data, two lists: bare strings in deleteApps and full app
 * records in updateApps. The class extends MBSBaseRspBean and adds only the data field. DataBean
 * and AppInfosBean are static nested classes, so each can be built without an outer instance.
 * Every field is public and every accessor reads or writes that same field directly. Setting a
 * field and calling its setter therefore reach the same state, with no validation, copying or
 * defaulting beyond Java's own zero and null.
 */
package com.welnetra.net.sdk.bean;

import java.util.List;

public class MBSAppChangeRspBean extends MBSBaseRspBean {

    /**
     * Null until assigned, and nothing in this class creates a DataBean, so a reader must check it
     * before reaching deleteApps or updateApps.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as passed, so later changes made through that DataBean show here too;
     * passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Holds bare strings while updateApps holds full records. Both lists may be null, empty or
         * hold duplicates, since nothing here checks them.
         */
        public List<String> deleteApps;
        public List<AppInfosBean> updateApps;

        public List<String> getDeleteApps() {
            return deleteApps;
        }

        /**
         * Keeps the caller's list object rather than a copy, so adding to that list afterwards
         * also changes what getDeleteApps returns.
         */
        public void setDeleteApps(List<String> deleteApps) {
            this.deleteApps = deleteApps;
        }

        public List<AppInfosBean> getUpdateApps() {
            return updateApps;
        }

        public void setUpdateApps(List<AppInfosBean> updateApps) {
            this.updateApps = updateApps;
        }

        /**
         * A separate type from MBSApplistRspBean.DataBean.AppInfosBean even though the fields
         * match. Java will not cast one to the other, so moving a record between them means
         * copying each field by hand.
         */
        public static class AppInfosBean {
            public String appAbstract;
            public String appEnName;
            public long appId;
            public String appName;
            public int appProperty;
            /**
             * An int, so the largest size it can hold is 2147483647. Anything bigger cannot be
             * stored here, unlike the long id and time fields around it.
             */
            public int appSize;
            /**
             * Stays 0 when never set, the same as a real zero, so this field alone cannot tell an
             * unset time from a zero one.
             */
            public long deployTime;
            public int dlpType;
            public int downloadCounts;
            public String engineVersion;
            public long fileId;
            /**
             * Kept as text with no check on length, case or content; any string, including null,
             * is accepted.
             */
            public String fileMd5;
            /**
             * An int rather than a boolean, so any value can arrive here. Code that treats it as a
             * flag has to decide itself which values count.
             */
            public int forceUpgrade;
            public long iconFileId;
            public int itune;
            public String ituneUrl;
            public String osLimit;
            public String pkgName;
            public int platform;
            public String publisher;
            public int status;
            public String updateDesc;
            public long updateTime;
            public String urlScheme;
            /**
             * Held as a String, so String.compareTo orders "10" before "9". Numeric ordering needs
             * a parse first, and that parse throws NumberFormatException on non-digit text.
             */
            public String versionCode;
            public String versionName;

            /**
             * Each accessor below reads or writes only its own field with no side effects, so the
             * order in which they are called does not matter.
             */
            public String getAppAbstract() {
                return appAbstract;
            }

            public void setAppAbstract(String appAbstract) {
                this.appAbstract = appAbstract;
            }

            public String getAppEnName() {
                return appEnName;
            }

            public void setAppEnName(String appEnName) {
                this.appEnName = appEnName;
            }

            public long getAppId() {
                return appId;
            }

            public void setAppId(long appId) {
                this.appId = appId;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public int getAppProperty() {
                return appProperty;
            }

            public void setAppProperty(int appProperty) {
                this.appProperty = appProperty;
            }

            public int getAppSize() {
                return appSize;
            }

            public void setAppSize(int appSize) {
                this.appSize = appSize;
            }

            public long getDeployTime() {
                return deployTime;
            }

            public void setDeployTime(long deployTime) {
                this.deployTime = deployTime;
            }

            public int getDlpType() {
                return dlpType;
            }

            public void setDlpType(int dlpType) {
                this.dlpType = dlpType;
            }

            public int getDownloadCounts() {
                return downloadCounts;
            }

            public void setDownloadCounts(int downloadCounts) {
                this.downloadCounts = downloadCounts;
            }

            public String getEngineVersion() {
                return engineVersion;
            }

            public void setEngineVersion(String engineVersion) {
                this.engineVersion = engineVersion;
            }

            public long getFileId() {
                return fileId;
            }

            public void setFileId(long fileId) {
                this.fileId = fileId;
            }

            public String getFileMd5() {
                return fileMd5;
            }

            public void setFileMd5(String fileMd5) {
                this.fileMd5 = fileMd5;
            }

            public int getForceUpgrade() {
                return forceUpgrade;
            }

            public void setForceUpgrade(int forceUpgrade) {
                this.forceUpgrade = forceUpgrade;
            }

            public long getIconFileId() {
                return iconFileId;
            }

            public void setIconFileId(long iconFileId) {
                this.iconFileId = iconFileId;
            }

            public int getItune() {
                return itune;
            }

            public void setItune(int itune) {
                this.itune = itune;
            }

            public String getItuneUrl() {
                return ituneUrl;
            }

            public void setItuneUrl(String ituneUrl) {
                this.ituneUrl = ituneUrl;
            }

            public String getOsLimit() {
                return osLimit;
            }

            public void setOsLimit(String osLimit) {
                this.osLimit = osLimit;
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

            public String getPublisher() {
                return publisher;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUpdateDesc() {
                return updateDesc;
            }

            public void setUpdateDesc(String updateDesc) {
                this.updateDesc = updateDesc;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getUrlScheme() {
                return urlScheme;
            }

            public void setUrlScheme(String urlScheme) {
                this.urlScheme = urlScheme;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }
        }
    }
}
