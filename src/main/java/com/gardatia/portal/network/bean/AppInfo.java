/*
 * Holds one app's catalog record (names, versions, file ids, size, status codes and timestamps) as
 * public fields with paired getters and setters. getAppUrl and getIconUrl turn the record into a
 * download address. Each prefers a stored path and otherwise builds a file-server query from a
 * file id plus the caller's company code and user id. Equality rests on names, versions, file ids,
 * sort value and id, while the hash uses only the package name and the two version fields. The
 * object can be passed as a Parcel, which writes every field and reads it back in one fixed order.
 */
package com.gardatia.portal.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardatia.portal.network.Apis;

public class AppInfo implements Parcelable {
    /**
     * Kept as a String rather than a number; equals compares it and hashCode folds it in, treating
     * null and empty alike.
     */
    public String versionCode;
    public String versionName;
    public long modifiedTime;
    /**
     * File id of the icon, used by getIconUrl only when appIconPath is empty.
     */
    public String iconFid;
    public String appDesc;
    public String minVersion;
    /**
     * Compared in equals but left out of hashCode, so records that differ only in id share a hash
     * and are told apart by equals.
     */
    public long appId;
    public String appName;
    /**
     * Part of equals, though not of hashCode.
     */
    public int appSort;
    public String appSize;
    public String pkgName;
    public String newFeatures;
    /**
     * File id of the package, appended as fId by getAppUrl when appPath is empty; string
     * concatenation turns a null here into the text null.
     */
    public String appFid;
    public String appPolicyConfig;
    public long timestamp;
    /**
     * downloadCount, localAppState and appStatus are parceled but ignored by equals, so two
     * records that differ only in these values compare equal.
     */
    public int downloadCount;
    public int localAppState;
    public int appStatus;
    public String appCategoryName;
    /**
     * 发布者
     */
    public String publisher;
    public String md5;
    public String appProperty;
    public int platform;
    public long publishDate;
    public long appPropertyTime;
    /**
     * When it has text, getAppUrl returns it as-is instead of building a file-server URL.
     */
    public String appPath;
    /**
     * When it has text, getIconUrl returns it as-is instead of building a file-server URL.
     */
    public String appIconPath;

