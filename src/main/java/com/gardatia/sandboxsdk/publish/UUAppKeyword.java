/*
 * An immutable record of a keyword found in an app's text. It holds the package, the keyword, the
 * text, a timestamp, an audit type and a ucp string. It is Parcelable: writeToParcel writes the
 * fields in declaration order, and the Parcel constructor reads them back in the same order.
 * toString shows the timestamp as a formatted local time.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UUAppKeyword implements Parcelable {
    public static final String TAG = "UUKeyword";
    /**
     * The pattern and the default locale are fixed once, when the class loads.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public final String pkgName;
    public final String keyword;
    public final String text;
    /**
     * toString treats this value as seconds since the epoch.
     */
    public final long timeStamp;
    public final int auditType;
    public final String ucp;

    public UUAppKeyword(String pkgName, String keyword, String text, long timeStamp, int auditType, String ucp) {
        this.pkgName = pkgName;
        this.keyword = keyword;
        this.text = text;
        this.timeStamp = timeStamp;
        this.auditType = auditType;
        this.ucp = ucp;
    }

    public UUAppKeyword(Parcel in) {
        pkgName = in.readString();
        keyword = in.readString();
        text = in.readString();
        timeStamp = in.readLong();
        auditType = in.readInt();
        ucp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Seconds are turned into milliseconds for Date. For example, 60 becomes 60000 ms, one
        // minute after the epoch, shown in the default time zone.
        Date date = new Date(timeStamp * 1000);
        // The separator before the time is a full-width comma, while the others are ASCII commas.
        return "[" + pkgName + "," + keyword + "," + text + "，" + TIME_FORMAT.format(date) + "," + auditType + "," + ucp + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is three strings, a long, an int, then a string. It must match the
        // Parcel constructor exactly.
        dest.writeString(pkgName);
        dest.writeString(keyword);
        dest.writeString(text);
        dest.writeLong(timeStamp);
        dest.writeInt(auditType);
        dest.writeString(ucp);
    }

    @SuppressWarnings("unused")
    public static final Creator<UUAppKeyword> CREATOR = new Creator<UUAppKeyword>() {
        @Override
        public UUAppKeyword createFromParcel(Parcel in) {
            return new UUAppKeyword(in);
        }

        @Override
        public UUAppKeyword[] newArray(int size) {
            return new UUAppKeyword[size];
        }
    };
}
