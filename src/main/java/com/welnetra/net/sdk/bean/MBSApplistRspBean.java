/*
 * Holds a list of app records under data together with an int hasmore, in a response bean that
 * extends MBSBaseRspBean and adds only the data field. The nested AppInfosBean has the same fields
 * as the one in MBSAppChangeRspBean but is a type of its own. All fields are public, and each
 * getter and setter touches nothing but its own field, so values pass through unchecked and
 * unchanged.
 */
package com.welnetra.net.sdk.bean;

import java.util.List;

public class MBSApplistRspBean extends MBSBaseRspBean {

    /**
     * Null until assigned, and nothing here creates the DataBean, so check it before calling
     * getAppInfos.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int with no range check. Any value, negatives included, is kept as given, and it
         * is 0 when never set.
         */
        public int hasmore;
        /**
         * May be null as well as empty. The list object is shared with whoever set it, not copied.
         */
        public List<AppInfosBean> appInfos;

        public int getHasmore() {
            return hasmore;
        }

        public void setHasmore(int hasmore) {
            this.hasmore = hasmore;
        }

        public List<AppInfosBean> getAppInfos() {
            return appInfos;
        }

        public void setAppInfos(List<AppInfosBean> appInfos) {
            this.appInfos = appInfos;
        }

        /**
         * Distinct from MBSAppChangeRspBean.DataBean.AppInfosBean despite identical fields. A
         * method typed for one will not accept the other, so converting means copying field by
         * field.
         */
        public static class AppInfosBean {
            public String appAbstract;
            public String appEnName;
            public long appId;
            public String appName;
            public int appProperty;
            /**
             * An int, capped at 2147483647, while ids and times beside it are long.
             */
            public int appSize;
            /**
             * 0 when never set, which cannot be told apart from a real zero.
             */
            public long deployTime;
            public int dlpType;
            public int downloadCounts;
            public String engineVersion;
            /**
             * fileId and iconFileId are separate longs, each 0 until set, so an unset id reads the
             * same as id 0.
             */
            public long fileId;
            /**
             * Any string, including null, is stored with no check on length, case or content.
             */
            public String fileMd5;
            /**
             * An int rather than a boolean, so any value can arrive; code reading it as a flag
             * must choose which values count.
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
             * A String, so String.compareTo puts "10" before "9". Numeric ordering needs a parse,
             * which throws NumberFormatException on non-digit text.
             */
            public String versionCode;
            public String versionName;

            /**
             * Every accessor below reads or writes only its own field with no side effects, so
             * call order among them does not matter.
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
