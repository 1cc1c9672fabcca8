/*
 * Sets the manager protocol version sent to the sandbox. sCurrent_Version is EVersion_Manager_7.
 * writeToParcel writes it as a single int, the same value that getCurrentVersion returns.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;

public class VersionManager {

    public static final int EVersion_Manager_0 = 0x8021;
    public static final int EVersion_Manager_1 = 0x8022;
    public static final int EVersion_Manager_2 = 0x8023;
    public static final int EVersion_Manager_3 = 0x8024;
    public static final int EVersion_Manager_4 = 0x8025;
    public static final int EVersion_Manager_5 = 0x8026;
    public static final int EVersion_Manager_6 = 0x8027;
    public static final int EVersion_Manager_7 = 0x8028;

    public static final int EVersion_Manager_Z = 0x8020;


    /**
     * Changing this changes both the value written to the Parcel and the value that
     * getCurrentVersion reports.
     */
    public static final int sCurrent_Version = EVersion_Manager_7;


    public static void writeToParcel(Parcel dst) {
        dst.writeInt(sCurrent_Version);
    }

    public static int getCurrentVersion() {
        return sCurrent_Version;
    }

}
