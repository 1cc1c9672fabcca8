/*
 * An immutable set of settings for one package: its name and six boolean flags. It is Parcelable
 * so it can cross processes. writeToParcel writes the name and then one byte per flag in field
 * order, and the Parcel constructor reads them back in the same order. equals and hashCode compare
 * by value over all seven fields, so equal configs can serve as map keys.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class UUAppConfig implements Parcelable{
    public static final String TAG = "UUAppConfig";
    public final String pkgName;
    public final boolean isChatEnable;
    public final boolean isVpnEnable;
    public final boolean isEncryptEnable;
    public final boolean isScreenShotCtrl;
    public final boolean isStartAllowed;
    public final boolean isAppStolenPrivacy;

    /**
     * The arguments come in the same order as the fields, and create takes them in that order too.
     */
    public UUAppConfig(String pkgName, boolean isChatEnable, boolean isVpnEnable, boolean isEncryptEnable,
                          boolean isScreenShotCtrl, boolean isStartAllowed, boolean isAppStolenPrivacy) {
        this.isChatEnable = isChatEnable;
        this.isVpnEnable = isVpnEnable;
        this.isEncryptEnable = isEncryptEnable;
        this.isScreenShotCtrl = isScreenShotCtrl;
        this.isStartAllowed = isStartAllowed;
        this.isAppStolenPrivacy = isAppStolenPrivacy;
        this.pkgName = pkgName;
    }

    /**
     * The reads must stay in the same order as writeToParcel, or the flags land in the wrong
     * fields. Any nonzero byte reads as true.
     */
    public UUAppConfig(Parcel in) {
        pkgName = in.readString();
        isChatEnable = in.readByte() != 0x00;
        isVpnEnable = in.readByte() != 0x00;
        isEncryptEnable = in.readByte() != 0x00;
        isScreenShotCtrl = in.readByte() != 0x00;
        isStartAllowed = in.readByte() != 0x00;
        isAppStolenPrivacy = in.readByte() != 0x00;
    }

    public static UUAppConfig create(String pkgName, boolean isChatEnable, boolean isVpnEnable,
                                     boolean isEncryptEnable, boolean isScreenShotCtrl, boolean isStartAllowed,
                                     boolean isAppStolenPrivacy) {
        return new UUAppConfig(pkgName, isChatEnable, isVpnEnable, isEncryptEnable, isScreenShotCtrl, isStartAllowed, isAppStolenPrivacy);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so equals(null) returns false.
        if(!(obj instanceof UUAppConfig))
            return false;

        UUAppConfig that = (UUAppConfig) obj;
        // The package names are compared with equals and each flag with ==. Configs differing in
        // any one flag are not equal.
        return pkgName.equals(that.pkgName)
                && that.isChatEnable == isChatEnable
                && isVpnEnable == that.isVpnEnable
                && isEncryptEnable == that.isEncryptEnable
                && isScreenShotCtrl == that.isScreenShotCtrl
                && isStartAllowed == that.isStartAllowed
                && isAppStolenPrivacy == that.isAppStolenPrivacy;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 scheme, starting from 0 for a null name. Example: a null
        // name with only isChatEnable true gives 1, then 31, 961, 29791, 923521 and finally
        // 28629151.
        int result = pkgName != null ? pkgName.hashCode() : 0;
        result = 31 * result + (isChatEnable ? 1 : 0);
        result = 31 * result + (isVpnEnable ? 1 : 0);
        result = 31 * result + (isEncryptEnable ? 1 : 0);
        result = 31 * result + (isScreenShotCtrl ? 1 : 0);
        result = 31 * result + (isStartAllowed ? 1 : 0);
        result = 31 * result + (isAppStolenPrivacy ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds multi-line text, one field per line, for logging.
        return "pkgName:" + pkgName +
                "\nChat:" + isChatEnable +
                "\nVpn:" + isVpnEnable +
                "\nEncrpt:" + isEncryptEnable +
                "\nScreenShot:" + isScreenShotCtrl +
                "\nStart:" + isStartAllowed +
                "\nStolenPrivacy:" + isAppStolenPrivacy;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeString(pkgName);
        dest.writeByte((byte) (isChatEnable ? 0x01 : 0x00));
        dest.writeByte((byte) (isVpnEnable ? 0x01 : 0x00));
        dest.writeByte((byte) (isEncryptEnable ? 0x01 : 0x00));
        dest.writeByte((byte) (isScreenShotCtrl ? 0x01 : 0x00));
        dest.writeByte((byte) (isStartAllowed ? 0x01 : 0x00));
        dest.writeByte((byte) (isAppStolenPrivacy ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Creator<UUAppConfig> CREATOR = new Creator<UUAppConfig>() {
        @Override
        public UUAppConfig createFromParcel(Parcel in) {
            return new UUAppConfig(in);
        }

        @Override
        public UUAppConfig[] newArray(int size) {
            return new UUAppConfig[size];
        }
    };
}
