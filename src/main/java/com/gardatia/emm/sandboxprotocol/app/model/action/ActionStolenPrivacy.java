/*
 * Holds stolen-privacy entries, each carrying app identity (package, version code and version
 * name) and event details (type, content, stack, file, time, description). Items can be decoded
 * one at a time from a parcel, but the enclosing action reads nothing in readFromParcel, so
 * entries are added with addRecord.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Locale;

public class ActionStolenPrivacy extends ActionAppBase {
    public static class StolenPrivacyItem {
        public final String pkgName;
        public final int vCode;
        public final String vName;

        public final int type;
        public final String content;
        public final String stack;
        public final String file;
        public final long time;
        public final String desc;

        public StolenPrivacyItem(String pkgName, int vCode, String vName, int type, String content, String stack, String file, long time, String desc) {
            this.pkgName = pkgName;
            this.vCode = vCode;
            this.vName = vName;

            this.type = type;
            this.content = content;
            this.stack = stack;
            this.file = file;
            this.time = time;
            this.desc = desc;
        }

        public StolenPrivacyItem(Parcel data) {
            // Fields are read in declaration order with Parcel.readString rather than the C-string
            // helper, so the sender must write them in exactly this order and encoding.
            pkgName = data.readString();
            vCode = data.readInt();
            vName = data.readString();
            type = data.readInt();
            content = data.readString();
            stack = data.readString();
            file = data.readString();
            time = data.readLong();
            desc = data.readString();
        }

        @Override
        public String toString() {
            // Null strings print as "null", and the full stack and content appear in the output.
            return String.format(Locale.getDefault(), "{pkgName:%s,vCode:%d,vName:%s,type:%d,content:%s,stack:%s,file:%s,time:%d,desc:%s}", pkgName, vCode, vName, type, content, stack, file, time, desc);
        }
    }


    public final ArrayList<StolenPrivacyItem> records = new ArrayList<StolenPrivacyItem>();

    public ActionStolenPrivacy() {
        super(ActionAppType.EActionAppStolenPrivacy);
    }

    public ActionStolenPrivacy(Parcel parcel) {
        // The parcel argument is not read, so the list starts empty.
        super(ActionAppType.EActionAppStolenPrivacy);
    }

    public void addRecord(StolenPrivacyItem item) {
        records.add(item);
    }

    @Override
    public String toString() {
        return records.toString();
    }

    @Override
    public void readFromParcel(Parcel parcel) {

    }
}
