/*
 * Holds a wake permission as one bit mask in wakeFlag, and moves it between JSON and a Parcel on
 * top of the base permission fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWake extends PermissionBase {
    /**
     * Bits of wakeFlag; sFlagWake_All is 1 | 2 | 4 = 7, which is also the value each new instance
     * starts with.
     */
    public final static int sFlagWake_AppUu = 1;
    public final static int sFlagWake_AppSys = 2;
    public final static int sFlagWake_AppNormal = 4;
    public final static int sFlagWake_All = 7;

    public int wakeFlag = 7;

    public PermissionWake() {
        super(PermissionType.Wake);
    }

    /**
     * Any failure while building the object is rethrown as an IllegalStateException with no cause
     * attached.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("flag", wakeFlag);
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys are consumed first, so "flag" reaches this class only if readBaseJson does
            // not claim it; other keys are skipped so the reader stays on the next name.
            if (readBaseJson(reader, name)) {
                continue;
            }

            if ("flag".equals(name)) {
                wakeFlag = reader.nextInt();

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + wakeFlag;
    }

    /**
     * The base fields go first and the mask last, so whoever reads this Parcel must read in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel p) {
        super.writeToParcel(p);
        p.writeInt(wakeFlag);
    }

    @Override
    public boolean equals(Object o) {
        return equalsBase(PermissionWake.class, o)
                && (this.wakeFlag == ((PermissionWake) o).wakeFlag);
    }

    public int getFlagsWake() {
        return wakeFlag;
    }

    public void setFlagsWake(int flags) {
        wakeFlag = flags;
    }
}
