/*
 * Parcelable record of a package being started and which kind of component started it, written as
 * package name then mode.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class UUAppStartEvent implements Parcelable
{
    /**
     * Start-mode codes for startMode; the constructors accept any int, so values outside 0 to 3
     * pass through unchecked.
     */
    public static final int MODE_ACTIVITY = 0;
    public static final int MODE_RECEIVER = 1;
    public static final int MODE_SERVICE = 2;
    public static final int MODE_PROVIDER = 3;

    public static final Creator<UUAppStartEvent> CREATOR = new Creator<UUAppStartEvent>()
    {
        public UUAppStartEvent createFromParcel(Parcel in)
        {
            return new UUAppStartEvent(in);
        }

        public UUAppStartEvent[] newArray(int size)
        {
            return new UUAppStartEvent[size];
        }
    };
    public final String pkgName;
    public final int startMode;

    public UUAppStartEvent(String pkgName, int startMode)
    {
        this.pkgName = pkgName;
        this.startMode = startMode;
    }

    /**
     * Reads in the same order writeToParcel writes: package name, then mode.
     */
    public UUAppStartEvent(Parcel in)
    {
        this.pkgName = in.readString();
        this.startMode = in.readInt();
    }

    @Override
    public String toString()
    {
        return "{pkg:" + pkgName + ", StartMode:" + startMode + "}";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.pkgName);
        dest.writeInt(this.startMode);
    }
}
