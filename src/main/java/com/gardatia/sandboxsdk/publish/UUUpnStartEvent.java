/*
 * Parcelable record of an address and port, both stored as strings, together with an int result
 * code and a flag for whether a start was requested.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class UUUpnStartEvent implements Parcelable
{
    public static final String TAG = "UUUpnStartEvent";
    public static final Creator<UUUpnStartEvent> CREATOR = new Creator<UUUpnStartEvent>()
    {
        public UUUpnStartEvent createFromParcel(Parcel in)
        {
            return new UUUpnStartEvent(in);
        }

        public UUUpnStartEvent[] newArray(int size)
        {
            return new UUUpnStartEvent[size];
        }
    };
    public final String ip;
    public final String port;
    public final int startRes;
    public final boolean doStart;

    public UUUpnStartEvent(String ip, String port, int startRes, boolean doStart)
    {
        this.ip = ip;
        this.port = port;
        this.startRes = startRes;
        this.doStart = doStart;
    }

    /**
     * Reads in writeToParcel's order: ip, port, result, flag.
     */
    public UUUpnStartEvent(Parcel in)
    {
        this.ip = in.readString();
        this.port = in.readString();
        this.startRes = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.doStart = in.readByte() != 0;
    }

    @Override
    public String toString()
    {
        // Prints the four fields in parcel order inside brackets.
        return "[" + ip + "," + port + "," + startRes + "," + doStart + "]";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ip);
        dest.writeString(this.port);
        dest.writeInt(this.startRes);
        dest.writeByte((byte) (this.doStart ? 1 : 0));
    }
}
