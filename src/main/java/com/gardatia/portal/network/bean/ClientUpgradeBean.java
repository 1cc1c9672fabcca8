/*
 * Maps a client-upgrade response whose app field holds one AppBean describing a client build. The
 * AppBean carries a version code and name, a sandbox version and path, a file id, two checksums
 * and a force-upgrade value. getClientUrl prefers filePath and otherwise builds a file-server
 * query from clientFid, the same scheme AppInfo uses. Only the inner AppBean, not the outer bean,
 * is Parcelable.
 */
package com.gardatia.portal.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardatia.portal.network.Apis;

public class ClientUpgradeBean extends BaseResponseBean {

    public AppBean app;

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public static class AppBean implements Parcelable {

        /**
         * Kept as a String, unlike the long update times of the V3 beans.
         */
        public String updateTime;
        public String desc;
        public int clientVersionCode;
        /**
         * A long field with two setters, one taking int and one taking long, and both store their
         * argument here.
         */
        public long sandboxVersion;
        public long clientFid;
        public String clientVersion;
        public String sandboxPath;
        public int forceUpgrade;
        public String sandBoxMd5;
        public String md5;
        public String filePath;

        /**
         * Returns filePath when it has text; otherwise it concatenates FILE_SERVER with userId,
         * companyCode and clientFid. The long clientFid is written in decimal, so clientFid 42,
         * userId 7 and companyCode c1 give FILE_SERVER followed by
         * ?userId=7&companyCode=c1&fId=42, and an unset clientFid gives fId=0.
         */
        public String getClientUrl(String companyCode, long userId) {
            if(!TextUtils.isEmpty(filePath))
                return filePath;
            return Apis.FILE_SERVER + "?userId=" + userId + "&companyCode=" + companyCode + "&fId=" + clientFid;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getClientVersionCode() {
            return clientVersionCode;
        }

        public void setClientVersionCode(int clientVersionCode) {
            this.clientVersionCode = clientVersionCode;
        }

        public long getSandboxVersion() {
            return sandboxVersion;
        }

        /**
         * Java picks this int overload for int arguments and widens the value to long, so
         * setSandboxVersion(5) and setSandboxVersion(5L) both store 5.
         */
        public void setSandboxVersion(int sandboxVersion) {
            this.sandboxVersion = sandboxVersion;
        }

        public long getClientFid() {
            return clientFid;
        }

        public void setClientFid(long clientFid) {
            this.clientFid = clientFid;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getSandboxPath() {
            return sandboxPath;
        }

        public void setSandboxPath(String sandboxPath) {
            this.sandboxPath = sandboxPath;
        }

        public boolean isForceUpgrade() {
            // Only exactly 1 counts as forced; 0, 2 or -1 all return false.
            return forceUpgrade == 1;
        }

        public int getForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(int forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public void setSandboxVersion(long sandboxVersion) {
            this.sandboxVersion = sandboxVersion;
        }

        public String getSandBoxMd5() {
            return sandBoxMd5;
        }

        public void setSandBoxMd5(String sandBoxMd5) {
            this.sandBoxMd5 = sandBoxMd5;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order and type for each field must match AppBean(Parcel) exactly, because reading is
            // positional. sandboxVersion and clientFid go out as long, and clientVersionCode and
            // forceUpgrade as int.
            dest.writeString(this.updateTime);
            dest.writeString(this.desc);
            dest.writeInt(this.clientVersionCode);
            dest.writeLong(this.sandboxVersion);
            dest.writeLong(this.clientFid);
            dest.writeString(this.clientVersion);
            dest.writeString(this.sandboxPath);
            dest.writeInt(this.forceUpgrade);
            dest.writeString(this.sandBoxMd5);
            dest.writeString(this.md5);
            dest.writeString(this.filePath);
        }

        /**
         * Leaves all fields null or 0.
         */
        public AppBean() {
        }

        /**
         * Mirrors writeToParcel; changing one without the other misaligns every later field.
         */
        public AppBean(Parcel in) {
            this.updateTime = in.readString();
            this.desc = in.readString();
            this.clientVersionCode = in.readInt();
            this.sandboxVersion = in.readLong();
            this.clientFid = in.readLong();
            this.clientVersion = in.readString();
            this.sandboxPath = in.readString();
            this.forceUpgrade = in.readInt();
            this.sandBoxMd5 = in.readString();
            this.md5 = in.readString();
            this.filePath = in.readString();
        }

        /**
         * Lets Parcel rebuild single AppBean values and arrays through the Parcel constructor.
         */
        public static final Creator<AppBean> CREATOR = new Creator<AppBean>() {
            @Override
            public AppBean createFromParcel(Parcel source) {
                return new AppBean(source);
            }

            @Override
            public AppBean[] newArray(int size) {
                return new AppBean[size];
            }
        };
    }
}
