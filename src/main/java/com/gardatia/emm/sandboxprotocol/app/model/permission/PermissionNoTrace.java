/*
 * Holds the no-trace permission: the base fields plus one integer flag set, default 0. The flags
 * are read from and written to JSON under the key "flag", and are appended after the base fields
 * in a parcel.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionNoTrace extends PermissionBase {
    public int mFlags;

    public PermissionNoTrace() {
        super(PermissionType.No_Trace);
        mFlags = 0;
    }
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // readBaseJson gets first claim on each key; only keys it does not consume are checked
            // against "flag", and anything else is skipped.
            if (!readBaseJson(reader, name)) {
                if ("flag".equals(name)) { mFlags = reader.nextInt(); }
                else { reader.skipValue(); }
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        // Written after the base fields, so a reader must take the base data first.
        parcel.writeInt(mFlags);
    }

    @Override
    public boolean equals(Object o) {
        if (!equalsBase(PermissionNoTrace.class, o))
            return false;
        PermissionNoTrace other = (PermissionNoTrace) o;
        return ctrl == other.ctrl  &&  mFlags == other.mFlags;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
                writeBaseJson(json);
                json.put("flag", mFlags);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }
}
