/*
 * Parcelable record of a URL seen for a package, with its BlockType, category and timestamp. The
 * block type travels as its int value and is turned back into a BlockType by BlockType.valueOf on
 * read, so both ends must agree on those values.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatia.emm.uunetprotocol.base.BlockType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppUrl implements Parcelable
{
    /**
     * Shared by all instances and used only by toString.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final String TAG = "UUAppUrl";

    public static final Creator<UUAppUrl> CREATOR = new Creator<UUAppUrl>()
    {
        public UUAppUrl createFromParcel(Parcel in)
        {
            return new UUAppUrl(in);
        }

        public UUAppUrl[] newArray(int size)
        {
            return new UUAppUrl[size];
        }
    };

    public final String pkgName;
    public final String url;
    public final BlockType blockType;
    public final String category;
    /**
     * toString passes this to new Date, so it is read as milliseconds since the epoch.
     */
    public final long timeStamp;

    public UUAppUrl(String pkgName, String url, BlockType blockType, String category, long timeStamp)
    {
        this.pkgName = pkgName;
        this.url = url;
        this.blockType = blockType;
        this.category = category;
        this.timeStamp = timeStamp;
    }

    /**
     * Field order must match writeToParcel: package, URL, block type value, category, timestamp.
     */
    public UUAppUrl(Parcel in)
    {
        this.pkgName = in.readString();
        this.url = in.readString();
        this.blockType = BlockType.valueOf(in.readInt());
        this.category = in.readString();
        this.timeStamp = in.readLong();
    }

    @Override
    public String toString()
    {
        Date date = new Date(timeStamp);
        // blockType must be non-null here, since its value is read directly.
        return "[" + pkgName + "," + url + "," + blockType.value + "," + category + "," + TIME_FORMAT.format(date) + "]";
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
        dest.writeString(this.url);
        dest.writeInt(this.blockType.value);
        dest.writeString(this.category);
        dest.writeLong(this.timeStamp);
    }
}
