/*
 * Parcelable record of one usage entry for a package: a name, a foreground/background string and a
 * timestamp kept as text, all four written and read as strings in the order the fields are
 * declared.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppsUsage implements Parcelable
{
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final String TAG = "UUAppsUsage";

    public static final Creator<UUAppsUsage> CREATOR = new Creator<UUAppsUsage>()
    {
        public UUAppsUsage createFromParcel(Parcel in)
        {
            return new UUAppsUsage(in);
        }

        public UUAppsUsage[] newArray(int size)
        {
            return new UUAppsUsage[size];
        }
    };

    public UUAppsUsage(String pkgName, String name, String fg_bg, String timeStamp)
    {
        this.pkgName = pkgName;
        this.name = name;
        this.fg_bg = fg_bg;
        this.timeStamp = timeStamp;
    }

    public UUAppsUsage(Parcel in)
    {
        this.pkgName = in.readString();
        this.name = in.readString();
        this.fg_bg = in.readString();
        this.timeStamp = in.readString();
    }

    /**
     * Fields are public and non-final, so callers may change them after construction; the Parcel
     * layout follows this order.
     */
    public String pkgName;
    public String name;
    public String fg_bg;
    public String timeStamp;

    @Override
    public String toString()
    {
        // Treats timeStamp as seconds since the epoch: "60" becomes 60000 milliseconds before
        // formatting. A null or non-numeric value makes Long.valueOf throw, date stays null and
        // the raw string is printed instead, so a bad timestamp does not make toString throw.
        Date date = null;
        try
        {
            date = new Date(Long.valueOf(timeStamp) * 1000L);
        }
        catch (Throwable ignore)
        {
        }
        return "[" + pkgName + "," + name + "," + fg_bg + "，" + (date != null ? TIME_FORMAT.format(date) : timeStamp) + "]";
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
        dest.writeString(this.name);
        dest.writeString(this.fg_bg);
        dest.writeString(this.timeStamp);
    }
}