    /**
     * Leaves every field null or 0 until it is set.
     */
    public AppInfo() {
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

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appID) {
        this.appId = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppSort() {
        return appSort;
    }

    public void setAppSort(int appSort) {
        this.appSort = appSort;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppCategoryName() {
        return appCategoryName;
    }

    public void setAppCategoryName(String appCategoryName) {
        this.appCategoryName = appCategoryName;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getLocalAppState() {
        return localAppState;
    }

    public void setLocalAppState(int localAppState) {
        this.localAppState = localAppState;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public void setNewFeatures(String newFeatures) {
        this.newFeatures = newFeatures;
    }

    public String getAppPolicyConfig() {
        return appPolicyConfig;
    }

    public String getAppIconPath() {
        return appIconPath;
    }

    public void setAppIconPath(String appIconPath) {
        this.appIconPath = appIconPath;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppPolicyConfig(String appPolicyConfig) {
        this.appPolicyConfig = appPolicyConfig;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppFid() {
        return appFid;
    }

    public void setAppFid(String appFid) {
        this.appFid = appFid;
    }

    public String getIconFid() {
        return iconFid;
    }

    public void setIconFid(String appIconFid) {
        this.iconFid = appIconFid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns appPath when it is non-null and non-empty; otherwise it concatenates FILE_SERVER
     * with userId, companyCode and appFid exactly as given. With an empty appPath, companyCode c1,
     * userId 7 and appFid f1, the result is FILE_SERVER followed by
     * ?userId=7&companyCode=c1&fId=f1.
     */
    public String getAppUrl(String companyCode, long userId) {
        if(!TextUtils.isEmpty(appPath))
            return appPath;
        return Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyCode + "&fId=" + appFid;
    }

    /**
     * Same choice as getAppUrl, but for the icon: appIconPath wins when it has text, and otherwise
     * the query carries iconFid.
     */
    public String getIconUrl(String companyCode, long userId) {
        if(!TextUtils.isEmpty(appIconPath))
            return appIconPath;
        return Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyCode + "&fId=" + iconFid;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getAppProperty() {
        return appProperty;
    }

    public void setAppProperty(String appProperty) {
        this.appProperty = appProperty;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public long getAppPropertyTime() {
        return appPropertyTime;
    }

    public void setAppPropertyTime(long appPropertyTime) {
        this.appPropertyTime = appPropertyTime;
    }

    public static final String PATH = "sandbox_apps";

    @Override
    public boolean equals(Object o) {
        // Identity short-cut, so a record equals itself even when its fields are null.
        if (this == o) {
            return true;
        } else if (o == null || AppInfo.class != o.getClass()) {
            return false;
        } else {
            AppInfo info = (AppInfo) o;
            // TextUtils.equals treats two nulls as equal but a null and an empty string as
            // different, so null in one record and an empty string in the other, in any of these
            // six text fields, makes the records unequal.
            return TextUtils.equals(appName, info.appName)
                    && TextUtils.equals(pkgName, info.pkgName)
                    && TextUtils.equals(versionName, info.versionName)
                    && TextUtils.equals(versionCode, info.versionCode)
                    && TextUtils.equals(iconFid, info.iconFid)
                    && TextUtils.equals(appFid, info.appFid)
                    && appSort == info.appSort
                    && appId == info.appId;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only pkgName, versionName and versionCode, which equals also compares, so equal
        // records always share a hash. Null and empty both add 0: with all three empty, the result
        // goes 31, then 31*31 = 961, then 31*961 = 29791.
        int result = 31 + (TextUtils.isEmpty(pkgName) ? 0 : pkgName.hashCode());
        result = 31 * result + (TextUtils.isEmpty(versionName) ? 0 : versionName.hashCode());
        result = 31 * result + (TextUtils.isEmpty(versionCode) ? 0 : versionCode.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: the Parcel constructor reads the same fields,
        // with the matching read method for each type, in exactly this sequence. It differs from
        // the declaration order (appCategoryName, publisher and md5 come after timestamp). A new
        // field must therefore go in at the same spot in both methods, or every later value lands
        // in the wrong field.
        dest.writeString(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeLong(this.modifiedTime);
        dest.writeString(this.iconFid);
        dest.writeString(this.appDesc);
        dest.writeString(this.minVersion);
        dest.writeLong(this.appId);
        dest.writeString(this.appName);
        dest.writeInt(this.appSort);
        dest.writeString(this.appSize);
        dest.writeString(this.pkgName);
        dest.writeString(this.newFeatures);
        dest.writeString(this.appFid);
        dest.writeString(this.appPolicyConfig);
        dest.writeLong(this.timestamp);
        dest.writeString(this.appCategoryName);
        dest.writeString(this.publisher);
        dest.writeString(this.md5);
        dest.writeInt(this.appStatus);
        dest.writeInt(this.localAppState);
        dest.writeInt(this.downloadCount);
        dest.writeString(this.appProperty);
        dest.writeInt(this.platform);
        dest.writeLong(this.publishDate);
        dest.writeLong(this.appPropertyTime);
        dest.writeString(this.appPath);
        dest.writeString(this.appIconPath);
    }

    /**
     * Reads by position, mirroring writeToParcel; a mismatch in order, or between String, long and
     * int, shifts every later field.
     */
    public AppInfo(Parcel in) {
        this.versionCode = in.readString();
        this.versionName = in.readString();
        this.modifiedTime = in.readLong();
        this.iconFid = in.readString();
        this.appDesc = in.readString();
        this.minVersion = in.readString();
        this.appId = in.readLong();
        this.appName = in.readString();
        this.appSort = in.readInt();
        this.appSize = in.readString();
        this.pkgName = in.readString();
        this.newFeatures = in.readString();
        this.appFid = in.readString();
        this.appPolicyConfig = in.readString();
        this.timestamp = in.readLong();
        this.appCategoryName = in.readString();
        this.publisher = in.readString();
        this.md5 = in.readString();
        this.appStatus = in.readInt();
        this.localAppState = in.readInt();
        this.downloadCount = in.readInt();
        this.appProperty = in.readString();
        this.platform = in.readInt();
        this.publishDate = in.readLong();
        this.appPropertyTime = in.readLong();
        this.appPath = in.readString();
        this.appIconPath = in.readString();
    }

    /**
     * Lets Parcel rebuild single AppInfo objects and arrays, delegating to the Parcel constructor.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
