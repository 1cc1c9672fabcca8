/*
 * Maps an update-check response: data wraps a DataBean, whose updateApps list holds one
 * UpdateAppsBean per app. Each UpdateAppsBean is a flat holder of public fields with getters and
 * setters, and nothing else. AppNewVersionBean lists AppInfo objects directly at the top level.
 * This shape instead adds a data level and uses a row type that is not Parcelable, has no URL
 * helpers and keeps default equality.
 */
package com.gardatia.portal.network.bean;

import java.util.List;

public class AppNewVersionBeanV3NJ extends BaseResponseBean {

    /**
     * Stays null when unassigned, so getData can return null.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder for the update list.
     */
    public static class DataBean {

        /**
         * getUpdateApps returns this list by reference; it may be null or empty.
         */
        public List<UpdateAppsBean> updateApps;

        public List<UpdateAppsBean> getUpdateApps() {
            return updateApps;
        }

        public void setUpdateApps(List<UpdateAppsBean> updateApps) {
            this.updateApps = updateApps;
        }

        /**
         * Same field names and types as AppListBeanV3NJ.DataBean.AppInfosBean, but a distinct
         * class, so a List of one cannot be assigned to a List of the other.
         */
        public static class UpdateAppsBean {

            public String appAbstract;
            public String appEnName;
            /**
             * A long id, the same type as AppInfo.appId, so the two compare directly.
             */
            public long appId;
            public String appName;
            public int appProperty;
            /**
             * An int size, whereas AppInfo.appSize is a String.
             */
            public int appSize;
            public long deployTime;
            public int dlpType;
            public int downloadCounts;
            public String engineVersion;
            /**
             * A long file id, while AppInfo keeps appFid as a String, so copying this into an
             * AppInfo needs a conversion to text.
             */
            public long fileId;
            public String fileMd5;
            /**
             * Left as a raw int; ClientUpgradeBean.AppBean.isForceUpgrade treats only 1 as true,
             * but this class interprets nothing.
             */
            public int forceUpgrade;
            public long iconFileId;
            public int itune;
            public String ituneUrl;
            public String osLimit;
            public String pkgName;
            public int platform;
            public String publisher;
            /**
             * An int status, the same type as AppInfo.appStatus.
             */
            public int status;
            public String updateDesc;
            /**
             * A long timestamp, while ClientUpgradeBean.AppBean.updateTime is a String.
             */
            public long updateTime;
            public String urlScheme;
            /**
             * Held as a String, so under String.compareTo "10" sorts before "9"; numeric order
             * needs parsing.
             */
            public String versionCode;
            public String versionName;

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
