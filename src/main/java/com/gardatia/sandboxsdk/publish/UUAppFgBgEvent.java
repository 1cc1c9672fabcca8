/*
 * An immutable event for one package that carries its foreground flag and its polling flag. It is
 * Parcelable: writeToParcel writes the name and then one byte per flag, and the Parcel constructor
 * reads them back in the same order.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class UUAppFgBgEvent implements Parcelable {
    public final String pkgName;
    public final boolean isForeground;
    public final boolean isPolling;

    public UUAppFgBgEvent(String pkgName, boolean isForeground, boolean isPolling) {
        this.pkgName = pkgName;
        this.isForeground = isForeground;
        this.isPolling = isPolling;
    }

    /**
     * The reads must stay in the same order as writeToParcel. Any nonzero byte reads as true.
     */
    public UUAppFgBgEvent(Parcel in) {
        pkgName = in.readString();
        isForeground = in.readByte() != 0x00;
        isPolling = in.readByte() != 0x00;
    }

    @Override
    public String toString() {
        return "{pkgName: " + pkgName + "\tfg: " + isForeground + "\tisPolling: " + isPolling + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        // Each boolean is written as one byte, 1 or 0.
        dest.writeByte((byte) (isForeground ? 0x01 : 0x00));
        dest.writeByte((byte) (isPolling ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Creator<UUAppFgBgEvent> CREATOR = new Creator<UUAppFgBgEvent>() {
        @Override
        public UUAppFgBgEvent createFromParcel(Parcel in) {
            return new UUAppFgBgEvent(in);
        }

        @Override
        public UUAppFgBgEvent[] newArray(int size) {
            return new UUAppFgBgEvent[size];
        }
    };
}
