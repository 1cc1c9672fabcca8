/*
 * Holds screen capture entries as in-memory items that are added with addRecord and printed by
 * toString, and readFromParcel reads nothing.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Locale;

public class ActionScreenCapture extends ActionAppBase {
    public static class ScreenCaptrueItem {
        public final String pkgName;
        public final boolean utype;
        public final int ftype;
        public final String fpath;
        public final long fsize;
        public final long fctime;

        public ScreenCaptrueItem(String pkgName, boolean utype, int ftype, String fpath, long fsize, long fctime) {
            this.pkgName = pkgName;
            this.utype = utype;
            this.ftype = ftype;
            this.fpath = fpath;
            this.fsize = fsize;
            this.fctime = fctime;
        }

        @Override
        public String toString() {
            // The labels cfpath, cfsize and ctime print fpath, fsize and fctime, and utype prints
            // as true or false.
            return String.format(Locale.getDefault(), "{pkgName:%s,utype:%b,ftype:%d,cfpath:%s,cfsize:%d,ctime:%d}", pkgName, utype, ftype, fpath, fsize, fctime);
        }
    }

    public final ArrayList<ScreenCaptrueItem> records = new ArrayList<ScreenCaptrueItem>();

    public ActionScreenCapture() {
        // Uses the same app action type as ActionRecord, so the type value alone does not separate
        // the two.
        super(ActionAppType.EActionAppRecord);
    }

    public ActionScreenCapture(Parcel parcel) {
        // The parcel argument is not read, so the list starts empty.
        super(ActionAppType.EActionAppRecord);
    }

    public void addRecord(ScreenCaptrueItem item) {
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
